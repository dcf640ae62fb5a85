package com.xm.ark.adcore.ad.controller;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the ad core's position-config server (a remote server, not available here). It runs
 * on 127.0.0.1 at a free port; the app reaches it through {@code SceneAdParams.serverHost}, which the
 * start sets from {@code -Dstepaward.server.host}. Answers come from the request and the config it is
 * started with: {"global": {global config}, "positions": {"<adPosId>": {position config} or
 * {"code": n, "msg": s}}}.
 * GET /ad/global gives {"code": 0, "data": global}; GET /ad/position?adPosId=X gives
 * {"code": 0, "data": positions[X]}, the error configured for X, or HTTP 404 with
 * {"code": 404, "msg": ...} when X is not configured.
 */
public class PositionConfigServer {

    private final HttpServer server;
    private final JSONObject config;

    private PositionConfigServer(JSONObject config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ad/global", this::global);
        server.createContext("/ad/position", this::position);
        server.start();
    }

    public static PositionConfigServer start(JSONObject config) throws IOException {
        return new PositionConfigServer(config);
    }

    /** The server's address, e.g. http://127.0.0.1:port */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void global(HttpExchange exchange) throws IOException {
        JSONObject global = config.optJSONObject("global");
        try {
            if (global == null) {
                send(exchange, 404, new JSONObject().put("code", 404).put("msg", "no global config"));
            } else {
                send(exchange, 200, new JSONObject().put("code", 0).put("data", global));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void position(HttpExchange exchange) throws IOException {
        String adPosId = query(exchange, "adPosId");
        JSONObject positions = config.optJSONObject("positions");
        JSONObject position = positions == null || adPosId == null ? null : positions.optJSONObject(adPosId);
        try {
            if (position == null) {
                send(exchange, 404, new JSONObject().put("code", 404).put("msg", "no config for " + adPosId));
            } else if (position.has("code")) {
                send(exchange, 200, position);
            } else {
                send(exchange, 200, new JSONObject().put("code", 0).put("data", position));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
