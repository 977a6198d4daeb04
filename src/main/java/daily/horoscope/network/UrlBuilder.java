/*
 * Builds a compatibility page address from two sign names, lowercased and joined by a hyphen; a
 * null sign is left out.
 */
package daily.horoscope.network;

public class UrlBuilder {

    public static String buildCompatibilityUrl(String sign1, String sign2) {
        String url = "http://www.astrology-zodiac-signs.com/compatibility/";
        if (sign1 != null) {
            url += sign1.toLowerCase();
        }
        if (sign2 != null) {
            url += "-" + sign2.toLowerCase();
        }
        return url;
    }
}
