/*
 * A placeholder toast type that only fulfils the PresentToast contract: it stores nothing of its
 * own, parcels no extra data and reacts to no lifecycle event. Building it from XML or from a
 * Parcel defers wholly to the superclass, so its state is whatever PresentToast parses and
 * restores.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

public class DummyToast extends PresentToast {

    public DummyToast(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Required by Parcelable: Android reads this static field by name to turn a Parcel back into a
     * DummyToast.
     */
    public static final Parcelable.Creator<DummyToast> CREATOR = new Parcelable.Creator<DummyToast>() {
        @Override
        public DummyToast createFromParcel(Parcel source) {
            return new DummyToast(source);
        }

        @Override
        public DummyToast[] newArray(int size) {
            // Returns an array of the requested size whose elements all start null.
            return new DummyToast[size];
        }
    };

    /**
     * Parcel counterpart to the parser constructor; in this file it is called only from
     * createFromParcel.
     */
    public DummyToast(Parcel source) {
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
