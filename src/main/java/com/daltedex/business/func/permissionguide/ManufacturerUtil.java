package com.daltedex.business.func.permissionguide;

import android.os.Build;

import java.util.Locale;

public final class ManufacturerUtil {
    private ManufacturerUtil() {
    }

    /**
     * The maker whose permission screens PermissionHelper knows: huawei, meizu, xiaomi, oppo, lenovo,
     * smartisan, zte, or none for any other (stock Android); never null.
     */
    public static String getManufactory() {
        // Locale.US so lowercasing gives the same result in every locale, for example the Turkish
        // dotless i.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        // Honor devices map to huawei and Redmi devices to xiaomi; these two are checked before
        // the list.
        if (maker.contains("huawei") || maker.contains("honor")) {
            return "huawei";
        } else if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return "xiaomi";
        }
        // The first match in this order wins.
        for (String known : new String[]{"meizu", "oppo", "lenovo", "smartisan", "zte"}) {
            if (maker.contains(known)) {
                return known;
            }
        }
        return "none";
    }
}
