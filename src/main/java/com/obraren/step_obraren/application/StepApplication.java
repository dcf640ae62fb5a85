package com.obraren.step_obraren.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

import unnamed.ActivityLifecycleProvider;

/**
 * The app's Application: runs the launcher hooks of {@link ApplicationInit} and drives
 * {@link ActivityLifecycleTracker} from the activity callbacks.
 */
public class StepApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up before any launcher hook runs.
        Utils.init(this);
        ApplicationInit launcher = new ApplicationInit();
        // This is the default process name from the app's info. It is not the name of the process
        // running now.
        launcher.onCreateProcess(getApplicationInfo().processName);
        // the router SDK (ARouter) is set up here, through RouterManager's provider
        launcher.initSdk(this);
        // There is no consent screen, so consent counts as given.
        launcher.onPrivacyResult(this, true);
        // The tracker's ARouter route is not looked up: the app creates it.
        registerActivityLifecycleCallbacks(new TrackerCallbacks(new ActivityLifecycleTracker()));
    }

    /**
     * Leaving the app is the last started activity stopping; returning is one starting again.
     */
    private static final class TrackerCallbacks implements ActivityLifecycleCallbacks {
        private final ActivityLifecycleProvider tracker;
        /**
         * Count of started activities. Lifecycle callbacks arrive on the main thread, so only that
         * thread changes it.
         */
        private int started;

        TrackerCallbacks(ActivityLifecycleProvider tracker) {
            this.tracker = tracker;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            tracker.onActivityCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment: the hook fires only when the count goes from 0 to 1, that is, when
            // the first activity starts after none were started.
            if (started++ == 0) {
                tracker.onReturnToApp(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement: fires when the last started activity stops. A configuration change
            // that stops and restarts an activity also gives a leave followed by a return.
            if (--started == 0) {
                tracker.onLeaveApp(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            tracker.onActivityDestroyed(activity);
        }
    }
}
