/*
 * A toast type that adds no fields or behaviour to PresentToast. Every lifecycle hook is empty,
 * and writeExtraToParcel and readExtraFromParcel move no data, so a parcelled copy holds only what
 * the superclass writes. Its code supplies the two constructors used by the XML and Parcel paths,
 * plus the CREATOR Android needs to recreate it.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExitAppToast extends PresentToast {

    /**
     * XML path: all parsing is done by the superclass, and since parseExtraTag is empty, this
     * class reads no tag itself.
     */
    public ExitAppToast(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Must remain public, static and named CREATOR, since Android finds it by that name when
     * reading a Parcel.
     */
    public static final Parcelable.Creator<ExitAppToast> CREATOR = new Parcelable.Creator<ExitAppToast>() {
        @Override
        public ExitAppToast createFromParcel(Parcel source) {
            return new ExitAppToast(source);
        }

        @Override
        public ExitAppToast[] newArray(int size) {
            return new ExitAppToast[size];
        }
    };

    /**
     * Called from createFromParcel above; state is restored only through super(source).
     */
    public ExitAppToast(Parcel source) {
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
    public void parseExtraTag(XmlPullParser parser) throws XmlPullParserException, IOException {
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
