/*
 * A toast type whose single action is stamping the time it was shown into the shared present
 * store. onShown fetches the store from the PresentManager singleton and sets its popup time to
 * TimeSource.now(). Every other hook, the extra-tag parser and both parcel hooks are empty, and
 * the constructors and CREATOR only rebuild the toast through PresentToast.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltedex.presentation.action.TimeSource;
import com.daltedex.presentation.service.PresentManager;
import com.daltedex.presentation.service.store.PresentStore;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PopupToast extends PresentToast {

    public PopupToast(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Android reads this field by name to rebuild a PopupToast from a Parcel; no extra fields are
     * parcelled, so the rebuilt copy carries only the superclass state.
     */
    public static final Parcelable.Creator<PopupToast> CREATOR = new Parcelable.Creator<PopupToast>() {
        @Override
        public PopupToast createFromParcel(Parcel source) {
            return new PopupToast(source);
        }

        @Override
        public PopupToast[] newArray(int size) {
            return new PopupToast[size];
        }
    };

    public PopupToast(Parcel source) {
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
        // The store is fetched from the singleton on each call rather than held by the toast.
        PresentStore presents = PresentManager.getInstance().getStore();
        // setPopupTime is called without this toast's id, so the time recorded here is not keyed
        // to this particular toast.
        presents.setPopupTime(TimeSource.now());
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
