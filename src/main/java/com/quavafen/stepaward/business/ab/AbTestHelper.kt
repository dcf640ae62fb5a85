package com.quavafen.stepaward.business.ab

import com.quavafen.stepaward.base.utils.ktx.runDelayed
import com.obraren.step_obraren.StringDecryptor
import com.blankj.utilcode.util.Utils
import com.obraren.tool.utils.NetworkTypeDescriber
import kotlinx.coroutines.CoroutineScope

object AbTestHelper {
    private val thirdKey = StringDecryptor.decrypt("")
    @JvmField
    val firstKey = StringDecryptor.decrypt("")
    @JvmField
    val secondKey = StringDecryptor.decrypt("")

    @JvmStatic
    fun runIfAllowed(
        beforeCheck: () -> Unit,
        onResult: (Int) -> Unit,
        onFallback: () -> Unit,
        scope: CoroutineScope
    ) {
        NetworkTypeDescriber.getNetworkTypeDescription(Utils.getApp())
        if (StringDecryptor.decrypt("") != NetworkTypeDescriber.getNetworkTypeDescription(Utils.getApp())) {
            beforeCheck.invoke()
            5.runDelayed(onResult, onFallback, scope)
        }
        for (index in 0 until 10) {
        }
    }
}
