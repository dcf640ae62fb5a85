package com.quavafen.stepaward.base.utils.ktx

object ActionStubs {
    @JvmStatic
    fun getCallback(stub: ActionStubs): () -> Unit {
        throw NullPointerException()
    }

    @JvmStatic
    fun getIndex(stub: ActionStubs): Int {
        throw NullPointerException()
    }

    @JvmStatic
    fun getStartTime(stub: ActionStubs): Long {
        throw NullPointerException()
    }

    @JvmStatic
    fun getDuration(stub: ActionStubs): Long {
        throw NullPointerException()
    }

    @JvmStatic
    fun getAction(stub: ActionStubs): () -> Unit {
        throw NullPointerException()
    }

    @JvmStatic
    fun getListener(stub: ActionStubs): () -> Unit {
        throw NullPointerException()
    }

    @JvmStatic
    fun isEnabled(stub: ActionStubs): Boolean {
        throw NullPointerException()
    }

    @JvmStatic
    fun setTitle(stub: ActionStubs, value: String) {
        throw NullPointerException()
    }
}
