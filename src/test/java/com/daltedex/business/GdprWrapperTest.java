/*
 * Robolectric tests of the GDPR consent flow. The GdprWrapper singleton decides whether a consent
 * dialog is due from two inputs: the region of the default locale and the PrivacyPolicyHelper
 * accepted flag. The tests read that decision from the wrapper's support LiveData and from
 * bbase.gdprV2(). Both tests change the JVM-wide default locale and the shared accepted flag, so
 * the After hook puts back the locale captured when the test instance was created.
 */
package com.daltedex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.privacywrapper.GdprWrapper;
import com.daltedex.privacywrapper.bean.SupportGdprResult;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class GdprWrapperTest {
    /**
     * Read when the test instance is created, before any test sets a new default, so restoreLocale
     * can put it back afterwards.
     */
    private final Locale locale = Locale.getDefault();

    /**
     * Locale.setDefault changes the whole JVM, so without this a GERMANY default could carry into
     * later tests that assume another region.
     */
    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Sends the app to the background and back, which makes the wrapper decide again. */
    private static SupportGdprResult decide(GdprWrapper wrapper) throws InterruptedException {
        wrapper.onAppBackground();
        wrapper.onLaunchStart();
        // Polls for up to 10000 ms. Each pass idles the main looper so posted work runs, then
        // sleeps 20 ms so background work can progress. On timeout it returns whatever value is
        // present, possibly null, and the callers assert on it.
        long end = System.currentTimeMillis() + 10000;
        while (wrapper.getSupportLiveData().getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return wrapper.getSupportLiveData().getValue();
    }

    @Test
    public void decidesByRegion() throws Exception {
        // One singleton is reused for all three cases, so each decide call makes a new decision on
        // the same shared wrapper state.
        GdprWrapper wrapper = GdprWrapper.Companion.getInstance(RuntimeEnvironment.getApplication());
        PrivacyPolicyHelper helper = PrivacyPolicyHelper.getInst(RuntimeEnvironment.getApplication());
        // Starts from not-accepted so the region alone drives the first two results, whatever an
        // earlier test left in the helper.
        helper.setAccepted(false);

        // outside the EEA the built-in support config says no consent dialog
        Locale.setDefault(Locale.US);
        SupportGdprResult us = decide(wrapper);
        assertNotNull(us);
        assertFalse(us.getSupport());
        assertFalse(bbase.gdprV2().canShowPolicyGuideDialog());

        // in the EEA the dialog is due until the user accepts
        Locale.setDefault(Locale.GERMANY);
        // Checks that the helper maps the German locale to EEA before the wrapper decides, so a
        // failure here points at region lookup rather than at the wrapper.
        assertEquals("EEA", helper.getCurrentCountryRegions());
        SupportGdprResult eea = decide(wrapper);
        assertNotNull(eea);
        assertTrue(eea.getSupport());
        assertTrue(bbase.gdprV2().canShowPolicyGuideDialog());

        // once accepted, no region asks again
        helper.setAccepted(true);
        // Locale.GERMANY is still the default here, so this shows the accepted flag overrides an
        // EEA region.
        assertFalse(decide(wrapper).getSupport());
        assertFalse(bbase.gdprV2().canShowPolicyGuideDialog());
    }

    @Test
    public void consentDialog_cancelGoesBack_acceptGivesConsent() throws Exception {
        // The locale and the not-accepted flag are set before the singletons are fetched, so the
        // decision made later sees an EEA user without consent.
        Locale.setDefault(Locale.GERMANY);
        PrivacyPolicyHelper helper = PrivacyPolicyHelper.getInst(RuntimeEnvironment.getApplication());
        helper.setAccepted(false);
        GdprWrapper wrapper = GdprWrapper.Companion.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // AppCompat dialogs need an AppCompat theme, and it must be applied to the not-yet-created
        // activity before setup runs onCreate.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        List<String> outcomes = new ArrayList<>();
        // The listener is only registered here; the test then calls decide and expects a dialog to
        // be showing, so the dialog follows the decision rather than this call.
        wrapper.tryShowingGdpr(activity, activity, new GdprWrapper.OnDefaultGdprListener() {
            @Override
            public void onGdprProcessed() {
                outcomes.add("processed");
            }

            @Override
            public void onCancel() {
                outcomes.add("cancel");
            }

            @Override
            public void onClickLink() {
                outcomes.add("link");
            }
        });

        decide(wrapper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The link is clicked before the negative button, so outcomes shows the link reported on
        // its own and before the cancel.
        dialog.findViewById(com.daltedex.privacywrapper.R.id.privacy_policy_link).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any listener callbacks posted to the main looper before the order of
        // outcomes is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("link", "cancel"), outcomes);
        // Cancel leaves the flag false, which is why the second decide is expected to show the
        // dialog again.
        assertFalse(helper.isAccepted());

        decide(wrapper);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is the accept path: it appends processed after the earlier entries,
        // sets accepted, and turns canShowPolicyGuideDialog false.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("link", "cancel", "processed"), outcomes);
        assertTrue(helper.isAccepted());
        assertFalse(bbase.gdprV2().canShowPolicyGuideDialog());
    }
}
