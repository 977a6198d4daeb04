/*
 * A toast type that holds a page url, parcelled as one string. When the superclass reports the
 * toast ready and no url is set, isReady fills it in from the superclass resource path. It adds an
 * index.htm page when that path does not already end in .htm. The remaining hooks are empty, so
 * this default is the only logic here.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class FullscreenToast extends PresentToast {

    /**
     * Null until set from a Parcel, by isReady or by outside code; TextUtils.isEmpty treats null
     * and "" alike as unset.
     */
    public String url;

    public FullscreenToast(XmlPullParser parser) {
        super(parser);
    }

    public static final Parcelable.Creator<FullscreenToast> CREATOR = new Parcelable.Creator<FullscreenToast>() {
        @Override
        public FullscreenToast createFromParcel(Parcel source) {
            return new FullscreenToast(source);
        }

        @Override
        public FullscreenToast[] newArray(int size) {
            return new FullscreenToast[size];
        }
    };

    public FullscreenToast(Parcel source) {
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
        // Read back as the single string written in writeExtraToParcel; a null url comes back
        // null.
        url = source.readString();
    }

    /* (non-Javadoc)
     * @see com.daltedex.presentation.service.toast.PresentToast#writeExtraToParcel(android.os.Parcel, int)
     */
    @Override
    protected void writeExtraToParcel(Parcel dest, int flags) {
        dest.writeString(url);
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
     * @see com.daltedex.presentation.service.toast.PresentToast#isReady()
     */
    @Override
    public boolean isReady() {
        boolean result = super.isReady();
        // Fills the url only when ready, and only once, since later calls see a non-empty url. The
        // returned readiness is super.isReady() unchanged.
        if (result && TextUtils.isEmpty(url)) {
            url = appendIndexPage(getResourcePath());
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.daltedex.presentation.service.toast.PresentToast#onExpired()
     */
    @Override
    protected void onExpired() {
    }

    private String appendIndexPage(String base) {
        // Only a .htm suffix counts: "res/promo/page.htm" is returned as is, while "res/promo"
        // becomes "res/promo/index.htm".
        if (base.endsWith(".htm")) {
            return base;
        }
        return String.format("%s/%s", base, "index.htm");
    }
}
