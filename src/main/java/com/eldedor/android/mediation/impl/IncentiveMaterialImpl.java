package com.eldedor.android.mediation.impl;

import android.content.Context;

public abstract class IncentiveMaterialImpl extends MaterialImpl {
    private float rewardAmount;
    private String rewardName;

    public abstract boolean show(Context context);

    public void onRewarded(float amount, String name) {
        rewardAmount = amount;
        rewardName = name;
    }

    public void onDismiss() {
        onClose();
    }

    public float getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
