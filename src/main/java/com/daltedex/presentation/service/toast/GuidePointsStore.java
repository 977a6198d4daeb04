package com.daltedex.presentation.service.toast;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.presentation.service.PresentManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The guide points of a toast, read from its guidePoints element ({@code <point key="" value=""/>}
 * children), and how often each was added, kept per toast id.
 */
public class GuidePointsStore {
    private final String toastId;
    private final Map<String, Integer> points = new HashMap<>();

    /**
     * Reads the element the parser is on, up to its end tag.
     */
    public GuidePointsStore(String toastId, XmlPullParser parser) throws XmlPullParserException, IOException {
        this.toastId = toastId;
        int depth = parser.getDepth();
        int event;
        // Ends at the guidePoints end tag; point elements at any depth below it are read.
        while (!((event = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unclosed guidePoints");
            }
            if (event == XmlPullParser.START_TAG && "point".equals(parser.getName())) {
                String value = parser.getAttributeValue(null, "value");
                // A point without a value counts 0, and a non-numeric value throws. A missing key
                // is stored as null, and a repeated key keeps its last value.
                points.put(parser.getAttributeValue(null, "key"), value == null ? 0 : Integer.parseInt(value));
            }
        }
    }

    private SharedPreferences prefs() {
        // Uses PresentManager's context, so init must have run first.
        return PresentManager.getInstance().getContext().getSharedPreferences("present_guide_points", Context.MODE_PRIVATE);
    }

    public int getPoints(String key) {
        Integer value = points.get(key);
        return value == null ? 0 : value;
    }

    public int getCount(String key) {
        return prefs().getInt(toastId + "_" + key, 0);
    }

    public void addPoints(String key) {
        // Each call adds one to the count, e.g. 3 becomes 4; the points map is not changed.
        prefs().edit().putInt(toastId + "_" + key, getCount(key) + 1).apply();
    }

    public void removePoints(String key) {
        // Removing the entry makes getCount give 0 again.
        prefs().edit().remove(toastId + "_" + key).apply();
    }
}
