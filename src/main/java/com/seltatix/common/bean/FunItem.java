package com.seltatix.common.bean;

/**
 * An entry of the "more fun" strip: its icon also tells which feature it opens.
 */
public class FunItem {
    private final int icon;
    private final String name;

    public FunItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Returns the same value as getIcon().
     */
    public int getIconRes() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
