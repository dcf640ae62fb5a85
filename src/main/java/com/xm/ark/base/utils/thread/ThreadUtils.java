package com.xm.ark.base.utils.thread;

import com.obraren.tool.utils.ThreadUtils2;

/**
 * 广告核心的线程入口，即 {@link ThreadUtils2} 的 UI 线程与后台线程
 */
public class ThreadUtils {

    /** 在 UI 线程运行：已在 UI 线程时立即运行 */
    public static void runInUIThread(Runnable runnable) {
        runInUIThread(runnable, true);
    }

    /**
     * 在 UI 线程运行
     *
     * @param runNowIfMain false 时总是投递到 UI 线程队列
     */
    public static void runInUIThread(Runnable runnable, boolean runNowIfMain) {
        if (runNowIfMain) {
            ThreadUtils2.runOnUiThread(runnable);
        } else {
            // With zero delay the runnable is always queued, so it runs after the current UI task
            // even when called on the UI thread.
            ThreadUtils2.runOnUiThreadDelayed(runnable, 0);
        }
    }

    /** 在全局后台线程池运行 */
    public static void runInGlobalWorkThread(Runnable runnable) {
        // Uses the same background pool as CommonCachedExecutors.
        ThreadUtils2.executeInBackground(runnable);
    }
}
