/*
 * Debug screen with one button that flips the bbase debug flag and saves the new value to
 * preferences. After each flip, the button label is rebuilt from the flag.
 */
package daily.horoscope.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.daltedex.business.base.BBaseActivity;
import com.daltedex.business.bbase;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.AppPrefs;

public class TestAct extends BBaseActivity {
    private Button debugBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test);
        bindViews();

        refreshDebugText();
    }

    private  void bindViews() {
        debugBtn = findViewById(R.id.btn_test_debug);
        debugBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the negation of the current flag. It is applied through
                // bbase.Ext and also persisted, so the flag and the preference change together.
                boolean debug = !bbase.isDebug();
                bbase.Ext.setDebug(debug);
                AppPrefs.setDebugEnabled(debug);

                refreshDebugText();
            }
        });
    }

    private void refreshDebugText() {
        String txt = "debug:" + !bbase.isDebug();
        debugBtn.setText(txt);
    }
}
