package com.xm.ark.adcore.ad.source;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the ad networks' SDKs, which cannot be had here. An AdLoader loads one ad for a
 * placement through it and shows that ad through it. Answers come from the request and from the
 * config that the test or the start gives with {@link #setConfig}: a placement the config does not
 * name is filled at the eCPM the request bids; {"<placementId>": {"fill": false, "code": n, "msg": s}}
 * makes it fail to load, {"<placementId>": {"ecpm": x}} fills it at x. Callbacks arrive on the main
 * thread. Showing puts a plain view naming the placement into the activity's content (a click on it
 * is an ad click); destroying the ad removes it.
 */
public class AdSource {

    public interface LoadCallback {
        void onLoaded(Ad ad);

        void onFailed(int code, String message);
    }

    public interface ShowCallback {
        void onShowed();

        void onShowFailed(int code, String message);

        void onClicked();
    }

    /** One loaded ad. */
    public static final class Ad {
        public final String placementId;
        public final double ecpm;
        public final String requestId;
        private View view;

        Ad(String placementId, double ecpm, String requestId) {
            this.placementId = placementId;
            this.ecpm = ecpm;
            this.requestId = requestId;
        }
    }

    private static final Map<String, AdSource> SOURCES = new ConcurrentHashMap<>();
    private static volatile JSONObject config = new JSONObject();
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private final String sourceType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public static AdSource get(String sourceType) {
        return SOURCES.computeIfAbsent(String.valueOf(sourceType), AdSource::new);
    }

    public static void setConfig(JSONObject placements) {
        config = placements == null ? new JSONObject() : placements;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void loadAd(Context context, String placementId, double bidEcpm, LoadCallback callback) {
        JSONObject rule = config.optJSONObject(String.valueOf(placementId));
        String requestId = sourceType + "-" + REQUESTS.incrementAndGet();
        mainHandler.post(() -> {
            if (rule != null && !rule.optBoolean("fill", true)) {
                callback.onFailed(rule.optInt("code", -1), rule.optString("msg", "no fill"));
            } else {
                double ecpm = rule != null ? rule.optDouble("ecpm", bidEcpm) : bidEcpm;
                callback.onLoaded(new Ad(placementId, ecpm, requestId));
            }
        });
    }

    public void showAd(Activity activity, Ad ad, ShowCallback callback) {
        if (activity == null || activity.isFinishing() || ad == null) {
            callback.onShowFailed(-1, "no activity or ad to show");
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView view = new TextView(activity);
        view.setText(ad.placementId);
        view.setOnClickListener(v -> callback.onClicked());
        content.addView(view);
        ad.view = view;
        callback.onShowed();
    }

    public void destroyAd(Ad ad) {
        if (ad != null && ad.view != null && ad.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) ad.view.getParent()).removeView(ad.view);
            ad.view = null;
        }
    }
}
