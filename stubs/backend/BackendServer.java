// Stand-in for the framework's davinci backend (the in-house server is not available): a plain HTTP
// server on loopback with an ephemeral port. It issues activation tokens and checks them, keeps the
// usage uploads it receives, and answers the switches request from its own switch table. Other endpoints
// are added with addEndpoint. The app reaches it only through its davinci-domain setting
// (the debug console's custom server, or the davinci domain of b_base_config.json) set to address().
// The same port also takes HTTPS (for the parts that always ask https://<domain>): a connection that
// opens with a TLS handshake goes to the same endpoints over TLS, with a self-signed certificate for
// 127.0.0.1 made with the JDK's keytool once per JVM, which the JVM's default trust store
// (javax.net.ssl.trustStore) then holds.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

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

    private static final String KEYSTORE_PASSWORD = "stand-in";
    private final HttpServer server;
    private final HttpsServer secureServer;
    /** The port the app is given: each connection is handed on to server, or to secureServer if it opens with TLS. */
    private final ServerSocket front;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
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
    /** The anti-cheat server's endpoint (HTTPS), which keeps the touch batches. */
    public final AntiCheatEndpoint anticheat = new AntiCheatEndpoint(this);
    /** The Lamech push server's pull endpoint, whose messages a test sets. */
    public final LamechPullEndpoint lamech = new LamechPullEndpoint(this);

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(executor);
        secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        secureServer.setExecutor(executor);
        addEndpoint("/activate", this::activate);
        addEndpoint("/usage", this::usage);
        addEndpoint("/integrated/interface/v2", this::switches);
        addEndpoint("/integrated/horoscope_v2", new HoroscopeEndpoint(this));
        addEndpoint("/ezalter/experiments", ezalter);
        addEndpoint("/upload", new PalmClassifierEndpoint());
        addEndpoint("/sniper", ads);
        addEndpoint("/notification_center", notificationCenter);
        addEndpoint("/statistic/upload_token", uploadToken);
        addEndpoint("/anticheat", anticheat);
        addEndpoint("/lamech/pull", lamech);
        server.start();
        secureServer.start();
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::accept);
    }

    /** "http://127.0.0.1:PORT": the value for the app's davinci-domain setting (https://127.0.0.1:PORT works too). */
    public String address() {
        return "http://" + front.getInetAddress().getHostAddress() + ":" + front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
        secureServer.stop(0);
    }

    /** Adds an endpoint for a path and everything below it. */
    public void addEndpoint(String path, HttpHandler handler) {
        HttpHandler guarded = exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, new JSONObject().toString());
            } finally {
                exchange.close();
            }
        };
        server.createContext(path, guarded);
        secureServer.createContext(path, guarded);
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

    /**
     * The stand-in's TLS key, made once per JVM (system property backend.keystore) with the JDK's keytool: a
     * self-signed certificate for 127.0.0.1 that the JVM's default trust store then holds.
     */
    private static SSLContext tlsContext() throws IOException {
        try {
            String path = System.getProperty("backend.keystore");
            if (path == null || !new File(path).isFile()) {
                File file = File.createTempFile("backend-stand-in", ".p12");
                file.delete();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                        "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                        "-keystore", file.getPath(), "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD)
                        .redirectErrorStream(true).start();
                try (InputStream out = keytool.getInputStream()) {
                    while (out.read() != -1) {
                        // its report is not needed
                    }
                }
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed: " + keytool.exitValue());
                }
                path = file.getPath();
                System.setProperty("backend.keystore", path);
                System.setProperty("javax.net.ssl.trustStore", path);
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(path)) {
                keys.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            // the JDK's TLS sets up its tables now, before Robolectric puts its own security provider first
            context.createSSLEngine();
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                executor.execute(() -> relay(client));
            } catch (IOException ignored) {
                // closed by stop()
            }
        }
    }

    /** Hands a connection on to the HTTP server, or to the HTTPS one if it opens with a TLS handshake (byte 22). */
    private void relay(Socket client) {
        try {
            PushbackInputStream in = new PushbackInputStream(client.getInputStream());
            int first = in.read();
            if (first < 0) {
                client.close();
                return;
            }
            in.unread(first);
            InetSocketAddress to = (first == 22 ? secureServer : server).getAddress();
            Socket inner = new Socket(to.getAddress(), to.getPort());
            executor.execute(() -> copy(in, inner, inner, client));
            copy(inner.getInputStream(), client, inner, client);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void copy(InputStream from, Socket to, Socket a, Socket b) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = from.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        } finally {
            close(a);
            close(b);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
