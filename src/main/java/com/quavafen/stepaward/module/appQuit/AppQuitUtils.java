package com.quavafen.stepaward.module.appQuit;

import android.app.Activity;

/**
 * Remembers when the user left the app.
 */
public class AppQuitUtils {

    /**
     * When the app was last left, 0 while it is in front.
     */
    public static long leaveTime;

    /**
     * The activity is not used. The time is wall-clock milliseconds, so it shifts if the system
     * clock changes.
     */
    public static void onLeaveApp(Activity activity) {
        leaveTime = System.currentTimeMillis();
    }

    public static void onBackToApp(Activity activity) {
        // 0 marks the app as being in front, as the field note says.
        leaveTime = 0;
    }
}
