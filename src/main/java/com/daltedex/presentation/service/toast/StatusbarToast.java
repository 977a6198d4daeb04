/*
 * A PresentToast kind whose one addition is onShown. Presenting it through the base class's
 * present() sets state to 1 and then stores the current TimeSource time in the manager's store.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltedex.presentation.action.TimeSource;
import com.daltedex.presentation.service.PresentManager;

import org.xmlpull.v1.XmlPullParser;

/**
 * Status bar toast; showing it records the time, which ToastFactory.canShow reads back.
 */
public class StatusbarToast extends PresentToast {

    public StatusbarToast(XmlPullParser parser) {
        super(parser);
    }

    public StatusbarToast(Parcel source) {
        super(source);
    }

    /**
     * Runs after state is set to 1. Each presentation overwrites the stored time, so only the
     * latest showing is kept.
     */
    @Override
    protected void onShown() {
        PresentManager.getInstance().getStore().setStatusbarLastShown(TimeSource.now());
    }

    /**
     * Parcelling writes only the base fields, so the stored show time is not carried along with
     * the toast.
     */
    public static final Parcelable.Creator<StatusbarToast> CREATOR = new Parcelable.Creator<StatusbarToast>() {
        @Override
        public StatusbarToast createFromParcel(Parcel source) {
            return new StatusbarToast(source);
        }

        @Override
        public StatusbarToast[] newArray(int size) {
            return new StatusbarToast[size];
        }
    };
}
