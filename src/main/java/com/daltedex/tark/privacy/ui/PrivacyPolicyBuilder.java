package com.daltedex.tark.privacy.ui;

import android.content.Context;

import com.daltedex.tark.privacy.PrivacyPolicyInterface;

/**
 * What the consent dialog shows and whom it tells: the link text and the listener; the source
 * names the place that asks for it.
 */
public class PrivacyPolicyBuilder {
    final Context context;
    final String source;
    PrivacyPolicyInterface.OnPrivacyGuideListener listener;
    /**
     * When null or empty, the string privacy_policy_link is used instead.
     */
    CharSequence linkText;

    public PrivacyPolicyBuilder(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    /**
     * Optional. Without a listener, Accept still stores the consent and the link still opens the
     * policy.
     */
    public PrivacyPolicyBuilder setPrivacyGuideListener(PrivacyPolicyInterface.OnPrivacyGuideListener listener) {
        this.listener = listener;
        return this;
    }

    public PrivacyPolicyBuilder setPrivacyPolicyLinkText(CharSequence linkText) {
        this.linkText = linkText;
        return this;
    }
}
