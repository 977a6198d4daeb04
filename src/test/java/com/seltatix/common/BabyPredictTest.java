/*
 * Runs BabyNamePredictAct through its form. An empty mother name leaves no result. Two names give
 * a result page whose percent and entry both follow the char sum of the names. After three
 * predictions the form shows the daily limit with its button disabled. predict fills both name
 * fields, clicks the form's button and idles the looper.
 */
package com.seltatix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import daily.horoscope.act.BabyNamePredictAct;

import static org.robolectric.Shadows.shadowOf;

/** The baby predictor: two names give the entry and percent that their char sum picks; an empty name gives none; three a day. */
@RunWith(RobolectricTestRunner.class)
public class BabyPredictTest {
    private static String text(BabyNamePredictAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Each name field is a layout holding an et_predict EditText, hence the nested lookup.
     */
    private static void predict(BabyNamePredictAct act, String father, String mother) {
        ((EditText) act.findViewById(R.id.et_father_name).findViewById(R.id.et_predict)).setText(father);
        ((EditText) act.findViewById(R.id.et_mother_name).findViewById(R.id.et_predict)).setText(mother);
        // the form is the fragment in container (the activity layout has a button of the same id)
        act.findViewById(R.id.container).findViewById(R.id.btn_baby_predict).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoNamesGiveTheirEntryAndPercent() {
        BabyNamePredictAct act = Robolectric.setupActivity(BabyNamePredictAct.class);
        shadowOf(Looper.getMainLooper()).idle();
        predict(act, "Adam", "");
        // With one name empty, no result view exists and the term label keeps alpha 0.9. The delta
        // of 0 demands that exact value.
        assertNull(act.findViewById(R.id.tv_result_father));
        assertEquals(0.9f, act.findViewById(R.id.tv_predict_term).getAlpha(), 0f);

        predict(act, "Adam", "Eve");
        // The sum adds the UTF-16 codes of the father's then the mother's name:
        // A65+d100+a97+m109+E69+v118+e101 = 659. The percent is then 100 - 659 % 50 = 91%, and the
        // entry is 659 % 12 = 11.
        int sum = 0;
        for (char c : "AdamEve".toCharArray()) sum += c;
        assertEquals("Adam", text(act, R.id.tv_result_father));
        assertEquals((100 - sum % 50) + "%", text(act, R.id.tv_result_percent));
        // 12 entries in baby_predict.json, ids 0..11
        assertEquals("Your baby will be " + new String[]{"a quiet child who listens first and speaks later",
                "a child who asks why about everything", "a child whose laugh fills the house",
                "a child who climbs every tree in sight", "a child who shares toys without being asked",
                "a child who draws on every page", "a child who never stops moving",
                "a child who solves puzzles before you finish them", "a child who looks after friends",
                "a child who sings all day", "a child who thinks before acting",
                "a child who makes friends everywhere"}[sum % 12] + ".", text(act, R.id.tv_result_detail));

        // three a day: back to the form, two more, and the form stops
        for (int i = 0; i < 3; i++) {
            // Back returns from the result to the form. The two extra predictions make three in
            // all, so the third back lands on a form with none left.
            act.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            if (i < 2) predict(act, "Adam", "Eve");
        }
        assertEquals("No predictions left today. Come back tomorrow.", text(act, R.id.tv_remind_times));
        assertFalse(act.findViewById(R.id.container).findViewById(R.id.btn_baby_predict).isEnabled());
    }
}
