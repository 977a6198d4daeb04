// Stand-in for the presentation's notification center (the in-house server is not available), on the
// stand-in backend under /notification_center. A request POST /notification_center/TOKEN/TIME with
// {locale, data_name: "Presentation"} from an activated device gets the promo rules of its own table
// that are for the request's language (or for every language) as XML elements, one a line, to go
// inside the app's Rules; 204 when none is for it, 401 without a valid token, 400 for another data name.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NotificationCenterEndpoint implements HttpHandler {
    private static final class Rule {
        final String language;
        final String xml;

        Rule(String language, String xml) {
            this.language = language;
            this.xml = xml;
        }
    }

    private final BackendServer server;
    private final List<Rule> rules = new ArrayList<>();
    private int requests;

    public NotificationCenterEndpoint(BackendServer server) {
        this.server = server;
        // a desktop shortcut to today's reading, for every language
        addRule(null, "<desktopShortcutToast id=\"daily_reading\" title=\"Today's reading\"><showToastAction/></desktopShortcutToast>");
    }

    /** Adds a rule (one toast element) for a language ("de"), or for every language when null. */
    public synchronized void addRule(String language, String xml) {
        rules.add(new Rule(language, xml));
    }

    /** How many valid requests were answered. */
    public synchronized int requests() {
        return requests;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        // "", "notification_center", token, time
        if (path.length < 4 || !server.isTokenValid(path[2])) {
            BackendServer.send(exchange, 401, "{\"error_code\":401}");
            return;
        }
        JSONObject body = BackendServer.jsonBody(exchange);
        if (body == null || !"Presentation".equals(body.optString("data_name"))) {
            BackendServer.send(exchange, 400, "{\"error_code\":400}");
            return;
        }
        String language = body.optString("locale").split("-")[0];
        StringBuilder answer = new StringBuilder();
        synchronized (this) {
            requests++;
            for (Rule rule : rules) {
                if (rule.language == null || rule.language.equalsIgnoreCase(language)) {
                    answer.append(rule.xml).append('\n');
                }
            }
        }
        if (answer.length() == 0) {
            exchange.sendResponseHeaders(204, -1);
            return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
