/*
 * Sends a RequestBuilder's request on a shared cached thread pool and reports to an IResponse on
 * that worker thread. A request with a body is sent as a UTF-8 JSON POST; one without a body uses
 * HttpURLConnection's default GET. A non-2xx status goes to onFailure with the status and text. A
 * 2xx body is parsed by Gson into the type argument that the callback's class gives IResponse.
 */
package com.obraren.tool.network;

import com.google.gson.Gson;
import com.obraren.tool.network.response.IResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests over plain HTTP on a background thread; the answer reaches the callback on that
 * thread.
 */
public class NetworkManager {

    /**
     * Applied to both connecting and reading, so a stalled server fails after 10 s in either phase
     * and is reported as code "-1".
     */
    private static final int TIMEOUT_MILLIS = 10_000;
    /**
     * Each concurrent request gets a thread, and idle threads are reused by later requests.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Gson gson = new Gson();

    private final RequestBuilder request;

    private NetworkManager(RequestBuilder request) {
        this.request = request;
    }

    /**
     * Only wraps the request; nothing is sent until enqueue.
     */
    public static NetworkManager execute(RequestBuilder request) {
        return new NetworkManager(request);
    }

    /**
     * Sends the request; a 2xx JSON answer is read into the callback's answer class and handed to
     * {@code onSuccess}, anything else to {@code onFailure}.
     */
    public void enqueue(IResponse<?> callback) {
        executor.execute(() -> {
            String text;
            int status;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                if (request.body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                status = connection.getResponseCode();
                // For a status of 400 or more the body comes from the error stream, which can be
                // null, and in that case the text is "".
                InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
                text = in == null ? "" : read(in);
                connection.disconnect();
            } catch (Exception e) {
                // Any exception (bad URL, timeout, I/O) is reported as "-1"; String.valueOf turns
                // a null message into the text "null".
                callback.onFailure("-1", String.valueOf(e.getMessage()));
                return;
            }
            // Integer division keeps the whole 2xx range: 204 / 100 = 2 passes, while 304 / 100 =
            // 3 fails with code "304".
            if (status / 100 != 2) {
                callback.onFailure(String.valueOf(status), text);
                return;
            }
            Object data;
            try {
                // Gson returns null for an empty body, so a 2xx answer with no content reaches
                // onSuccess as null.
                data = gson.fromJson(text, answerType(callback));
            } catch (RuntimeException e) {
                callback.onFailure("-1", String.valueOf(e.getMessage()));
                return;
            }
            callback.onSuccess(data);
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1; the try-with-resources closes the
            // stream even on error.
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** The type argument the callback's class gives {@link IResponse}, Object when it gives none. */
    private static Type answerType(IResponse<?> callback) {
        // Only interfaces declared directly by the callback's own class are scanned, so an
        // anonymous new IResponse<Foo>() gives Foo, while a subclass of an implementing class
        // gives Object.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == IResponse.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
