// Stand-in for the in-house gbpermisson library (not served by Maven Central): a permission request
// that answers at once from the permissions the host has granted, without showing a system dialog.
package com.gz.gb.gbpermisson;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import com.gz.gb.gbpermisson.callback.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Permissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private Action granted;
    private Action denied;

    private Permissions(Activity activity) {
        this.activity = activity;
    }

    public static Permissions from(Activity activity) {
        return new Permissions(activity);
    }

    public Permissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public Permissions onGranted(Action action) {
        granted = action;
        return this;
    }

    public Permissions onDenied(Action action) {
        denied = action;
        return this;
    }

    /**
     * Calls onGranted with all permissions when each is granted, else onDenied with those that are not.
     */
    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (granted != null) granted.onAction(permissions);
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }
}
