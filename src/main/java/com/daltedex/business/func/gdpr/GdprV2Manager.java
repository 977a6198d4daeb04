/*
 * Wraps PrivacyPolicyHelper for consent as a single instance from getInstance.
 * canShowPolicyGuideDialog asks the helper whether the guide is due, and startToSettingPage builds
 * and shows the privacy dialog with the app's name in its link text. Cancelling that dialog clears
 * acceptance, usage collection and ad subscription in the helper.
 */
package com.daltedex.business.func.gdpr;

import android.app.Activity;

import com.daltedex.business.R;
import com.daltedex.business.bbase;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;
import com.daltedex.tark.privacy.PrivacyPolicyInterface;
import com.daltedex.tark.privacy.ui.PrivacyDialogUtils;
import com.daltedex.tark.privacy.ui.PrivacyPolicyBuilder;

/**
 * Consent, as bbase.gdprV2() hands it out: whether the consent dialog is due, and the settings page
 * where the user gives or withdraws consent.
 */
public final class GdprV2Manager {
    /**
     * Built eagerly with the class; the private constructor keeps it the only instance.
     */
    private static final GdprV2Manager sInstance = new GdprV2Manager();

    private GdprV2Manager() {
    }

    public static GdprV2Manager getInstance() {
        return sInstance;
    }

    public boolean canShowPolicyGuideDialog() {
        return PrivacyPolicyHelper.getInst(bbase.app()).needShow();
    }

    /**
     * Shows the consent dialog; Accept gives consent, Cancel withdraws it.
     */
    public void startToSettingPage(final Activity activity) {
        // The app name from bbase.ibc() is the format argument of usage_guide_title.
        PrivacyPolicyBuilder builder = new PrivacyPolicyBuilder(activity, "PRIVACY_POLICY_SETTING")
                .setPrivacyPolicyLinkText(activity.getString(R.string.usage_guide_title, bbase.ibc().getAppName()))
                .setPrivacyGuideListener(new PrivacyPolicyInterface.OnPrivacyGuideListener() {
                    @Override
                    public void onAccept() {
                    }

                    @Override
                    public void onCancel() {
                        // All three switches are cleared together, so a cancel leaves none of them
                        // set in the helper.
                        PrivacyPolicyHelper helper = PrivacyPolicyHelper.getInst(activity);
                        helper.setAccepted(false);
                        helper.setUsageCollectEnabled(false);
                        helper.setSubscribeAdvertisementEnabled(false);
                    }

                    @Override
                    public void onClickLink() {
                    }
                });
        PrivacyDialogUtils.showDialog(activity, builder);
    }
}
