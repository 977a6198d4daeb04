/*
 * Checks that experiment parameters defined on the server reach the app once a diversion is
 * triggered. Before the test, two suites are set on the server, each holding a single experiment
 * spanning flow 0 to 100. The test triggers only home_tag and polls until title leaves its
 * default. It then checks that home_b's params apply and other_b's do not.
 */
package com.daltedex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.business.func.ezalter.EzalterManager;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class EzalterTest {
    @BeforeClass
    public static void suites() throws Exception {
        // The JSON uses unquoted keys and values, which org.json's parser accepts.
        TestBBaseApp.server().ezalter.setSuites(new JSONArray("[{diversion:home_tag,base_exp_name:home,exps:["
                + "{exp_name:home_b,flow_left:0,flow_right:100,params:{title:B,new_ui:true}}]},"
                + "{diversion:other_tag,base_exp_name:other,exps:[{exp_name:other_b,flow_left:0,flow_right:100,params:{color:red}}]}]"));
    }

    @Test
    public void experimentParam_fromTheServer_reachesTheAppOnceDiverted() throws Exception {
        EzalterManager ezalter = bbase.ezalter();
        ezalter.triggerDiversion("home_tag");
        long end = System.currentTimeMillis() + 10000;
        // The default "A" comes back until the diversion result arrives; the loop idles the main
        // looper so its callbacks run, for up to 10 seconds.
        while (ezalter.getParamStringValue("title", "A").equals("A") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("B", ezalter.getParamStringValue("title", "A"));
        // new_ui comes from the same experiment's params, read as a boolean over the default
        // false.
        assertTrue(ezalter.getParamBoolValue("new_ui", false));
        assertTrue(ezalter.belongsToExperiment("home_b"));
        // The experiment mark names the experiment the app joined.
        assertEquals("home_b", ezalter.getExperimentMark());
        // the other suite's tag was never triggered
        assertEquals("blue", ezalter.getParamStringValue("color", "blue"));
        assertFalse(ezalter.belongsToExperiment("other_b"));
    }
}
