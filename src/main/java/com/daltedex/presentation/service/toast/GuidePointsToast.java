/*
 * A toast type that may hold a GuidePointsStore built from a guidePoints child tag in the toast's
 * XML. The store is created in parseExtraTag with this toast's id, and the four public methods
 * forward to it, returning 0 or doing nothing while it is absent. The parcel hooks write nothing,
 * so the store is not carried in a Parcel.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GuidePointsToast extends PresentToast {

    /**
     * Stays null until a guidePoints tag is parsed; each accessor below checks for that.
     */
    private GuidePointsStore guidePoints;

    public GuidePointsToast(XmlPullParser parser) throws IllegalArgumentException {
        super(parser);
    }

    public static final Parcelable.Creator<GuidePointsToast> CREATOR = new Parcelable.Creator<GuidePointsToast>() {
        @Override
        public GuidePointsToast createFromParcel(Parcel source) {
            return new GuidePointsToast(source);
        }

        @Override
        public GuidePointsToast[] newArray(int size) {
            return new GuidePointsToast[size];
        }
    };

    public GuidePointsToast(Parcel source) {
        super(source);
    }

    @Override
    protected void onReady() {
    }

    @Override
    protected void readExtraFromParcel(Parcel source) {
    }

    @Override
    protected void writeExtraToParcel(Parcel dest, int flags) {
    }

    @Override
    public void parseExtraTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tag = parser.getName();
        // Other tag names are ignored; a second guidePoints tag would replace the store built from
        // the first.
        if (tag.equals("guidePoints")) {
            guidePoints = new GuidePointsStore(getId(), parser);
        }
    }

    @Override
    protected void onShown() {
    }

    @Override
    protected void onClicked() {
    }

    @Override
    protected void onClosed() {
    }

    @Override
    protected void onExpired() {
    }

    public int getPoints(String key) {
        // Returns 0 when there is no store, so callers cannot tell a missing store apart from zero
        // points.
        if (guidePoints == null) {
            return 0;
        }
        return guidePoints.getPoints(key);
    }

    public int getCount(String key) {
        if (guidePoints == null) {
            return 0;
        }
        return guidePoints.getCount(key);
    }

    public void addPoints(String key) {
        if (guidePoints == null) {
            return;
        }
        guidePoints.addPoints(key);
    }

    public void removePoints(String key) {
        if (guidePoints == null) {
            return;
        }
        guidePoints.removePoints(key);
    }
}
