// Stand-in for the anti-cheat server's /anticheat endpoint (the in-house server is not available), on the
// stand-in backend; the app posts to it over HTTPS. A batch is {"data": "<JSON text>"}, the text either the
// batch itself ({d: [touch records], sx, sy, is_move, ag_ip, bw, at_v, app_v}) or {dt, enc: "1"}, dt being
// Base64 of a random IV and the batch under AES/CBC with the shared upload key. It keeps each batch of an
// activated app (no valid token gets 401, a batch it cannot read 400) and lists them on GET.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AntiCheatEndpoint implements HttpHandler {
    private static final byte[] UPLOAD_KEY = "daltedex-upload1".getBytes(StandardCharsets.US_ASCII);
    private final BackendServer server;
    private final List<JSONObject> batches = new ArrayList<>();

    public AntiCheatEndpoint(BackendServer server) {
        this.server = server;
    }

    /** The batches kept, decrypted, each with the token that sent it ("token"). */
    public synchronized List<JSONObject> batches() {
        return new ArrayList<>(batches);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            BackendServer.send(exchange, 200, "{\"batches\":" + new JSONArray(batches()) + "}");
            return;
        }
        String token = BackendServer.tokenOf(exchange);
        if (!server.isTokenValid(token)) {
            BackendServer.send(exchange, 401, "{\"error_code\":401}");
            return;
        }
        JSONObject batch;
        try {
            batch = new JSONObject(BackendServer.jsonBody(exchange).getString("data"));
            if ("1".equals(batch.optString("enc"))) {
                batch = new JSONObject(decrypt(batch.getString("dt")));
            }
            batch.getJSONArray("d");
            batch.put("token", token);
        } catch (Exception e) {
            BackendServer.send(exchange, 400, "{\"error_code\":400}");
            return;
        }
        synchronized (this) {
            batches.add(batch);
        }
        BackendServer.send(exchange, 200, "{\"error_code\":0}");
    }

    private static String decrypt(String dt) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(dt);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(UPLOAD_KEY, "AES"), new IvParameterSpec(bytes, 0, 16));
        return new String(cipher.doFinal(Arrays.copyOfRange(bytes, 16, bytes.length)), StandardCharsets.UTF_8);
    }
}
