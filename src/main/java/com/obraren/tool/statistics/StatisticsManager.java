package com.obraren.tool.statistics;

import com.obraren.tool.network.NetworkManager;
import com.obraren.tool.network.RequestBuilder;
import com.obraren.tool.network.response.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's event tracking: each event goes to the app's server in the background; a lost event
 * is not sent again.
 */
public final class StatisticsManager {

    /** Path of event tracking on the server. */
    public static final String TRACK_EVENT_PATH = "/statistics/event";

    private StatisticsManager() {
    }

    public static void trackEvent(String event, JSONObject properties) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            // A null properties object is sent as {}, so the key is always present in the body.
            body.put("properties", properties == null ? new JSONObject() : properties);
        } catch (JSONException e) {
            // An event whose body cannot be built is dropped without sending.
            return;
        }
        // Both results are ignored. The answer is read into a plain Object and then discarded.
        NetworkManager.execute(RequestBuilder.build(TRACK_EVENT_PATH, body)).enqueue(new IResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }
}
