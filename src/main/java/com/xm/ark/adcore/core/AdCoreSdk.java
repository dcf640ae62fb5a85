package com.xm.ark.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.xm.ark.adcore.ad.cacheNoty.AdCacheMonitor;
import com.xm.ark.adcore.ad.controller.AdController;
import com.xm.ark.adcore.core.managers.ProcessLifecycleObserver;
import com.xm.ark.base.utils.thread.ThreadUtils;

/**
 * Entry point of the ad core: the app initialises it once with its {@link SceneAdParams}.
 */
public class AdCoreSdk {

    private static Application application;
    private static SceneAdParams sceneParams;
    private static String userIdentify = "";
    private static AdCacheMonitor cacheMonitor;

    public static void init(Application app, SceneAdParams params) {
        // Both fields are assigned before the null check, so init(null, params) clears the
        // application and isSdkInitialized() turns false.
        application = app;
        sceneParams = params;
        if (app == null) {
            return;
        }
        // Once started: the app's foreground changes reach ProcessLifecycleObserver, and the
        // cache-ready monitor is enabled once the global config has arrived; callbacks registered
        // before then are kept (a second init stops the old monitor and starts a new one).
        ProcessLifecycleObserver.getInstance().attach(app);
        if (cacheMonitor != null) {
            cacheMonitor.disable();
        }
        // The lambda captures this call's monitor, not the field, which a later init may replace.
        AdCacheMonitor monitor = cacheMonitor = new AdCacheMonitor();
        AdController.getInstance(app).requestGlobalConfig(config -> {
            if (config != null) {
                // enable runs on the UI thread; a null config leaves the new monitor disabled.
                ThreadUtils.runInUIThread(monitor::enable);
            }
        });
    }

    public static boolean isSdkInitialized() {
        return application != null && sceneParams != null;
    }

    public static boolean isInitialized() {
        return isSdkInitialized();
    }

    public static SceneAdParams getSceneParams() {
        return sceneParams;
    }

    public static Application getApplication() {
        return application;
    }

    /** True when the app is a debuggable build. */
    public static boolean isDebug() {
        // False before init or after init with a null application.
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getUserIdentify() {
        return userIdentify;
    }

    public static void setUserIdentify(String identify) {
        userIdentify = identify;
    }

    /**
     * Opens the app's launch page (the params' launch page class) with the given link as its data.
     */
    public static void openLaunchPage(Context context, String link) {
        if (context == null || sceneParams == null || sceneParams.getLaunchPageClass() == null) {
            return;
        }
        Intent intent = new Intent(context, sceneParams.getLaunchPageClass());
        // A null link starts the page with no data URI.
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
