package com.obraren.tool.statistics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * The app's event tracking, through the SensorsData analytics SDK (nothing is sent until the
 * SDK has been started).
 */
public final class StatisticsManager {

    private StatisticsManager() {
    }

    public static void trackEvent(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
