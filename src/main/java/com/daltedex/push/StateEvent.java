package com.daltedex.push;

import com.daltedex.business.bbase;
import com.daltedex.presentation.service.PresentManager;

/**
 * Binds or unbinds ("bind", "unbind") the device's GCM token with the framework's server; the
 * token is the one kept when the event is made.
 */
public class StateEvent extends UploadTokenRequest {
    public static final String PLATFORM_GCM = "GCM";

    public StateEvent(String type) {
        PresentManager manager = PresentManager.getInstance();
        this.type = type;
        serverUrl = PresentManager.getDomainName();
        authToken = bbase.getToken();
        platform = PLATFORM_GCM;
        // The token and sender id are read once, here. A token refreshed later is not in this
        // event, so a new event is needed to send it.
        thirdpartyToken = manager.getPushTokenStore().getToken(PLATFORM_GCM);
        accessId = manager.getGcmSenderId();
    }
}
