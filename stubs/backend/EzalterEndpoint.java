// Stand-in for the ezalter experiment server's ezalter/experiments endpoint (the in-house server is not
// available), on the stand-in backend. It answers an activated app's request ({pkg, identifier, region,
// type}) with the experiment suites set: {"suites": [{diversion, base_exp_name, exps:
// [{exp_name, flow_left, flow_right, params}]}]}; none set gives an empty list. No valid token gets 401.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

public class EzalterEndpoint implements HttpHandler {
    private final BackendServer server;
    private volatile JSONArray suites = new JSONArray();

    public EzalterEndpoint(BackendServer server) {
        this.server = server;
    }

    /** Sets the experiment suites served. */
    public void setSuites(JSONArray list) {
        suites = list;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!server.isTokenValid(BackendServer.tokenOf(exchange))) {
            BackendServer.send(exchange, 401, "{\"error_code\":401}");
            return;
        }
        JSONObject request = BackendServer.jsonBody(exchange);
        if (request == null || !request.has("pkg")) {
            BackendServer.send(exchange, 400, "{\"error_code\":400}");
            return;
        }
        BackendServer.send(exchange, 200, "{\"suites\":" + suites + "}");
    }
}
