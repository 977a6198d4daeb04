// Stand-in for the Xinge (Tencent XG) push SDK's register result (not served): the token the
// stand-in push server gave the device, under the getter the app reads it with.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String account;

    XGPushRegisterResult(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
