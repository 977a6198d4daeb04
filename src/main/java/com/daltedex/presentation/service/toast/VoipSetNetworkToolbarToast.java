/*
 * Both constructors pass the XML parser or the Parcel straight to ToolbarToast. Its parsing,
 * parceling and hooks are whatever ToolbarToast defines.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Toolbar toast that asks to set up the network for calls; nothing beyond the toolbar toast.
 */
public class VoipSetNetworkToolbarToast extends ToolbarToast {

    public VoipSetNetworkToolbarToast(XmlPullParser parser) {
        super(parser);
    }

    public VoipSetNetworkToolbarToast(Parcel source) {
        super(source);
    }

    /**
     * The creator returns this subclass, so a parcelled toast comes back as a
     * VoipSetNetworkToolbarToast rather than a plain ToolbarToast.
     */
    public static final Parcelable.Creator<VoipSetNetworkToolbarToast> CREATOR = new Parcelable.Creator<VoipSetNetworkToolbarToast>() {
        @Override
        public VoipSetNetworkToolbarToast createFromParcel(Parcel source) {
            return new VoipSetNetworkToolbarToast(source);
        }

        @Override
        public VoipSetNetworkToolbarToast[] newArray(int size) {
            return new VoipSetNetworkToolbarToast[size];
        }
    };
}
