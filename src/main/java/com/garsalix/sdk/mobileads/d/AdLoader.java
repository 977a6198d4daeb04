package com.garsalix.sdk.mobileads.d;

import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.bean.AdResponse;

/**
 * One ad request to the ad server; the answer arrives once, on the main thread.
 */
public interface AdLoader {
    void setAdFormatter(AdFormatter formatter);

    /**
     * BaseAdLoader passes null here so it no longer hears the answer to an older request.
     */
    void setListener(Listener listener);

    /**
     * reqId identifies this one request; appExtra is the host's extra sent with it.
     */
    void load(String appId, String placementId, String reqId, String appExtra);

    interface Listener {
        void onAdRequestResponse(AdResponse response);

        void onAdRequestError(AdException e);
    }
}
