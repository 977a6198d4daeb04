package com.daltedex.tark.privacy;

/**
 * Callbacks of the privacy consent dialog.
 */
public interface PrivacyPolicyInterface {
    /**
     * onClickLink is called before the policy page opens, and the dialog stays up.
     */
    interface OnPrivacyGuideListener {
        void onAccept();

        void onCancel();

        void onClickLink();
    }
}
