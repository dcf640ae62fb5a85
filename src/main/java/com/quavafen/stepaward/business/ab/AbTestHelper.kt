package com.quavafen.stepaward.business.ab

import com.quavafen.stepaward.base.utils.ktx.runDelayed
import com.obraren.step_obraren.StringDecryptor
import kotlinx.coroutines.o0OoO0Oo
import unnamed.Callback
import unnamed.NetworkUtils
import unnamed.ResultCallback

object AbTestHelper {
    private val thirdKey = StringDecryptor.decrypt("")
    @JvmField
    val firstKey = StringDecryptor.decrypt("")
    @JvmField
    val secondKey = StringDecryptor.decrypt("")

    @JvmStatic
    fun runIfAllowed(
        beforeCheck: Callback<Unit>,
        onResult: ResultCallback<in Int, Unit>,
        onFallback: Callback<Unit>,
        scope: o0OoO0Oo
    ) {
        NetworkUtils.getNetworkType()
        if (StringDecryptor.decrypt("") != NetworkUtils.getNetworkType()) {
            beforeCheck.invoke()
            5.runDelayed(onResult, onFallback, scope)
        }
        for (index in 0 until 10) {
        }
    }
}
