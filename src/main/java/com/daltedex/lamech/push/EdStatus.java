package com.daltedex.lamech.push;

/**
 * Display ("ed") status of a push, reported after it was or was not shown.
 */
public enum EdStatus {
    /**
     * Only SUCCESS counts as an effective display. content is what LAMECH_ED_STATUS reports carry.
     */
    BLOCK("block"), SUCCESS("success");

    private final String content;

    EdStatus(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Detail sent with the status. It may be null, and the report then gets null.
     */
    public enum Info {
        ED_BLOCK_DISMISS("dismiss"), ED_BLOCK_EXPIRE("expire"), ED_BLOCK_TARGET("target");

        private final String content;

        Info(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
