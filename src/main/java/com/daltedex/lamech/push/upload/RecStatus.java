package com.daltedex.lamech.push.upload;

/**
 * Receive status of a new event: passed into the store or blocked.
 */
public enum RecStatus {
    /**
     * getContent gives the lowercase string that UploadReporter sends as the status value.
     */
    BLOCK("block"), PASS("pass");

    private final String content;

    RecStatus(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * A detail sent along with a status; reportRecStatus sends null when none is given.
     */
    public enum Info {
        BLOCK_EXPIRE("expire");

        private final String content;

        Info(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
