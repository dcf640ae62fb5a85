package com.quavafen.stepaward.module.notify

import android.app.Application

/**
 * Starts the notify module at app start (after privacy).
 */
object NotifyManager {

    /**
     * The application is not used here. Only the fetch runs.
     */
    fun init(application: Application) {
        // the notification interval, asked from the server while none is saved
        NotifyHelper.fetchNotificationTime()
    }
}
