/*
 * Holds one mutable text string, read and written through plain accessors.
 */
package com.seltatix.common.bean;

public class TextBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
