package com.daltedex.pigeon.push.message;

import com.daltedex.business.R;
import com.daltedex.business.bbase;
import com.daltedex.presentation.service.PresentManager;
import com.daltedex.push.UploadTokenRequest;

/**
 * Binds or unbinds ("bind", "unbind") the device's Xinge token (settings "XINGE" when the command
 * is made) with the framework's server; a bind that succeeds marks the token sent.
 */
public class PushCommand extends UploadTokenRequest {
    public static final String PLATFORM_XINGE = "XINGE";

    public PushCommand(String type) {
        PresentManager manager = PresentManager.getInstance();
        this.type = type;
        serverUrl = PresentManager.getDomainName();
        authToken = bbase.getToken();
        platform = PLATFORM_XINGE;
        // The token is read once when the command is made; later changes are not picked up.
        thirdpartyToken = manager.getSettings().getString(PLATFORM_XINGE);
        accessId = manager.getContext().getString(R.string.xg_access_id);
    }

    @Override
    protected void onResult(Boolean success) {
        // Only a successful bind sets the flag; an unbind leaves it as it was.
        if (success && BIND_ACTION.equals(type)) {
            PresentManager.getInstance().getSettings().putBoolean(PLATFORM_XINGE, true);
        }
    }
}
