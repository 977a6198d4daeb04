// Stand-in for the framework's davinci backend (the in-house server is not available): a plain HTTP
// server on loopback with an ephemeral port. It issues activation tokens and checks them, keeps the
// usage uploads it receives, and answers the switches request from its own switch table. Later issues
// add their endpoints with addEndpoint. The app reaches it only through its davinci-domain setting
// (the debug console's custom server, or the davinci domain of b_base_config.json) set to address().
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One upload received by the usage endpoint. */
    public static final class Upload {
        public final String path;
        public final String token;
        public final byte[] body;

        Upload(String path, String token, byte[] body) {
            this.path = path;
            this.token = token;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** token -> uuid of the device that was given it */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final Map<String, Boolean> switches = new LinkedHashMap<>();
    private int switchVersion = 1;
    private boolean encodeSwitches;
    /** The experiment server's endpoint, whose suites a test sets. */
    public final EzalterEndpoint ezalter = new EzalterEndpoint(this);
    /** The in-house ad server (under /sniper), whose tracker counts a test reads. */
    public final AdServer ads = new AdServer();
    /** The presentation's notification center and push token upload, whose tables a test reads and sets. */
    public final NotificationCenterEndpoint notificationCenter = new NotificationCenterEndpoint(this);
    public final UploadTokenEndpoint uploadToken = new UploadTokenEndpoint(this);

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        addEndpoint("/activate", this::activate);
        addEndpoint("/usage", this::usage);
        addEndpoint("/integrated/interface/v2", this::switches);
        addEndpoint("/integrated/horoscope_v2", new HoroscopeEndpoint(this));
        addEndpoint("/ezalter/experiments", ezalter);
        addEndpoint("/upload", new PalmClassifierEndpoint());
        addEndpoint("/sniper", ads);
        addEndpoint("/notification_center", notificationCenter);
        addEndpoint("/statistic/upload_token", uploadToken);
        server.start();
    }

    /** "http://127.0.0.1:PORT": the value for the app's davinci-domain setting. */
    public String address() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an endpoint for a path and everything below it. */
    public void addEndpoint(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, new JSONObject().toString());
            } finally {
                exchange.close();
            }
        });
    }

    public boolean isTokenValid(String token) {
        return token != null && tokens.containsKey(token);
    }

    public void revokeToken(String token) {
        tokens.remove(token);
    }

    public synchronized List<Upload> usageUploads() {
        return new ArrayList<>(uploads);
    }

    /** Whether the switches answer carries its table encoded (enc: true, data: Base64 of the JSON). */
    public synchronized void setEncodeSwitches(boolean encode) {
        encodeSwitches = encode;
        switchVersion++;
    }

    /** Changes the switch table; the next switches request gets the new table and version. */
    public synchronized void setSwitch(String type, boolean on) {
        switches.put(type, on);
        switchVersion++;
    }

    // POST /activate {app_name, uuid, ...} -> Set-Cookie auth_token=<new token>
    private void activate(HttpExchange exchange) throws IOException {
        JSONObject body = jsonBody(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || body == null
                || body.optString("app_name").isEmpty() || body.optString("uuid").isEmpty()) {
            send(exchange, 400, "{\"error_code\":400}");
            return;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), body.optString("uuid"));
        exchange.getResponseHeaders().add("Set-Cookie", "auth_token=" + token + "; Path=/");
        send(exchange, 200, "{\"error_code\":0,\"token\":\"" + token + "\"}");
    }

    // POST /usage/... : keeps what it gets from an activated app, 401 for a token it does not know
    private void usage(HttpExchange exchange) throws IOException {
        if (!isTokenValid(tokenOf(exchange))) {
            send(exchange, 401, "{\"error_code\":401}");
            return;
        }
        byte[] body = readBody(exchange);
        synchronized (this) {
            uploads.add(new Upload(exchange.getRequestURI().getPath(), tokenOf(exchange), body));
        }
        send(exchange, 200, "{\"error_code\":0}");
    }

    // POST /integrated/interface/v2 {version?, ...} -> 304 when the client has the current version,
    // else {error_code, version, time_stamp, switches:[{type, on_sale}]}
    private void switches(HttpExchange exchange) throws IOException {
        if (!isTokenValid(tokenOf(exchange))) {
            send(exchange, 401, "{\"error_code\":401}");
            return;
        }
        JSONObject body = jsonBody(exchange);
        JSONObject answer = new JSONObject();
        synchronized (this) {
            String version = String.valueOf(switchVersion);
            if (body != null && version.equals(body.optString("version"))) {
                send(exchange, 304, null);
                return;
            }
            try {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Boolean> e : switches.entrySet()) {
                    list.put(new JSONObject().put("type", e.getKey()).put("on_sale", e.getValue()));
                }
                answer.put("error_code", 0).put("version", version)
                        .put("time_stamp", System.currentTimeMillis());
                if (encodeSwitches) {
                    String table = new JSONObject().put("switches", list).toString();
                    answer.put("enc", true).put("data",
                            Base64.getEncoder().encodeToString(table.getBytes(StandardCharsets.UTF_8)));
                } else {
                    answer.put("switches", list);
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        send(exchange, 200, answer.toString());
    }

    /** The auth_token cookie of a request, or null. */
    public static String tokenOf(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("auth_token")) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** The request body as a JSON object, or null when it is not one. */
    public static JSONObject jsonBody(HttpExchange exchange) throws IOException {
        try {
            return new JSONObject(new String(readBody(exchange), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Sends a JSON answer; a null body sends none (as for 304). */
    public static void send(HttpExchange exchange, int code, String json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
