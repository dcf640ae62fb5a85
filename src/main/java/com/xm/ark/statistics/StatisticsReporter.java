/*
 * Lazily created singleton whose report writes each event as one info log line, joining its five
 * values with spaces.
 */
package com.xm.ark.statistics;

import android.content.Context;
import android.util.Log;

/**
 * 广告核心的统计事件上报（写入日志）
 */
public class StatisticsReporter {

    private static final String TAG = "StatisticsReporter";
    private static volatile StatisticsReporter instance;

    private StatisticsReporter() {
    }

    public static StatisticsReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsReporter.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance, and volatile makes the finished object visible to other
                // threads.
                if (instance == null) {
                    instance = new StatisticsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报一条事件
     *
     * @param type    事件类型
     * @param adPosId 广告位 ID
     */
    public void report(int type, String adPosId, String sourceId, String placementId, String message) {
        Log.i(TAG, type + " " + adPosId + " " + sourceId + " " + placementId + " " + message);
    }
}
