package com.xm.ark.adcore.web.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's award server (reached through {@link WebViewNetController}): runs on
 * this machine (127.0.0.1, a free port); point the app at it with the system property
 * {@code stepaward.server.host} set to {@link #getHost()}. Each finished reading task earns a user
 * the configured coins until the user's daily coin limit; an award cut by the limit says so, and
 * past the limit the answer is code 10001. A request without a user is refused with code 10000.
 */
public class AwardServer {

    public static final int CODE_NO_USER = 10000;
    public static final int CODE_LIMIT_REACHED = 10001;

    private final String coinName;
    private final int coinsPerTask;
    private final int dailyCoinLimit;
    private final Map<String, Integer> grantedCoins = new ConcurrentHashMap<>();
    private final AtomicInteger requestCount = new AtomicInteger();
    private HttpServer server;

    public AwardServer(String coinName, int coinsPerTask, int dailyCoinLimit) {
        this.coinName = coinName;
        this.coinsPerTask = coinsPerTask;
        this.dailyCoinLimit = dailyCoinLimit;
    }

    public AwardServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(WebViewNetController.AWARD_PATH, this::handle);
        server.start();
        return this;
    }

    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Award requests received so far. */
    public int getRequestCount() {
        return requestCount.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requestCount.incrementAndGet();
        JsonObject request = new Gson().fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String user = request == null || !request.has("userId") ? "" : request.get("userId").getAsString();
        JsonObject answer = new JsonObject();
        if (user.isEmpty()) {
            answer.addProperty("code", CODE_NO_USER);
            answer.addProperty("msg", "no user");
        } else {
            int granted = grantedCoins.getOrDefault(user, 0);
            int award = Math.min(coinsPerTask, dailyCoinLimit - granted);
            if (award <= 0) {
                answer.addProperty("code", CODE_LIMIT_REACHED);
                answer.addProperty("msg", "daily limit reached");
            } else {
                grantedCoins.put(user, granted + award);
                answer.addProperty("code", 0);
                answer.addProperty("awardCoin", award);
                answer.addProperty("coinName", coinName);
                answer.addProperty("awardMoreThanLimit", award < coinsPerTask);
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
