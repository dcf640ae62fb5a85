package com.xm.ark.adcore.web.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xm.ark.adcore.core.AdCoreSdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.NetworkUtils;
import unnamed.ResultCallback;
import unnamed.ValueConsumer;

/**
 * The web pages' client for the app's award server (the host of the app's server setting,
 * {@link NetworkUtils#getServerHost()}).
 */
public class WebViewNetController {

    /** Path of the reading-task award on the award server. */
    public static final String AWARD_PATH = "/api/web/task/award";

    /**
     * One worker thread shared by all controllers, so award requests run one after another and
     * never in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Answers are posted through the main looper, so both handlers run on the UI thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;

    public WebViewNetController(Context context) {
        // Keeps the application context rather than the given one, so a held controller does not
        // keep an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Hands the consumer the pending award: once given its handlers, it posts the user's award
     * request in the background and answers on the UI thread with the server's {@link Award}, or
     * runs the failure handler when the request or its answer fails.
     */
    public void fetchAward(ValueConsumer<ResultCallback<Award>> consumer) {
        // Nothing is sent until the consumer calls the handed callback, and each call sends one
        // request.
        consumer.accept((onSuccess, onFailure) -> EXECUTOR.execute(() -> {
            Award award = requestAward();
            UI_HANDLER.post(() -> {
                // A null award stands for every failure: a status other than 200, a network or
                // parse error, or an empty body.
                if (award != null) {
                    onSuccess.accept(award);
                } else {
                    onFailure.run();
                }
            });
        }));
    }

    private Award requestAward() {
        HttpURLConnection connection = null;
        try {
            JsonObject body = new JsonObject();
            body.addProperty("userId", AdCoreSdk.getUserIdentify());
            body.addProperty("packageName", context.getPackageName());
            connection = (HttpURLConnection) new URL(NetworkUtils.getServerHost() + AWARD_PATH).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written and its stream closed before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 counts as failure, and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            // Decoded as UTF-8. Gson returns null for an empty body, which the caller treats as
            // failure.
            return new Gson().fromJson(bytes.toString(StandardCharsets.UTF_8.name()), Award.class);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return and caught exceptions.
                connection.disconnect();
            }
        }
    }
}
