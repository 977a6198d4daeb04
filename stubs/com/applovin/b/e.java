// Stand-in for the AppLovin SDK (an ad service, so a plain stand-in here), under the short names the
// adapters call: the reward listener.
package com.applovin.b;

import java.util.Map;

public interface e {
    void userRewardVerified(a ad, Map<String, String> response);

    void userOverQuota(a ad, Map<String, String> response);

    void userRewardRejected(a ad, Map<String, String> response);

    void validationRequestFailed(a ad, int errorCode);

    void userDeclinedToViewAd(a ad);
}
