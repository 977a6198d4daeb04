package com.daltedex.business.func.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.daltedex.business.TestBBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class BBaseTestActivityTest {

    /**
     * The activity must finish on create unless the package in the "packageName" extra is
     * installed with the expected signature. Both callers here are refused.
     */
    @Test
    public void debugConsole_refusesACallerWithoutTheSignature() {
        // the default caller is not installed
        assertTrue(Robolectric.buildActivity(BBaseTestActivity.class).setup().get().isFinishing());
        assertEquals("Wrong Signature", ShadowToast.getTextOfLatestToast());

        // a caller installed with another signing key
        PackageInfo caller = new PackageInfo();
        caller.packageName = "some.debug.tool";
        caller.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        // The caller is installed so that the package lookup succeeds. Only the signature
        // comparison can then refuse it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(caller);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBaseTestActivity.class)
                .putExtra("packageName", "some.debug.tool");
        assertTrue(Robolectric.buildActivity(BBaseTestActivity.class, intent).setup().get().isFinishing());
    }
}
