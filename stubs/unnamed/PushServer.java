package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's push server, which cannot be had here: a small HTTP server on this
 * machine's loopback (a free port) that takes the push client id upload
 * ({@code POST /push/clientId} with {@code {"type", "pushId"}}), keeps the id per push type and
 * answers with what it kept. Point the app at it with the system property
 * {@code stepaward.server.host} set to {@link #getHost()}; {@code main} runs it on its own.
 */
public class PushServer {

    private final HttpServer server;
    private final Map<Integer, String> clientIds = new ConcurrentHashMap<>();
    private final AtomicInteger requests = new AtomicInteger();

    private PushServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1, on the given port (0: a free one). */
    public static PushServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PushServer pushServer = new PushServer(http);
        http.createContext("/", pushServer::handle);
        http.start();
        return pushServer;
    }

    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Requests received so far, whatever their path. */
    public int getRequestCount() {
        return requests.get();
    }

    /** The client id last uploaded for the push type, or null. */
    public String getClientId(int type) {
        return clientIds.get(type);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())
                || !PushRequestClient.UPLOAD_CLIENT_ID_PATH.equals(exchange.getRequestURI().getPath())) {
            status = 404;
            answer.addProperty("msg", "no such request: " + exchange.getRequestMethod() + " "
                    + exchange.getRequestURI().getPath());
        } else {
            try {
                JsonObject upload = new JsonParser().parse(body).getAsJsonObject();
                int type = upload.get("type").getAsInt();
                String pushId = upload.has("pushId") ? upload.get("pushId").getAsString() : "";
                if (pushId.isEmpty()) {
                    status = 400;
                    answer.addProperty("msg", "pushId is empty");
                } else {
                    clientIds.put(type, pushId);
                    answer.addProperty("type", type);
                    answer.addProperty("pushId", pushId);
                }
            } catch (RuntimeException e) {
                status = 400;
                answer.addProperty("msg", "bad upload: " + e.getMessage());
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        PushServer pushServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("push server stand-in at " + pushServer.getHost());
    }
}
