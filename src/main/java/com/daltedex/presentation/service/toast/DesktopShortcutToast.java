/*
 * A toast variant whose only behaviour is counting clicks in the shared present store. On each
 * click, if the store marks this toast's id as enabled, it bumps the stored click count and
 * records the click time. The other hooks are empty, and the Parcel constructor and CREATOR simply
 * rebuild the toast through the superclass.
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

public class DesktopShortcutToast extends PresentToast {

    /**
     * Intent action string; nothing in this class sends or handles it.
     */
    public static final String ACTION_HANDLE_SHORTCUT = "intent.action.desktop.SHORTCUT_HANDLE";

    /**
     * Public and mutable; writeExtraToParcel is empty, so this flag is not among the values this
     * class parcels.
     */
    public boolean shortcutHandled = false;

    public DesktopShortcutToast(XmlPullParser parser) throws IllegalArgumentException {
        super(parser);
    }

    public static final Parcelable.Creator<DesktopShortcutToast> CREATOR = new Parcelable.Creator<DesktopShortcutToast>() {
        @Override
        public DesktopShortcutToast createFromParcel(Parcel source) {
            return new DesktopShortcutToast(source);
        }

        @Override
        public DesktopShortcutToast[] newArray(int size) {
            return new DesktopShortcutToast[size];
        }
    };

    public DesktopShortcutToast(Parcel source) {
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

    @Override
    protected void onClicked() {
        // The store comes from the PresentManager singleton, so click data is shared state keyed
        // by toast id rather than kept on this object.
        PresentStore presents = PresentManager.getInstance().getStore();
        String id = getId();
        // Disabled ids are left untouched: neither a count nor a click time is recorded for them.
        if (presents.getBoolean(id, PresentStore.KEY_ENABLED)) {
            int clicks = presents.getInt(id, PresentStore.KEY_CLICK_COUNT);
            // Read-then-write increment: a stored count of 3 becomes 4, and the time from
            // TimeSource.now() is stored alongside it under the same id.
            presents.put(id, PresentStore.KEY_CLICK_COUNT, clicks + 1);
            presents.put(id, PresentStore.KEY_LAST_CLICK_TIME, TimeSource.now());
        }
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
