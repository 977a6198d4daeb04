// Stand-in for the in-house ad server that the ad SDK (com.garsalix.sdk.mobileads) asks (the real one is
// not available), on the stand-in backend under /sniper; the SDK reaches it through its "ad_server" setting.
// POST /sniper/ad (the SDK's form fields pid, reqid, ...) answers with one ad chosen, in turn, from its own
// small inventory for the placement's format, with the request id and an expiry; an unknown placement gets
// error_code 404. It serves the creatives (a plain one-colour PNG each) and the landing pages, and counts the
// tracker hits it receives (/sniper/track/EVENT/AD?pid=...), printing each on standard error. The extras'
// keys are the SDK host's keys as its code writes them (hidden strings), used here as opaque map keys.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AdServer implements HttpHandler {
    /** The host's extras keys for the ad's eCPM and a banner's refresh seconds, as the host's code writes them. */
    static final String KEY_ECPM = "PAIIBA==";
    static final String KEY_REFRESH = "PBURBAQ=";
    /** The error code of a request for a placement that the inventory does not have. */
    public static final int UNKNOWN_PLACEMENT = 404;

    /** One ad of the inventory. */
    private static final class Ad {
        final String id;
        final String title;
        final Color color;
        final double ecpm;

        Ad(String id, String title, Color color, double ecpm) {
            this.id = id;
            this.title = title;
            this.color = color;
            this.ecpm = ecpm;
        }
    }

    /** The ads of each format. */
    private static final Map<String, List<Ad>> INVENTORY = new HashMap<>();
    /** Placement id -> format. */
    private final Map<String, String> placements = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> served = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    static {
        INVENTORY.put("interstitial", Arrays.asList(new Ad("int-stars", "Stars Weekly", new Color(0x3F51B5), 3.2),
                new Ad("int-moon", "Moon Calendar", new Color(0x009688), 2.9)));
        INVENTORY.put("native", Arrays.asList(new Ad("nat-tarot", "Tarot", new Color(0x8E24AA), 3.1),
                new Ad("nat-crystal", "Crystals", new Color(0xF4511E), 2.7)));
        INVENTORY.put("banner", Arrays.asList(new Ad("ban-zodiac", "Zodiac Mugs", new Color(0x43A047), 1.2)));
        INVENTORY.put("splash", Arrays.asList(new Ad("spl-sky", "Night Sky", new Color(0x1E88E5), 1.0),
                new Ad("spl-sun", "Sun Signs", new Color(0xFDD835), 1.0)));
        INVENTORY.put("notification", Arrays.asList(new Ad("ntf-daily", "Daily Reading", new Color(0x6D4C41), 0.5)));
    }

    public AdServer() {
        placements.put("sniper_popup_11", "interstitial");
        placements.put("sniper_native_11", "native");
        placements.put("sniper_banner", "banner");
        placements.put("sniper_splash", "splash");
        placements.put("sniper_notification", "notification");
    }

    /** Adds a placement of a format (interstitial, native, banner, splash or notification) to the inventory. */
    public void addPlacement(String placementId, String format) {
        placements.put(placementId, format);
    }

    /** How many tracker hits of the event (view, impression, click) arrived for the placement. */
    public int hits(String event, String placementId) {
        AtomicInteger count = hits.get(event + "/" + placementId);
        return count == null ? 0 : count.get();
    }

    /** How many ads were served for the placement. */
    public int served(String placementId) {
        AtomicInteger count = served.get(placementId);
        return count == null ? 0 : count.get();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/sniper";
        String kind = path.length > 2 ? path[2] : "";
        if (kind.equals("ad") && "POST".equals(exchange.getRequestMethod())) {
            ad(exchange, form(new String(BackendServer.readBody(exchange), StandardCharsets.UTF_8)), base);
        } else if (kind.equals("creative") && path.length > 3) {
            creative(exchange, path[3].replace(".png", ""));
        } else if (kind.equals("track") && path.length > 4) {
            String pid = form(exchange.getRequestURI().getRawQuery()).get("pid");
            int count = hits.computeIfAbsent(path[3] + "/" + pid, k -> new AtomicInteger()).incrementAndGet();
            System.err.println("ad server stand-in: " + path[3] + " of " + path[4] + " on " + pid + " (" + count + " so far)");
            BackendServer.send(exchange, 200, "{}");
        } else if (kind.equals("landing") && path.length > 3) {
            byte[] page = ("<html><body><h1>" + path[3] + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        } else {
            BackendServer.send(exchange, 404, "{\"error_code\":404}");
        }
    }

    private void ad(HttpExchange exchange, Map<String, String> form, String base) throws IOException {
        String pid = form.get("pid");
        String reqId = form.get("reqid");
        if (pid == null || reqId == null) {
            BackendServer.send(exchange, 400, "{\"error_code\":400}");
            return;
        }
        String format = placements.get(pid);
        if (format == null) {
            BackendServer.send(exchange, 200, "{\"error_code\":" + UNKNOWN_PLACEMENT + ",\"reqid\":\"" + reqId + "\"}");
            return;
        }
        List<Ad> ads = INVENTORY.get(format);
        int turn = served.computeIfAbsent(pid, k -> new AtomicInteger()).getAndIncrement();
        Ad ad = ads.get(turn % ads.size());
        try {
            BackendServer.send(exchange, 200, new JSONObject().put("error_code", 0).put("reqid", reqId)
                    .put("ads", new JSONArray().put(item(ad, format, pid, base))).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject item(Ad ad, String format, String pid, String base) throws JSONException {
        String image = base + "/creative/" + ad.id + ".png";
        JSONObject content = new JSONObject().put("clickthrough", base + "/landing/" + ad.id)
                .put("title", ad.title).put("desc", ad.title + ": your stars, every day").put("cta", "Open");
        if (format.equals("native")) {
            content.put("icon", new JSONObject().put("url", image)).put("main", new JSONObject().put("url", image));
        } else if (!format.equals("notification")) {
            content.put("image", new JSONObject().put("url", image));
        }
        JSONObject extras = new JSONObject().put(KEY_ECPM, String.valueOf(ad.ecpm));
        if (format.equals("banner")) {
            extras.put(KEY_REFRESH, "60");
        }
        JSONObject trackers = new JSONObject();
        for (String event : new String[]{"view", "impression", "click"}) {
            trackers.put(event, new JSONArray().put(base + "/track/" + event + "/" + ad.id + "?pid=" + pid));
        }
        return new JSONObject().put("id", ad.id).put("show_time", format.equals("splash") ? 5 : 0)
                .put("expire", format.equals("splash") ? 3600 : 900)
                .put("extras", extras).put("content", content).put("trackers", trackers);
    }

    private static void creative(HttpExchange exchange, String id) throws IOException {
        Ad ad = null;
        for (List<Ad> ads : INVENTORY.values()) {
            for (Ad candidate : ads) {
                if (candidate.id.equals(id)) {
                    ad = candidate;
                }
            }
        }
        if (ad == null) {
            BackendServer.send(exchange, 404, "{\"error_code\":404}");
            return;
        }
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, ad.color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }
}
