/*
 * Two process-wide static flags, enabled and visible, both start true. Setters overwrite them, and
 * nothing here persists them across restarts.
 */
package com.seltatix.common.support;

public class Toggles {
    private static boolean enabled = true;

    private static boolean visible = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Toggles.enabled = enabled;
    }

    public static boolean isVisible() {
        return visible;
    }

    public static void setVisible(boolean visible) {
        Toggles.visible = visible;
    }

}
