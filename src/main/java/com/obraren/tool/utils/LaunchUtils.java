package com.obraren.tool.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The app's launcher activity.
 */
public final class LaunchUtils {

    private LaunchUtils() {
    }

    /** Class name of the activity that the package manager's launch intent opens, or null. */
    public static String getLaunchClassName(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Null when the package has no launcher entry, or when the intent names no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static void startIntent(Context context, Intent intent) {
        // From a context that is not an activity, the intent needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent);
    }
}
