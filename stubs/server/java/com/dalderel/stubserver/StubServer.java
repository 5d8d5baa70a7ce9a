// Stands in for the app's API server: a small working replacement on 127.0.0.1 (API under /api/v1, images, uploaded files, update package).
package com.dalderel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Start with {@link #start(int)} (0 = a free port); it returns the base URL, e.g. http://127.0.0.1:34567, under which
 * the API lives at /api/v1. The data is read from stubs/server/data (relative to the working directory, the project
 * root) and kept in memory.
 */
public final class StubServer {

    public static final String API_PATH = "/api/v1";

    private static StubServer current;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Api api;
    private final String url;

    private StubServer(int port) throws Exception {
        api = new Api(new File("stubs/server/data"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a new server on 127.0.0.1 (port 0 = a free one) and returns its base URL. */
    public static synchronized String start(int port) throws Exception {
        current = new StubServer(port);
        return current.url;
    }

    /** The server started last. */
    public static synchronized StubServer current() {
        return current;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String url() {
        return url;
    }

    // ---------------------------------------------------------------- what the server holds, for tests

    /** Every order, created or placed, oldest first. */
    public List<JSONObject> orders() {
        return api.orders();
    }

    public List<JSONObject> reviews() {
        return api.reviews();
    }

    public List<JSONObject> feedbacks() {
        return api.feedbacks();
    }

    /** The account of a phone number (password, points, favorites, exchanges), or null. */
    public JSONObject user(String phone) {
        return api.user(phone);
    }

    /** The last SMS code sent to a phone number, or null. */
    public String smsCodeFor(String phone) {
        return api.smsCodeFor(phone);
    }

    /** Sets the service info's holiday flag and message. */
    public void setHoliday(boolean holiday, String message) throws Exception {
        api.setHoliday(holiday, message);
    }

    /** The code of the captcha drawn last, or null. */
    public String lastCaptcha() {
        return api.lastCaptcha();
    }

    /** Device, push channel and error reports, oldest first. */
    public List<JSONObject> reports() {
        return api.reports();
    }

    /** Restaurant reports (name, category, content, phone), oldest first. */
    public List<JSONObject> restaurantReports() {
        return api.restaurantReports();
    }

    /** Serves one more restaurant (a test's own data). */
    public void addRestaurant(JSONObject restaurant) throws Exception {
        api.addRestaurant(restaurant);
    }

    /** Takes the time of day and date from the clock, not the system's (its zone: Asia/Shanghai). */
    public void setClock(Clock clock) {
        api.setClock(clock);
    }

    /** The service info it serves (a test may change it before the app asks). */
    public JSONObject serviceInfo() {
        return api.serviceInfo();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        Api.Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(API_PATH + "/")) {
                reply = api.handle(call(exchange, path.substring(API_PATH.length())));
            } else if (path.startsWith("/uploads/")) {
                reply = Api.Reply.bytes("image/jpeg", api.uploaded(path.substring("/uploads/".length())));
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                reply = Api.Reply.bytes("image/png", image(path));
            } else if (path.startsWith("/download/")) {
                reply = Api.Reply.bytes("application/vnd.android.package-archive",
                        ("update package " + path.substring("/download/".length())).getBytes(StandardCharsets.UTF_8));
            } else {
                reply = Api.Reply.json(Api.error(0, "Not found: " + path));
                reply.status = 404;
            }
        } catch (Api.ApiError e) {
            reply = Api.Reply.json(Api.error(e.code, e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Api.Reply.json(Api.error(0, "Server error: " + e));
            reply.status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", reply.cookie);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static byte[] image(String path) throws IOException {
        String name = path.substring("/images/".length(), path.length() - ".png".length());
        if (name.startsWith("banner/")) {
            return name.endsWith("_big") ? Pictures.solid(name, 640, 240) : Pictures.solid(name, 320, 120);
        }
        return Pictures.solid(name, 160, 160);
    }

    private static Api.Call call(HttpExchange exchange, String path) throws IOException {
        Api.Call call = new Api.Call();
        call.method = exchange.getRequestMethod();
        call.path = path;
        call.host = exchange.getRequestHeaders().getFirst("Host");
        if (call.host == null) {
            call.host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        String token = exchange.getRequestHeaders().getFirst("X-Token");
        call.token = token == null ? "" : token;
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("session")) {
                        call.session = pair[1];
                    }
                }
            }
        }
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        call.body = body.toByteArray();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(call.body, StandardCharsets.UTF_8), call.params);
        }
        return call;
    }

    private static void parse(String query, Map<String, String> params) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** Runs the server alone: port from the first argument (default 8080, 0 = a free one). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String base = start(port);
        System.out.println("Stub API server at " + base + API_PATH + " (base URL " + base
                + "; run the app with -Ddalderel.api=" + base + ")");
    }
}
