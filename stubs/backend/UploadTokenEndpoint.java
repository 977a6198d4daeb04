// Stand-in for the push token upload (statistic/upload_token; the in-house server is not available), on
// the stand-in backend. POST /statistic/upload_token?type=bind|unbind&auth_token=TOKEN with
// {platform, thirdparty_token, access_id}: bind keeps the push token for the device (activation token)
// and platform, unbind drops it when it is the one kept. Answers error_code 2000 when done, 401 without
// a valid token, 400 for a bad request. Every request done is logged as "type platform push-token".
// GET lists the tokens bound: {bound: [{auth_token, platform, token}]} (to send a device a push).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadTokenEndpoint implements HttpHandler {
    private final BackendServer server;
    /** activation token + " " + platform -> push token */
    private final Map<String, String> bound = new HashMap<>();
    private final List<String> log = new ArrayList<>();

    public UploadTokenEndpoint(BackendServer server) {
        this.server = server;
    }

    /** The push token bound for a device (activation token) and platform ("GCM", "XINGE"), or null. */
    public synchronized String boundToken(String authToken, String platform) {
        return bound.get(authToken + " " + platform);
    }

    /** The requests done, in order: "bind GCM TOKEN". */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            JSONArray list = new JSONArray();
            try {
                synchronized (this) {
                    for (Map.Entry<String, String> e : bound.entrySet()) {
                        String[] key = e.getKey().split(" ");
                        list.put(new JSONObject().put("auth_token", key[0]).put("platform", key[1]).put("token", e.getValue()));
                    }
                }
                BackendServer.send(exchange, 200, new JSONObject().put("bound", list).toString());
            } catch (JSONException e) {
                throw new IOException(e);
            }
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = part.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String auth = query.get("auth_token");
        if (!server.isTokenValid(auth)) {
            BackendServer.send(exchange, 401, "{\"error_code\":401}");
            return;
        }
        String type = query.get("type");
        JSONObject body = BackendServer.jsonBody(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || !("bind".equals(type) || "unbind".equals(type))
                || body == null || body.optString("platform").isEmpty()
                || body.optString("thirdparty_token").isEmpty() || body.optString("access_id").isEmpty()) {
            BackendServer.send(exchange, 400, "{\"error_code\":400}");
            return;
        }
        String key = auth + " " + body.optString("platform");
        String token = body.optString("thirdparty_token");
        synchronized (this) {
            if ("bind".equals(type)) {
                bound.put(key, token);
            } else if (token.equals(bound.get(key))) {
                bound.remove(key);
            }
            log.add(type + " " + body.optString("platform") + " " + token);
        }
        BackendServer.send(exchange, 200, "{\"error_code\":2000}");
    }
}
