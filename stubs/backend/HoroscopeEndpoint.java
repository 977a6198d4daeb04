// Stand-in for the horoscope server's integrated/horoscope_v2 endpoint (the in-house server is not
// available), on the stand-in backend. It writes each sign's readings for the asked day from its own
// small phrase tables: the tabs TODAY, TOMORROW, WEEKLY, MONTHLY and DAILY_TIPS, with ratings and best
// matches drawn from the sign, the day and the tab, so the same request always gets the same answer.
// An unknown sign or a malformed date gets error_code 1, a request without a valid token 401.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HoroscopeEndpoint implements HttpHandler {
    static final List<String> SIGNS = Arrays.asList("Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
            "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces");
    private static final String[] TABS = {"TODAY", "TOMORROW", "WEEKLY", "MONTHLY"};
    private static final String[] RATINGS = {"Overall", "Love", "Career", "Money", "Health"};
    private static final String[] MATCHES = {"Friendship", "Love", "Career"};
    private static final String[] OPENINGS = {"%s, the stars favour a calm start.", "%s, a bold step pays off.",
            "%s, listen before you answer.", "%s, an old friend brings news."};
    private static final String[] CLOSINGS = {"Keep your plans simple.", "Say yes to a small adventure.",
            "Rest well and the rest follows.", "Money matters need a second look."};
    private static final String[] TIPS = {"Share a kind word.", "Call someone you miss.", "Finish one task at a time.",
            "Keep a little aside.", "Take a short walk."};

    private final BackendServer server;

    public HoroscopeEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!server.isTokenValid(BackendServer.tokenOf(exchange))) {
            BackendServer.send(exchange, 401, "{\"error_code\":401}");
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String sign = query.get("horoscope");
        String date = query.get("date");
        if (!SIGNS.contains(sign) || date == null || !date.matches("\\d{8}")) {
            BackendServer.send(exchange, 200, "{\"error_code\":1}");
            return;
        }
        try {
            JSONArray tabs = new JSONArray();
            for (String tab : TABS) {
                tabs.put(new JSONObject().put("tab", tab).put("data", reading(sign, date, tab)));
            }
            Random random = new Random((sign + date + "DAILY_TIPS").hashCode());
            JSONObject tips = new JSONObject();
            for (String area : new String[]{"love", "family", "work", "money", "health"}) {
                tips.put(area, TIPS[random.nextInt(TIPS.length)]);
            }
            tabs.put(new JSONObject().put("tab", "DAILY_TIPS").put("data", new JSONObject().put("daily_tips", tips.toString())));
            BackendServer.send(exchange, 200, new JSONObject().put("error_code", 0).put("data", tabs).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject reading(String sign, String date, String tab) throws JSONException {
        Random random = new Random((sign + date + tab).hashCode());
        String paragraph = String.format(OPENINGS[random.nextInt(OPENINGS.length)], sign) + "\n"
                + CLOSINGS[random.nextInt(CLOSINGS.length)];
        JSONArray ratings = new JSONArray();
        for (String name : RATINGS) {
            ratings.put(new JSONObject().put("name", name).put("rating", 1 + random.nextInt(9) / 2.0));
        }
        JSONArray matches = new JSONArray();
        for (String name : MATCHES) {
            String match;
            do {
                match = SIGNS.get(random.nextInt(SIGNS.size()));
            } while (match.equals(sign));
            matches.put(new JSONObject().put("name", name).put("match", match));
        }
        return new JSONObject().put("paragraph", paragraph).put("show_more", "")
                .put("rating", ratings).put("matches", matches);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }
}
