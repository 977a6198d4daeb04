/*
 * Describes a toast that carries no data of its own: it parses no attributes and writes nothing
 * extra to a Parcel. Its only effect happens when it is shown, which stamps the current time into
 * the shared PresentManager store.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltedex.presentation.action.TimeSource;
import com.daltedex.presentation.service.PresentManager;

import org.xmlpull.v1.XmlPullParser;

public class StartupToast extends PresentToast {
    // @fmt.off
    public StartupToast(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Left empty, so any attributes on the startup element are ignored.
     */
    @Override
    public void parseAttributes(XmlPullParser xml) {

    }

    public StartupToast(Parcel source) {
        super(source);
    }

    /**
     * Nothing is read here because writeExtraToParcel writes nothing, which keeps the two sides in
     * step.
     */
    @Override
    protected void readExtraFromParcel(Parcel src) {

    }

    @Override
    protected void writeExtraToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<StartupToast> CREATOR = new Parcelable.Creator<StartupToast>() {
        @Override
        public StartupToast createFromParcel(Parcel source) {
            return new StartupToast(source);
        }

        @Override
        public StartupToast[] newArray(int size) {
            return new StartupToast[size];
        }
    };

    @Override
    protected void onShown() {
        // Showing only records the current time as the last startup time in the shared store;
        // nothing is drawn, and onClosed, reset and release have nothing to undo.
        PresentManager.getInstance().getStore().setLastStartupTime(TimeSource.now());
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
    protected void release() {

    }
    // @fmt.on
}
