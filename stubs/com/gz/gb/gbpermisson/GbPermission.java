// Stand-in for the in-house gbpermisson library (not served by Maven Central): a permission request
// that answers from the permissions the host has granted, without showing a system dialog.
package com.gz.gb.gbpermisson;

import android.app.Activity;

public class GbPermission {

    public static Permissions with(Activity activity) {
        return Permissions.from(activity);
    }
}
