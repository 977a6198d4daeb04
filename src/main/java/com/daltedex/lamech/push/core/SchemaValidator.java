package com.daltedex.lamech.push.core;

import android.os.RemoteException;
import android.text.TextUtils;

import com.daltedex.lamech.push.DataType;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.model.LamechEvent;

/**
 * Accepts an event only when it has an id and data that reads as the schema of its data type.
 */
class SchemaValidator {

    boolean validate(LamechEvent event, boolean isNewArrival) throws RemoteException {
        // The data must be a JSON object.
        if (event == null || TextUtils.isEmpty(event.getPushId()) || event.getData() == null || !event.getData().isJsonObject()) {
            return false;
        }
        try {
            // An absent or unknown data type makes valueOf throw, and the event is refused.
            return LamechPush.GSON.fromJson(event.getData(), DataType.valueOf(event.getDataType()).getSchemaClass()) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
