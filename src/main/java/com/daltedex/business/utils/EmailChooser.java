/*
 * Opens a mail chooser for a mailto message to the given address, with the app label as subject
 * and any additional info as body text; a null address or null info becomes an empty string.
 */
package com.daltedex.business.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Lets the user pick a mail app to send a message, with the given additional info as its text.
 */
public class EmailChooser {
    private final Context mContext;
    private final String mAddress;
    private String mAdditionalInfo = "";

    public EmailChooser(Context context, String address) {
        mContext = context;
        mAddress = address == null ? "" : address;
    }

    public void setAdditionalInfo(String info) {
        mAdditionalInfo = info == null ? "" : info;
    }

    public void show() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mAddress));
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString());
        intent.putExtra(Intent.EXTRA_TEXT, mAdditionalInfo);
        // A null title lets the system use its default chooser title.
        Intent chooser = Intent.createChooser(intent, null);
        // Needed because the given context may not be an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooser);
    }
}
