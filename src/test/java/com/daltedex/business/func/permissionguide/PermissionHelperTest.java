/*
 * Checks which intents PermissionHelper hands out. On the default Robolectric device the manager
 * is GoogleImp, which points at this app's details page in Settings. Once the version-name
 * property reads V5, XiaoMiImp's overlay intent carries its guide dialog's layout id as an extra.
 */
package com.daltedex.business.func.permissionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.daltedex.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    @Test
    public void stockAndroidGetsAppDetails_miuiV5GetsItsGuide() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PermissionHelper.getPermissionManager() instanceof PermissionHelper.GoogleImp);
        Intent details = PermissionHelper.getPermissionManager().getPermissionList(app);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        // The property is overridden before getDrawOverlayIntent runs so that the call reads V5.
        // The 0 default makes a missing extra fail the assert instead of throwing.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V5");
        Intent overlay = new PermissionHelper.XiaoMiImp().getDrawOverlayIntent(app);
        assertEquals(R.layout.dialog_pm_xiaomi_guide, overlay.getIntExtra(PermissionHelper.KEY_LAYOUT, 0));
    }
}
