/*
 * A toolbar toast with no extra attributes or parcel data. Its only behaviour is recording, when
 * shown, the time that ToastFactory.canShow later compares with the toolbar interval.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltedex.presentation.action.TimeSource;
import com.daltedex.presentation.service.PresentManager;

import org.xmlpull.v1.XmlPullParser;

public class ToolbarToast extends PresentToast {

    public ToolbarToast(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public void parseAttributes(XmlPullParser parser) {
    }

    @Override
    protected void onShown() {
        // Stores TimeSource.now() rather than reading a clock directly, so canShow, which also
        // calls TimeSource.now(), measures the interval on the same time source.
        PresentManager.getInstance().getStore().setToolbarLastShown(TimeSource.now());
    }

    @Override
    protected void onClosed() {
    }

    @Override
    protected void reset() {
    }

    @Override
    protected void logState() {
    }

    @Override
    protected void release() {}

    @Override
    protected void readExtraFromParcel(Parcel in) {
    }

    @Override
    protected void writeExtraToParcel(Parcel dest, int flags) {
    }

    /**
     * Rebuilds instances through the Parcel constructor. The extra parcel hooks are empty, so
     * nothing beyond the base class's data is read or written.
     */
    public static final Parcelable.Creator<ToolbarToast> CREATOR = new Parcelable.Creator<ToolbarToast>() {
        @Override
        public ToolbarToast[] newArray(int size) {
            return new ToolbarToast[size];
        }

        @Override
        public ToolbarToast createFromParcel(Parcel in) {
            return new ToolbarToast(in);
        }
    };

    public ToolbarToast(Parcel in) {
        super(in);
    }

}
