package com.daltedex.business.func.firebase.push.model;

import com.google.gson.annotations.SerializedName;

/**
 * The receiver setting: 1 when peer messages to this device are forbidden.
 */
public class PushSettingResult extends BaseResult {
    @SerializedName("p2p_forbidden")
    private int p2pForbidden;

    public boolean isForbidden() {
        // Only 1 counts as forbidden; 0, a missing field or any other value reads as allowed.
        return p2pForbidden == 1;
    }
}
