/*
 * Fetches the global ad config and per-position configs from the ad config service. Both request
 * methods hand the work to the global worker thread, where get builds the URL from the scene
 * params' server host, or the NetworkUtils host when none is set, and parses the body as JSON with
 * code, msg and data fields. Only code 0 with a data object counts as success: the data is mapped
 * with Gson, stored in AdCacheManager, then passed on. Listeners and callbacks run on that worker
 * thread.
 */
package com.xm.ark.adcore.ad.controller;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.listener.PositionListener;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;
import com.xm.ark.adcore.core.AdCoreSdk;
import com.xm.ark.adcore.core.SceneAdParams;
import com.xm.ark.base.utils.thread.ThreadUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import unnamed.NetworkUtils;

/**
 * 向广告配置服务拉取全局配置与广告位配置（后台线程）；取得的配置存入 AdCacheManager
 */
public class AdController {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdController instance;
    private final Gson gson = new Gson();

    private AdController() {
    }

    public static AdController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdController.class) {
                if (instance == null) {
                    instance = new AdController();
                }
            }
        }
        return instance;
    }

    /**
     * 拉取广告位配置；listener 可为 null（只刷新本地缓存）
     */
    public void requestPositionConfig(String productId, String adPosId, String sessionId,
                                      PositionListener listener) {
        // appendQueryParameter encodes each value; a null productId or sessionId is sent as an
        // empty parameter.
        String path = Uri.parse("/ad/position").buildUpon()
                .appendQueryParameter("adPosId", adPosId)
                .appendQueryParameter("productId", productId == null ? "" : productId)
                .appendQueryParameter("sessionId", sessionId == null ? "" : sessionId)
                .build().toString();
        ThreadUtils.runInGlobalWorkThread(() -> {
            int code;
            String message;
            try {
                JSONObject response = get(path);
                // A body without a code field reads as -1, as does the "{}" that read falls back
                // to when no stream is available.
                code = response.optInt("code", -1);
                message = response.optString("msg");
                JSONObject data = response.optJSONObject("data");
                if (code == 0 && data != null) {
                    // Mapping the data twice gives the cache its own copy flagged as cached, while
                    // the listener's copy keeps cache false, so changes made by the listener do
                    // not reach the stored config.
                    PositionConfigBean cached = gson.fromJson(data.toString(), PositionConfigBean.class);
                    cached.setCache(true);
                    AdCacheManager.putPositionConfig(adPosId, cached);
                    if (listener != null) {
                        listener.onPositionLoaded(gson.fromJson(data.toString(), PositionConfigBean.class));
                    }
                    return;
                }
            } catch (Exception e) {
                code = -1;
                message = String.valueOf(e.getMessage());
            }
            // Reached for a nonzero code, for code 0 without data (reported as code 0 with the
            // server message), and after an exception (code -1 with its message, or the text
            // "null" when it has none).
            if (listener != null) {
                listener.onPositionError(code, message);
            }
        });
    }

    /**
     * 拉取全局配置，成功时存入 AdCacheManager；callback 收到配置，失败时为 null
     */
    public void requestGlobalConfig(Consumer<GlobalConfigBean> callback) {
        ThreadUtils.runInGlobalWorkThread(() -> {
            GlobalConfigBean config = null;
            try {
                JSONObject response = get("/ad/global");
                JSONObject data = response.optJSONObject("data");
                if (response.optInt("code", -1) == 0 && data != null) {
                    config = gson.fromJson(data.toString(), GlobalConfigBean.class);
                    AdCacheManager.setGlobalConfig(config);
                }
            } catch (Exception ignored) {
                // 保留原有配置
            }
            // callback must not be null; it gets null on any failure, and the earlier global
            // config stays in AdCacheManager.
            callback.accept(config);
        });
    }

    private static JSONObject get(String path) throws Exception {
        SceneAdParams params = AdCoreSdk.getSceneParams();
        String host = params != null && params.getServerHost() != null
                ? params.getServerHost() : NetworkUtils.getServerHost();
        HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
        // Ten seconds each for connecting and reading; a timeout throws and ends in the caller's
        // catch.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Statuses of 400 and above are read from the error stream so a JSON error body is
            // still parsed for its code and message; a body that is not JSON makes the JSONObject
            // constructor throw.
            InputStream in = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getInputStream() : connection.getErrorStream();
            return new JSONObject(read(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "{}";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
