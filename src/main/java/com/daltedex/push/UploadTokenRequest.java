/*
 * Holds the fields of a token upload and turns them into the URL and JSON body that PigeonSender
 * posts. Callers or subclasses set the protected fields. Each builder returns null when its
 * required fields are empty, and the sender then skips the request. onResult is an empty hook for
 * the outcome.
 */
package com.daltedex.push;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTokenRequest {
    private static final String DEFAULT_SERVER_URL = "https://ws2.upload-host.example";
    private static final String PLATFORM_KEY = "platform";
    private static final String THIRDPARTY_TOKEN_KEY = "thirdparty_token";
    private static final String ACCESS_ID_KEY = "access_id";

    public static final String UPLOAD_TOKEN_PATH = "/statistic/upload_token";
    public static final String BIND_ACTION = "bind";
    public static final String UNBIND_ACTION = "unbind";

    protected String serverUrl;
    protected String type;
    protected String authToken;
    protected String platform;
    protected String thirdpartyToken;
    protected String accessId;

    public UploadTokenRequest(){
    }

    /**
     * Needs type and authToken. For example, type "bind" and token "t1" with no serverUrl give the
     * default host + "/statistic/upload_token?type=bind&auth_token=t1".
     */
    protected String buildUploadUrl() {
        if (TextUtils.isEmpty(type)
                || TextUtils.isEmpty(authToken)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(serverUrl)) {
            sb.append(serverUrl);
        } else {
            sb.append(DEFAULT_SERVER_URL);
        }
        sb.append(UPLOAD_TOKEN_PATH)
                .append("?type=").append(type)
                .append("&auth_token=").append(authToken);
        return sb.toString();
    }

    /**
     * All three fields are required. The body is
     * {"platform":…,"thirdparty_token":…,"access_id":…}.
     */
    protected String buildRequestBody() {
        if (TextUtils.isEmpty(platform)
                || TextUtils.isEmpty(thirdpartyToken)
                || TextUtils.isEmpty(accessId)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put(PLATFORM_KEY, platform);
            obj.put(THIRDPARTY_TOKEN_KEY, thirdpartyToken);
            obj.put(ACCESS_ID_KEY, accessId);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called on the sender's worker thread, with true only when the upload succeeded.
     */
    protected void onResult(Boolean onResult) {
        // Subclass may implement this method.
    }
}
