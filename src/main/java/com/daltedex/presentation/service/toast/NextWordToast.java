/*
 * A toast type with no state or behaviour of its own. Both constructors hand off to PresentToast,
 * the parcel hooks read and write nothing, and every lifecycle hook and the extra-tag parser are
 * empty. What it contributes is a distinct concrete type with its own Parcelable.Creator, so a
 * parcelled instance comes back as a NextWordToast.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

public class NextWordToast extends PresentToast {

    public NextWordToast(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Android locates this public static field by its exact name when unparcelling; renaming or
     * removing it breaks reading this type from a Parcel.
     */
    public static final Parcelable.Creator<NextWordToast> CREATOR = new Parcelable.Creator<NextWordToast>() {
        @Override
        public NextWordToast createFromParcel(Parcel source) {
            return new NextWordToast(source);
        }

        @Override
        public NextWordToast[] newArray(int size) {
            // Returns an array of the requested length with null elements.
            return new NextWordToast[size];
        }
    };

    /**
     * Called from createFromParcel; restores only what the superclass reads.
     */
    public NextWordToast(Parcel source) {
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
