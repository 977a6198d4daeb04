/*
 * Robolectric tests of two debug tools: the debug console activity, which must finish with a
 * "Wrong Signature" toast for a caller that is not installed or is signed with another key, and
 * the local experiment sheet, whose rows must rebind cleanly when recycled and write each chosen
 * variant to a JSON file on external storage. The tests share no state except the static
 * EzalterClient.localDebug flag, which the second test turns off again in its finally block.
 */
package com.daltedex.business.func.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daltedex.business.R;
import com.daltedex.business.TestBBaseApp;
import com.daltedex.business.utils.JsonTools;
import com.daltedex.ezalter.EzalterClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class BBaseTestActivityTest {

    @Test
    public void debugConsole_refusesACallerWithoutTheSignature() {
        // the default caller is not installed
        assertTrue(Robolectric.buildActivity(BBaseTestActivity.class).setup().get().isFinishing());
        // The toast is read right after setup, so the signature check and its toast have already
        // happened by then.
        assertEquals("Wrong Signature", ShadowToast.getTextOfLatestToast());

        // a caller installed with another signing key
        PackageInfo caller = new PackageInfo();
        caller.packageName = "some.debug.tool";
        caller.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        // Installing the package through the shadow package manager makes the caller count as
        // installed, so only the signature comparison is left to refuse it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(caller);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBaseTestActivity.class)
                .putExtra("packageName", "some.debug.tool");
        assertTrue(Robolectric.buildActivity(BBaseTestActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void localExpSheet_aRecycledRowShowsItsOwnSuite_andEachChoiceIsWritten() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LocalExpTestFragment sheet = new LocalExpTestFragment();
        sheet.show(activity.getSupportFragmentManager(), "BBase-Ezalter");
        shadowOf(Looper.getMainLooper()).idle();
        // the app bundles no suites: the sheet is given two as its asset list
        Method list = LocalExpTestFragment.class.getDeclaredMethod("updateRecyclerView", java.util.List.class);
        list.setAccessible(true);
        list.invoke(sheet, Arrays.asList(
                JsonTools.fromJson("{diversion:home_tag,base_exp_name:home,exps:[{exp_name:home_a},{exp_name:home_b}]}", LocalExpsBean.class),
                JsonTools.fromJson("{diversion:other_tag,base_exp_name:other,exps:[{exp_name:other_a}]}", LocalExpsBean.class)));
        RecyclerView rows = sheet.getView().findViewById(R.id.recycler_view);
        // One holder is bound to row 1 and then to row 0, as a recycled view would be; the group
        // must then hold only row 0's two variants, so nothing is left over from row 1's single
        // variant.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        RadioGroup variants = holder.itemView.findViewById(R.id.exps);
        try {
            rows.getAdapter().bindViewHolder(holder, 1);
            rows.getAdapter().bindViewHolder(holder, 0);
            assertEquals(2, variants.getChildCount());
            assertEquals("home_a", ((RadioButton) variants.getChildAt(0)).getText().toString());

            // The file name comes from row 0's base_exp_name ("home"), under ezalter/<package>/ on
            // external storage.
            File written = new File(Environment.getExternalStorageDirectory(), "ezalter/" + activity.getPackageName() + "/exp_suite_home.json");
            ((RadioButton) variants.getChildAt(0)).setChecked(true);
            // The file is read straight after the check, so checking a button must write it at
            // once.
            assertTrue(new String(Files.readAllBytes(written.toPath())).contains("home_a"));
            ((RadioButton) variants.getChildAt(1)).setChecked(true);
            String choice = new String(Files.readAllBytes(written.toPath()));
            // After switching to home_b the file gives home_b the whole flow range 0 to 100 and no
            // longer names home_a.
            assertTrue(choice, choice.contains("\"exp_name\":\"home_b\",\"flow_left\":0,\"flow_right\":100"));
            assertFalse(choice, choice.contains("home_a"));
        } finally {
            // The flag is static, so it is reset here to keep it from carrying into later tests in
            // the same run.
            EzalterClient.localDebug = false;
        }
    }
}
