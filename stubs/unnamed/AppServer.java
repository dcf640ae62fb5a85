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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's server (push and event tracking), which cannot be had here: a small HTTP
 * server on this machine's loopback (a free port). It takes the push client id upload
 * ({@code POST /push/clientId} with {@code {"type", "pushId"}}), keeps the id per push type and
 * answers with what it kept; it takes tracked events ({@code POST /statistics/event} with
 * {@code {"event", "properties"}}) and keeps them in order. Point the app at it with the system
 * property {@code stepaward.server.host} set to {@link #getHost()}; {@code main} runs it on its own.
 */
public class AppServer {

    private final HttpServer server;
    private final Map<Integer, String> clientIds = new ConcurrentHashMap<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final AtomicInteger requests = new AtomicInteger();

    private AppServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1, on the given port (0: a free one). */
    public static AppServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AppServer server = new AppServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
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

    /** The tracked events received so far, each as its JSON text. */
    public List<String> getEvents() {
        return events;
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            if ("POST /push/clientId".equals(request)) {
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
            } else if ("POST /statistics/event".equals(request)) {
                JsonObject event = new JsonParser().parse(body).getAsJsonObject();
                if (!event.has("event")) {
                    status = 400;
                    answer.addProperty("msg", "no event name");
                } else {
                    events.add(event.toString());
                }
            } else {
                status = 404;
                answer.addProperty("msg", "no such request: " + request);
            }
        } catch (RuntimeException e) {
            status = 400;
            answer.addProperty("msg", "bad request: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("app server stand-in at " + server.getHost());
    }
}
