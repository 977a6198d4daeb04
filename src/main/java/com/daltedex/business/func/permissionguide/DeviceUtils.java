package com.daltedex.business.func.permissionguide;

import java.lang.reflect.Method;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * A system property, "" when it is unset or cannot be read; never null.
     */
    public static String getProperty(String key) {
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection, and any
            // failure gives "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, "");
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
