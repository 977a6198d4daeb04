/*
 * Describes a page-switch toast holding a source page name and a target page name. Both are
 * required in XML, and the constructor throws IllegalArgumentException naming the first missing
 * attribute. The two names move through a Parcel in a fixed order, and logState prints them when
 * PresentManager.DEBUG is set.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.daltedex.presentation.service.PresentManager;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SwitchPageToast extends PresentToast {

    private String fromPageName;
    private String toPageName;

    /**
     * fromPageName is checked first, so an element missing both attributes fails with the message
     * "fromPageName". Only absence is rejected, so an empty string is accepted.
     */
    public SwitchPageToast(XmlPullParser parser) {
        super(parser);

        String str;
        if ((str = parser.getAttributeValue(null, "fromPageName")) != null) {
            fromPageName = str;
        } else {
            throw new IllegalArgumentException("fromPageName");
        }

        if ((str = parser.getAttributeValue(null, "toPageName")) != null) {
            toPageName = str;
        } else {
            throw new IllegalArgumentException("toPageName");
        }
    }

    public SwitchPageToast(Parcel source) {
        super(source);
    }

    @Override
    protected void readExtraFromParcel(Parcel src) {
        // Read order must match writeExtraToParcel: fromPageName first, then toPageName.
        fromPageName = src.readString();
        toPageName = src.readString();
    }

    @Override
    protected void writeExtraToParcel(Parcel dest, int flags) {
        // This order must match readExtraFromParcel, since Parcel strings are read back by
        // position.
        dest.writeString(fromPageName);
        dest.writeString(toPageName);
    }

    public static final Parcelable.Creator<SwitchPageToast> CREATOR = new Parcelable.Creator<SwitchPageToast>() {
        @Override
        public SwitchPageToast createFromParcel(Parcel source) {
            return new SwitchPageToast(source);
        }

        @Override
        public SwitchPageToast[] newArray(int size) {
            return new SwitchPageToast[size];
        }
    };

    @Override
    protected void onShown() {

    }

    @Override
    protected void onClosed() {

    }

    @Override
    protected void reset() {

    }

    /**
     * Left empty because the constructor already reads both required attributes.
     */
    @Override
    public void parseAttributes(XmlPullParser xml) throws XmlPullParserException, IOException {

    }

    @Override
    protected void logState() {
        // The string is built only when debugging is on; 128 is just the builder's initial
        // capacity.
        if (PresentManager.DEBUG) {
            StringBuilder builder = new StringBuilder(128);
            builder.append("fromPageName: ").append(fromPageName).append('\n');
            builder.append("toPageName: ").append(toPageName).append('\n');
            Log.d("Noah", builder.toString());
        }
    }

    @Override
    protected void release() {

    }

    /**
     * Returns the name given in XML, or whatever string came back from the Parcel.
     */
    public String getFromPageName() {
        return fromPageName;
    }

    public String getToPageName() {
        return toPageName;
    }
}
