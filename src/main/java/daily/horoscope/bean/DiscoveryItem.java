/*
 * Holds one discovery-list entry's title, subtitle and icon resource id; all three are final, set
 * in the constructor and only read through getters.
 */
package daily.horoscope.bean;

/**
 * An entry of the discovery list: title, subtitle and icon.
 */
public class DiscoveryItem {
    private final String title;
    private final String subtitle;
    private final int iconRes;

    public DiscoveryItem(String title, String subtitle, int iconRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIconRes() {
        return iconRes;
    }
}
