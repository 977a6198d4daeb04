// Stand-in for the palm classifier server (the hand check's upload server is not available), on the
// stand-in backend under /upload. It takes the multipart upload's "file" part, decodes the picture and
// classifies it by its own pixels: {"classification": "hands"} when enough of it is skin-coloured,
// else the class of its dominant colour ("blue", "green", "dark" or "other"). A request that is not a
// multipart upload with a decodable picture gets 400 and an error. The app reaches it through the
// "settings" preference palm_upload_url (PalmClassifier.KEY_UPLOAD_URL).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class PalmClassifierEndpoint implements HttpHandler {
    /** The share of skin-coloured pixels from which a picture is a hand. */
    static final double HAND_SKIN_SHARE = 0.4;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] file = type == null || !"POST".equals(exchange.getRequestMethod()) ? null
                : filePart(BackendServer.readBody(exchange), type);
        BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
        if (image == null) {
            BackendServer.send(exchange, 400, "{\"error\": \"no picture in the upload\"}");
            return;
        }
        BackendServer.send(exchange, 200, "{\"classification\": \"" + classify(image) + "\"}");
    }

    static String classify(BufferedImage image) {
        int step = Math.max(1, (int) Math.sqrt((double) image.getWidth() * image.getHeight() / 10000));
        long count = 0, skin = 0, dark = 0;
        long[] sum = new long[3];
        for (int y = 0; y < image.getHeight(); y += step) {
            for (int x = 0; x < image.getWidth(); x += step) {
                int rgb = image.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                count++;
                sum[0] += r;
                sum[1] += g;
                sum[2] += b;
                if (isSkin(r, g, b)) {
                    skin++;
                }
                if (r + g + b < 120) {
                    dark++;
                }
            }
        }
        if (skin >= HAND_SKIN_SHARE * count) {
            return "hands";
        }
        if (dark * 2 > count) {
            return "dark";
        }
        if (sum[2] > sum[0] && sum[2] > sum[1]) {
            return "blue";
        }
        return sum[1] > sum[0] && sum[1] > sum[2] ? "green" : "other";
    }

    /** A common RGB rule for skin tones in daylight. */
    private static boolean isSkin(int r, int g, int b) {
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    /** The content of the multipart body's part named "file", or null. */
    private static byte[] filePart(byte[] body, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/") || at < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int head = start + boundary.length;
            int content = indexOf(body, headEnd, head);
            int next = indexOf(body, boundary, head);
            if (content < 0 || next < 0) {
                return null;
            }
            content += headEnd.length;
            String headers = new String(body, head, Math.max(0, content - head), StandardCharsets.ISO_8859_1);
            if (content <= next && headers.contains("name=\"file\"")) {
                return Arrays.copyOfRange(body, content, Math.max(content, next - 2)); // the CRLF before the boundary
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
