package com.seltatix.common;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.act.BaseBabyPredictAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The baby predictor: two names give the entry and percent that their char sum picks. */
@RunWith(RobolectricTestRunner.class)
public class BabyPredictTest {
    public static class Act extends BaseBabyPredictAct {
        @Override protected void onBackRecordSave() { }
        @Override protected void onBackRecordClear() { }
    }

    private static String text(Act act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void twoNamesGiveTheirEntryAndPercent() {
        Act act = Robolectric.setupActivity(Act.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) act.findViewById(R.id.et_father_name).findViewById(R.id.et_predict)).setText("Adam");
        ((EditText) act.findViewById(R.id.et_mother_name).findViewById(R.id.et_predict)).setText("Eve");
        // the form is the fragment in container (the activity layout has a button of the same id)
        act.findViewById(R.id.container).findViewById(R.id.btn_baby_predict).performClick();
        shadowOf(Looper.getMainLooper()).idle();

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

    }
}
