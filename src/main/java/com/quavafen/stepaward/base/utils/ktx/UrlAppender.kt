package com.quavafen.stepaward.base.utils.ktx

import android.os.Build
import android.text.TextUtils
import java.net.URI

fun appendQuery(
    url: String?,
    extraQuery: String
): String {
    if (TextUtils.isEmpty(url)){
        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
        return ""

    }

    val targetUrl = URI(url)
    val oldQuery = targetUrl.query

    val newQuery = oldQuery?.let {
        oldQuery+"&"+extraQuery
    } ?: extraQuery

    return URI(targetUrl.scheme,
        targetUrl.authority,
        targetUrl.path,
        newQuery,
        targetUrl.fragment).toString().also {
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            println("i am a java")
        }
    }
}
