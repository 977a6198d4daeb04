/*
 * Checks that BBaseAppWallAssist gives the app-wall library its values from bbase: the server
 * authority, a non-empty token, the ezalter experiment mark, a JavaScript interface on a WebView
 * and toolbar views from a proxy. The test first waits up to 10 s for bbase to obtain its token,
 * because the values checked below depend on it.
 */
package com.daltedex.business.func.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.business.TestBBaseApp;
import com.daltedex.business.bbase;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.SharePreUtils;
import com.gbmx.aw.assist.AppWallAssist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class BBaseAppWallAssistTest {

    @Test
    public void appWall_getsTheServerTokenAndTheAppsToolbarView() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Pumps the main looper every 10 ms until the token is set or the 10000 ms deadline
        // passes.
        while (bbase.getToken().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AppWallAssist assist = new BBaseAppWallAssist();
        String server = SharePreUtils.getInstance().getString(DavinciHelper.CUSTOM_SERVER, "");
        // getServerUrl is compared with the encoded authority of the stored URL (host plus any
        // port), not with the full URL.
        assertEquals(Uri.parse(server).getEncodedAuthority(), assist.getServerUrl());
        assertFalse(assist.getToken().isEmpty());
        assertEquals(bbase.ezalter().getExperimentMark(), assist.getEzalterExperimentMark());

        WebView web = new WebView(RuntimeEnvironment.getApplication());
        assist.addCustomJavaScriptInterface(web);
        assertTrue(shadowOf(web).getJavascriptInterface("BBaseJsInterface") != null);

        FrameLayout toolbar = new FrameLayout(RuntimeEnvironment.getApplication());
        assist.appendViewInToolbar(RuntimeEnvironment.getApplication(), toolbar);
        // With no assist part proxy set, appendViewInToolbar adds nothing.
        assertEquals(0, toolbar.getChildCount());
        // The lambda adds one TextView per call, so the second appendViewInToolbar call leaves
        // exactly one child.
        bbase.appwall().setAssistPartProxy((context, layout) -> layout.addView(new TextView(context)));
        assist.appendViewInToolbar(RuntimeEnvironment.getApplication(), toolbar);
        assertEquals(1, toolbar.getChildCount());
    }
}
