/*
 * A toast variant that adds nothing to PresentToast. Both constructors pass straight to the
 * superclass, no extra fields are written to or read from a Parcel, and each lifecycle hook and
 * the extra-tag parser is empty. Its own code only supplies the Parcelable.Creator that Android
 * uses to rebuild instances of this exact type.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

public class CloudInputToast extends PresentToast {

    public CloudInputToast(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Android looks this static field up by the name CREATOR when unparcelling, so it must stay
     * public, static and named as it is; without it the type could not be read back from a Parcel.
     */
    public static final Parcelable.Creator<CloudInputToast> CREATOR = new Parcelable.Creator<CloudInputToast>() {
        @Override
        public CloudInputToast createFromParcel(Parcel source) {
            return new CloudInputToast(source);
        }

        @Override
        public CloudInputToast[] newArray(int size) {
            // The returned array has the requested length with every element null.
            return new CloudInputToast[size];
        }
    };

    /**
     * Used by createFromParcel; all state restoration is left to the superclass constructor.
     */
    public CloudInputToast(Parcel source) {
        super(source);
    }

    /* (non-Javadoc)
    * @see com.daltedex.presentation.service.toast.PresentToast#onReady()
    */
    @Override
    protected void onReady() {
    }

    /* (non-Javadoc)
    * @see com.daltedex.presentation.service.toast.PresentToast#readExtraFromParcel(android.os.Parcel)
    */
    @Override
    protected void readExtraFromParcel(Parcel source) {
    }

    /* (non-Javadoc)
    * @see com.daltedex.presentation.service.toast.PresentToast#writeExtraToParcel(android.os.Parcel, int)
    */
    @Override
    protected void writeExtraToParcel(Parcel dest, int flags) {
    }

    /* (non-Javadoc)
    * @see com.daltedex.presentation.service.toast.PresentToast#parseExtraTag(org.xmlpull.v1.XmlPullParser)
    */
    @Override
    public void parseExtraTag(XmlPullParser parser) {
    }

    /* (non-Javadoc)
    * @see com.daltedex.presentation.service.toast.PresentToast#onShown()
    */
    @Override
    protected void onShown() {
    }

    /* (non-Javadoc)
    * @see com.daltedex.presentation.service.toast.PresentToast#onClicked()
    */
    @Override
    protected void onClicked() {
    }

    /* (non-Javadoc)
    * @see com.daltedex.presentation.service.toast.PresentToast#onClosed()
    */
    @Override
    protected void onClosed() {
    }

    /* (non-Javadoc)
    * @see com.daltedex.presentation.service.toast.PresentToast#onExpired()
    */
    @Override
    protected void onExpired() {
    }
}
