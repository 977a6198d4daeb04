/*
 * A toast variant that carries two extra string attributes, balloonType and balloonPresent. They
 * are read from the XML element's attributes when the toast is built from a parser, and carried
 * through a Parcel as two strings in a fixed order. Every lifecycle hook and the extra-tag parser
 * are empty, so this class adds only storage and getters on top of PresentToast.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BalloonToast extends PresentToast {

    private String balloonType;
    private String balloonPresent;

    public BalloonToast(XmlPullParser parser) {
        super(parser);
        // getAttributeValue with a null namespace returns null when the attribute is absent, so
        // either field may be null. Parcel.writeString accepts null.
        balloonType = parser.getAttributeValue(null, "balloonType");
        balloonPresent = parser.getAttributeValue(null, "balloonPresent");
    }

    public String getBalloonType() {
        return balloonType;
    }

    public String getBalloonPresent() {
        return balloonPresent;
    }

    public static final Parcelable.Creator<BalloonToast> CREATOR = new Parcelable.Creator<BalloonToast>() {
        @Override
        public BalloonToast createFromParcel(Parcel source) {
            return new BalloonToast(source);
        }

        @Override
        public BalloonToast[] newArray(int size) {
            return new BalloonToast[size];
        }
    };

    public BalloonToast(Parcel source) {
        super(source);
    }

    @Override
    protected void onReady() {

    }

    @Override
    protected void readExtraFromParcel(Parcel source) {
        // Reads must stay in the same order as the writes in writeExtraToParcel: type first, then
        // present.
        balloonType = source.readString();
        balloonPresent = source.readString();
    }

    @Override
    protected void writeExtraToParcel(Parcel dest, int flags) {
        dest.writeString(balloonType);
        dest.writeString(balloonPresent);
    }

    @Override
    public void parseExtraTag(XmlPullParser parser) throws XmlPullParserException, IOException {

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
}
