/*
 * Builds a non-cancelable AlertDialog from the dlg_privacy_policy layout and returns it already
 * showing, so the caller can track or dismiss it. Accept stores all three consent flags before
 * telling the listener. Cancel only tells the listener and stores nothing, so needShow stays true.
 * Tapping the link tells the listener and then opens the region's policy page, leaving the dialog
 * open.
 */
package com.daltedex.tark.privacy.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltedex.business.bbase;
import com.daltedex.privacywrapper.R;
import com.daltedex.tark.privacy.IRegionURL;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;

/**
 * The consent dialog: the policy text, a link to the policy of the device's region, Accept (which
 * records the consent) and Cancel.
 */
public final class PrivacyDialogUtils {
    private PrivacyDialogUtils() {
    }

    public static AlertDialog showDialog(final Context context, final PrivacyPolicyBuilder builder) {
        View content = LayoutInflater.from(context).inflate(R.layout.dlg_privacy_policy, null);
        TextView link = content.findViewById(R.id.privacy_policy_link);
        // A null or empty linkText falls back to the built-in link string.
        link.setText(TextUtils.isEmpty(builder.linkText) ? context.getString(R.string.privacy_policy_link) : builder.linkText);
        // OR-ing the underline flag keeps the view's existing paint flags.
        link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onClickLink();
                }
                // The listener hears of the tap even when no policy page can be opened.
                openPolicy(context);
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.privacy_policy_title)
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_policy_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The flags are applied before onAccept, so the listener already sees
                        // isAccepted as true and getSubscribeAdvertisementChoice as 1.
                        PrivacyPolicyHelper helper = PrivacyPolicyHelper.getInst(context);
                        helper.setAccepted(true);
                        helper.setUsageCollectEnabled(true);
                        helper.setSubscribeAdvertisementEnabled(true);
                        if (builder.listener != null) {
                            builder.listener.onAccept();
                        }
                    }
                })
                .setNegativeButton(R.string.privacy_policy_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.listener != null) {
                            builder.listener.onCancel();
                        }
                    }
                })
                .create();
        // Because the dialog is not cancelable, back presses and outside taps do nothing.
        // AlertDialog dismisses itself after either button.
        dialog.show();
        return dialog;
    }

    private static void openPolicy(Context context) {
        // When the host supplies no URLs the tap ends here, having reached only the listener.
        IRegionURL urls = bbase.ibc().getPrivacyPolicyURL();
        if (urls == null) {
            return;
        }
        String region = PrivacyPolicyHelper.getInst(context).getCurrentCountryRegions();
        // Follows the same region order as the helper, and OTHER maps to getOther.
        String url = PrivacyPolicyHelper.REGION_EEA.equals(region) ? urls.getEEA()
                : PrivacyPolicyHelper.REGION_US.equals(region) ? urls.getUS()
                : PrivacyPolicyHelper.REGION_CHINA.equals(region) ? urls.getCN() : urls.getOther();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // NEW_TASK lets the page open when the context is not an activity, for example the
        // application context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
