/*
 * Lists the user actions reported for a shown push, click or clean, each with its report text;
 * Info gives a click's detail.
 */
package com.daltedex.lamech.push;

/**
 * What the user did with a shown push.
 */
public enum ActStatus {
    CLICK("click"), CLEAN("clean");

    private final String content;

    ActStatus(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public enum Info {
        CLICK_OPEN_URL("open_url"), CLICK_OPEN_APP("open_app");

        private final String content;

        Info(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
