// Stand-in for the Xinge (Tencent XG) push SDK's text message (not served): the content of a
// message the stand-in push server delivered.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String content;

    XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
