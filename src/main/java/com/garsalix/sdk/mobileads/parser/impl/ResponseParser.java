/*
 * Turns one server answer body into an AdResponse, keeping the raw body and tagging every ad with
 * the request id the parser was made with. Missing optional fields fall back to 0 or null instead
 * of failing. A body that is not a JSON object, or an entry in ads that is not an object, throws
 * JSONException. The answer's expiry comes from the first ad alone.
 */
package com.garsalix.sdk.mobileads.parser.impl;

import com.garsalix.sdk.mobileads.model.bean.AdContent;
import com.garsalix.sdk.mobileads.model.bean.AdItem;
import com.garsalix.sdk.mobileads.model.bean.AdResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * Reads the ad server's JSON answer: {"error_code", "ads": [{"show_time", "expire", "extras": {},
 * "content": {"image": {"url"}, "video": {"url", "mime_type"}, "clickthrough", "deeplink", "title",
 * "desc", "cta", "icon": {"url"}, "main": {"url"}}, "trackers": {"view": [], "impression": [],
 * "click": []}}]}. Every ad gets the request id the parser was made with.
 */
public class ResponseParser {
    private final String mReqId;

    public ResponseParser(String reqId) {
        mReqId = reqId;
    }

    public AdResponse parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        AdResponse response = new AdResponse();
        response.body = body;
        response.errorCode = json.optInt("error_code");
        JSONArray ads = json.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            response.ads.add(parseItem(ads.getJSONObject(i)));
        }
        // Expiry is an absolute time: now plus the first ad's expire seconds. For example, expire
        // 300 gives now + 300000 ms. With no ads, expireTime stays 0.
        if (!response.ads.isEmpty())
            response.expireTime = System.currentTimeMillis() + response.ads.get(0).expire.seconds * 1000;
        return response;
    }

    private AdItem parseItem(JSONObject json) throws JSONException {
        AdItem item = new AdItem();
        item.requestId = mReqId;
        item.showTime = json.optInt("show_time");
        // A missing expire reads as 0, which sets the answer's expiry to the moment of parsing.
        item.expire.seconds = json.optLong("expire");
        JSONObject extras = json.optJSONObject("extras");
        // extras is optional. When it is absent the iterator stays null, the loop never runs, and
        // the item keeps its empty map.
        for (Iterator<String> keys = extras != null ? extras.keys() : null; keys != null && keys.hasNext(); ) {
            String key = keys.next();
            item.extras.put(key, extras.getString(key));
        }
        JSONObject trackers = json.optJSONObject("trackers");
        // Each tracker list is optional, and a missing array leaves the matching list empty.
        if (trackers != null) {
            urls(trackers.optJSONArray("view"), item.viewTrackers);
            urls(trackers.optJSONArray("impression"), item.impressionTrackers);
            urls(trackers.optJSONArray("click"), item.clickTrackers);
        }
        JSONObject content = json.optJSONObject("content");
        if (content != null) {
            AdContent c = new AdContent();
            c.image = image(content.optJSONObject("image"));
            JSONObject video = content.optJSONObject("video");
            if (video != null) {
                c.video = new AdContent.Video();
                c.video.url = video.optString("url", null);
                c.video.mimeType = video.optString("mime_type", "");
                // a video is played from the disk cache, where its URL is the key
                c.video.localPath = c.video.url;
                c.video.type = 1;
            }
            // Each text field is null when absent, not an empty string.
            c.clickthrough = content.optString("clickthrough", null);
            c.deepLink = content.optString("deeplink", null);
            c.title = content.optString("title", null);
            c.desc = content.optString("desc", null);
            c.cta = content.optString("cta", null);
            c.icon = image(content.optJSONObject("icon"));
            c.main = image(content.optJSONObject("main"));
            item.content = c;
        }
        return item;
    }

    /**
     * Returns null for a missing object, so callers can test icon or main for null. A present
     * object without a url gives an Image with a null url.
     */
    private static AdContent.Image image(JSONObject json) {
        if (json == null)
            return null;
        AdContent.Image image = new AdContent.Image();
        image.url = json.optString("url", null);
        return image;
    }

    private static void urls(JSONArray array, List<String> into) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++)
            into.add(array.getString(i));
    }
}
