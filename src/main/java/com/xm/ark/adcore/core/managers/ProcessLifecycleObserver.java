/*
 * Tracks whether any Activity of the attached Application is started, and tells the registered
 * ForegroundObserver instances when a started counter goes from 0 to 1 or from 1 to 0. Only the
 * start and stop callbacks do anything.
 */
package com.xm.ark.adcore.core.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ForegroundObserver;

/**
 * 应用前后台切换：第一个 Activity 启动即回到前台，最后一个停止即进入后台，通知各观察者
 */
public class ProcessLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static final ProcessLifecycleObserver INSTANCE = new ProcessLifecycleObserver();

    /**
     * Copy-on-write list, so observers may add or remove themselves inside onForegroundChanged
     * without disturbing the loop in notifyForeground.
     */
    private final List<ForegroundObserver> observers = new CopyOnWriteArrayList<>();
    private Application application;
    private int startedCount;

    public static ProcessLifecycleObserver getInstance() {
        return INSTANCE;
    }

    /** 广告核心启动时接入应用的 Activity 回调（每个应用一次） */
    public synchronized void attach(Application app) {
        // Attaching the same Application again does nothing; a different one replaces the old
        // registration and restarts the count at 0.
        if (application != app) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
            application = app;
            startedCount = 0;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public void addForegroundObserver(ForegroundObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeForegroundObserver(ForegroundObserver observer) {
        observers.remove(observer);
    }

    private void notifyForeground(boolean foreground) {
        for (ForegroundObserver observer : observers) {
            observer.onForegroundChanged(foreground);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the start that finds the count at 0 reports foreground.
        if (startedCount++ == 0) {
            notifyForeground(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps the count from going below 0 on a stop whose start was not
        // seen, for example one that happened before attach.
        if (startedCount > 0 && --startedCount == 0) {
            notifyForeground(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
