/*
 * Describes a toast that applies quiet-day settings instead of holding display state. Its XML
 * constructor parses three integer attributes and writes each one straight into the shared
 * PresentStore while the element is being parsed. Nothing is kept on the instance or written to a
 * Parcel, and every lifecycle hook is empty.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltedex.presentation.service.PresentManager;
import com.daltedex.presentation.service.store.PresentStore;

import org.xmlpull.v1.XmlPullParser;

public class StrategyToast extends PresentToast {
    // @fmt.off
    public StrategyToast(XmlPullParser parser) {
        super(parser);
        // The store is fetched once, and each setter call below changes shared state at parse
        // time.
        PresentStore store = PresentManager.getInstance().getStore();

        String str;
        if ((str = parser.getAttributeValue(null, "toolbarQuietDays")) != null) {
            // "7" becomes 7 and is stored. "7d" or "" makes parseInt throw; the catch drops the
            // error, the setter is not called, and the other attributes are still read. A negative
            // value such as "-1" parses and is passed on unchanged.
            try {
                store.setToolbarQuietDays(Integer.parseInt(str));
            } catch (Exception e) {
            }
        }

        if ((str = parser.getAttributeValue(null, "statusbarQuietDays")) != null) {
            try {
                store.setStatusbarQuietDays(Integer.parseInt(str));
            } catch (Exception e) {
            }
        }

        if ((str = parser.getAttributeValue(null, "startupQuietDays")) != null) {
            try {
                store.setStartupQuietDays(Integer.parseInt(str));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Left empty because the constructor already reads the only attributes this toast uses.
     */
    @Override
    public void parseAttributes(XmlPullParser xml) {

    }

    /**
     * Rebuilding from a Parcel does not touch the store, so the quiet-day values are applied only
     * when the XML is parsed.
     */
    public StrategyToast(Parcel source) {
        super(source);
    }

    @Override
    protected void readExtraFromParcel(Parcel src) {

    }

    @Override
    protected void writeExtraToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<StrategyToast> CREATOR = new Parcelable.Creator<StrategyToast>() {
        @Override
        public StrategyToast createFromParcel(Parcel source) {
            return new StrategyToast(source);
        }

        @Override
        public StrategyToast[] newArray(int size) {
            return new StrategyToast[size];
        }
    };

    @Override
    protected void onShown() {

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
