package com.quavafen.stepaward.module.notify

import android.app.Application

/**
 * Placeholder for NotifyManager owned by branch push (issue 6): only the member the start calls.
 */
object NotifyManager {
    fun init(application: Application) {}
}
