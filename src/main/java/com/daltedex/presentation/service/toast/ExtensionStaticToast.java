/*
 * Passes both the XML parser and the Parcel straight to PresentToast's constructors. It overrides
 * nothing, so parsing, parceling and every hook stay as the base class has them.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Toast of an extension's static content; nothing of its own.
 */
public class ExtensionStaticToast extends PresentToast {

    public ExtensionStaticToast(XmlPullParser parser) {
        super(parser);
    }

    public ExtensionStaticToast(Parcel source) {
        super(source);
    }

    /**
     * Returning this subclass from the creator means a parcelled toast comes back as an
     * ExtensionStaticToast, not just a PresentToast.
     */
    public static final Parcelable.Creator<ExtensionStaticToast> CREATOR = new Parcelable.Creator<ExtensionStaticToast>() {
        @Override
        public ExtensionStaticToast createFromParcel(Parcel source) {
            return new ExtensionStaticToast(source);
        }

        @Override
        public ExtensionStaticToast[] newArray(int size) {
            return new ExtensionStaticToast[size];
        }
    };
}
