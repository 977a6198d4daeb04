/*
 * A PresentToast kind that adds no state: both constructors hand over to the base class, which
 * reads the common attributes from XML or from a Parcel.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Toast after a free call hangs up; nothing of its own.
 */
public class FreecallHangupToast extends PresentToast {

    public FreecallHangupToast(XmlPullParser parser) {
        super(parser);
    }

    public FreecallHangupToast(Parcel source) {
        super(source);
    }

    /**
     * The base constructor reads the Parcel in the same order that writeToParcel wrote it, and
     * that method is final, so nothing extra is read here.
     */
    public static final Parcelable.Creator<FreecallHangupToast> CREATOR = new Parcelable.Creator<FreecallHangupToast>() {
        @Override
        public FreecallHangupToast createFromParcel(Parcel source) {
            return new FreecallHangupToast(source);
        }

        @Override
        public FreecallHangupToast[] newArray(int size) {
            return new FreecallHangupToast[size];
        }
    };
}
