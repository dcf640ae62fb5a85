package com.quavafen.stepaward.module.dialog.guide;

import android.app.Activity;

/**
 * Keeps whether the user is away from the app for the reward guide.
 */
public class GuideRewardUtils {

    /**
     * Set on leaving the app, cleared on returning.
     */
    public static boolean away;

    /**
     * The activity is not used. Unlike AppQuitUtils, only a flag is kept, not the time of leaving.
     */
    public static void leaveApp(Activity activity) {
        away = true;
    }

    public static void backToApp() {
        away = false;
    }
}
