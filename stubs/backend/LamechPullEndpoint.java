// Stand-in for the Lamech push server's pull endpoint lamech/pull (the in-house server is not available), on
// the stand-in backend. An activated app's request ({app_name, app_version, user_id, region,
// experiment_mark}) gets the events set on it, in the form FCM carries them: {"error_code": 0,
// "msgs": [events]}; none set gives an empty list, no valid token 401. The events are set with setMessages,
// or with PUT and a JSON array of events as the body (while the start command runs).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class LamechPullEndpoint implements HttpHandler {
    private final BackendServer server;
    private volatile JSONArray messages = new JSONArray();

    public LamechPullEndpoint(BackendServer server) {
        this.server = server;
    }

    /** Sets the events served. */
    public void setMessages(JSONArray events) {
        messages = events;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if ("PUT".equals(exchange.getRequestMethod())) {
            try {
                setMessages(new JSONArray(new String(BackendServer.readBody(exchange), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                BackendServer.send(exchange, 400, "{\"error_code\":400}");
                return;
            }
            BackendServer.send(exchange, 200, "{\"error_code\":0}");
            return;
        }
        if (!server.isTokenValid(BackendServer.tokenOf(exchange))) {
            BackendServer.send(exchange, 401, "{\"error_code\":401}");
            return;
        }
        JSONObject request = BackendServer.jsonBody(exchange);
        if (request == null || !request.has("app_name")) {
            BackendServer.send(exchange, 400, "{\"error_code\":400}");
            return;
        }
        BackendServer.send(exchange, 200, "{\"error_code\":0,\"msgs\":" + messages + "}");
    }
}
