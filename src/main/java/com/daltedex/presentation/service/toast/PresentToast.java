package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.presentation.action.TimeSource;
import com.daltedex.presentation.service.action.PresentAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One presentation ("toast") of the promo rules, read from its element: id (required), key (the
 * id unless given), title, resourcePath (ready once it exists), expireTime (ms, 0 never) and
 * notifyService. Its kinds override the hooks below, which do nothing here.
 */
public abstract class PresentToast implements Parcelable {
    private static final String TAG = "PresentToast";

    private String id;
    private String key;
    private String title;
    private String resourcePath;
    private long expireTime;
    private boolean readyNotified;
    /** Whether an action of this toast is told to the presentation client. */
    public boolean notifyService;
    /** 0 until the toast is presented, then 1. */
    public int state;
    private final List<PresentAction> actions = new ArrayList<>();

    /**
     * Throws IllegalArgumentException when id is missing or empty. An empty key falls back to the
     * id. A non-numeric expireTime throws NumberFormatException, and notifyService is false unless
     * the attribute reads "true", ignoring case.
     */
    protected PresentToast(XmlPullParser parser) {
        id = parser.getAttributeValue(null, "id");
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("id");
        }
        key = parser.getAttributeValue(null, "key");
        if (TextUtils.isEmpty(key)) {
            key = id;
        }
        title = parser.getAttributeValue(null, "title");
        resourcePath = parser.getAttributeValue(null, "resourcePath");
        String expire = parser.getAttributeValue(null, "expireTime");
        expireTime = TextUtils.isEmpty(expire) ? 0 : Long.parseLong(expire);
        notifyService = Boolean.parseBoolean(parser.getAttributeValue(null, "notifyService"));
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. readyNotified and the
     * actions are not parcelled, so a toast read back starts with neither.
     */
    protected PresentToast(Parcel in) {
        id = in.readString();
        key = in.readString();
        title = in.readString();
        resourcePath = in.readString();
        expireTime = in.readLong();
        notifyService = in.readInt() != 0;
        state = in.readInt();
        readExtraFromParcel(in);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(resourcePath);
        dest.writeLong(expireTime);
        dest.writeInt(notifyService ? 1 : 0);
        dest.writeInt(state);
        writeExtraToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public List<PresentAction> getActions() {
        return actions;
    }

    /**
     * An expireTime of 0 or less never expires. Otherwise the toast expires strictly after that
     * instant: with expireTime 1000 it is still live at now 1000 and expired at 1001.
     */
    public boolean isExpired() {
        return expireTime > 0 && TimeSource.now() > expireTime;
    }

    /**
     * Ready when it needs no resource or its resource is there.
     */
    public boolean isReady() {
        return TextUtils.isEmpty(resourcePath) || new File(resourcePath).exists();
    }

    /**
     * The user acted on the toast (its action runs).
     */
    public void onAction() {
        onClicked();
    }

    /**
     * Called when its config is prepared.
     */
    public final void prepare() {
        // Expiry is checked first, so an expired toast never gets onReady. onReady runs at most
        // once per instance, however often prepare is called.
        if (isExpired()) {
            onExpired();
        } else if (!readyNotified && isReady()) {
            readyNotified = true;
            onReady();
        }
    }

    /**
     * The toast has been presented.
     */
    public final void present() {
        // Set before onShown so the hook already sees the presented state.
        state = 1;
        onShown();
    }

    /**
     * Its config has been replaced.
     */
    public final void dispose() {
        // onClosed runs only for a toast that was presented. reset and release run either way, in
        // that order.
        if (state == 1) {
            onClosed();
        }
        reset();
        release();
    }

    public final void dumpState() {
        Log.d(TAG, id + " key=" + key + " state=" + state + " expired=" + isExpired() + " ready=" + isReady());
        logState();
    }

    /** Reads the kind's own attributes (the parser is on the toast's start tag). */
    public void parseAttributes(XmlPullParser parser) throws XmlPullParserException, IOException {
    }

    /** Reads a child element of the toast that is not an action. */
    public void parseExtraTag(XmlPullParser parser) throws XmlPullParserException, IOException {
    }

    protected void readExtraFromParcel(Parcel source) {
    }

    protected void writeExtraToParcel(Parcel dest, int flags) {
    }

    protected void onReady() {
    }

    protected void onShown() {
    }

    protected void onClicked() {
    }

    protected void onClosed() {
    }

    protected void onExpired() {
    }

    protected void reset() {
    }

    protected void logState() {
    }

    protected void release() {
    }
}
