/*
 * Adds no fields or hooks to PresentToast. It is built from the toast's XML element or rebuilt
 * from a Parcel, and every base hook keeps its empty behaviour.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Toast of a background image; nothing of its own.
 */
public class BackgroundImageToast extends PresentToast {

    public BackgroundImageToast(XmlPullParser parser) {
        super(parser);
    }

    public BackgroundImageToast(Parcel source) {
        super(source);
    }

    /**
     * Android calls this creator to rebuild the toast. The base constructor reads back the fields
     * that the final writeToParcel wrote, in the same order.
     */
    public static final Parcelable.Creator<BackgroundImageToast> CREATOR = new Parcelable.Creator<BackgroundImageToast>() {
        @Override
        public BackgroundImageToast createFromParcel(Parcel source) {
            return new BackgroundImageToast(source);
        }

        @Override
        public BackgroundImageToast[] newArray(int size) {
            return new BackgroundImageToast[size];
        }
    };
}
