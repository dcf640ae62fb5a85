package com.rn.io.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Checks made through a context.
 */
public final class ContextChecks {

    /**
     * The class holds only static checks and has no instances.
     */
    private ContextChecks() {
    }

    /** True when the user lets the context's app show notifications. */
    public static boolean checkContext(Context context) {
        // A null context gives false rather than throwing.
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
