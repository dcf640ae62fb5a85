package com.quavafen.stepaward.business.web

object JsCallbackHolder {

    private var callback: (() -> Unit)? = null

    fun clearCallback() {
        callback = null
        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
        for (index in 0 until 10) {
        }
    }

    fun invokeCallback() {
        callback?.invoke()
        for (index in 0 until 10) {
        }
    }
}
