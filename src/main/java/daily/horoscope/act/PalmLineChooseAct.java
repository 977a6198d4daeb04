/*
 * Shows a palm picture for the chosen gender and four buttons, one per palm line, each of which
 * opens the line analysis screen. The gender arrives as an intent extra and is read once in
 * onCreate into isMale. That flag then picks the title and the palm image, and it is passed on to
 * the next screen. onClick maps each button id to a prediction type, opens the analysis and
 * records a usage event.
 */
package daily.horoscope.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.PredictionTypes;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.ViewUtils;
import daily.horoscope.widget.TitleBar;

public class PalmLineChooseAct extends SuperAct implements View.OnClickListener {
    public static final String EXTRA_IS_MALE = "is_male";

    /**
     * Defaults to false, so an intent without the extra gets the female title and image.
     */
    private boolean isMale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palm_line_choose);

        // Must run before setupViews, which reads isMale for the title and the image.
        readIntent(getIntent());
        setupViews();
    }

    private void readIntent(Intent intent) {
        isMale = intent.getBooleanExtra(EXTRA_IS_MALE, false);
    }


    private void setupViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(isMale ? R.string.title_palm_line_choose_male : R.string.title_palm_line_choose_female)
                .showBackButton();

        ImageView imgPalm = findViewById(R.id.iv_palm);
        ViewGroup btnLove = findViewById(R.id.btn_love_line);
        ViewGroup btnCareer = findViewById(R.id.btn_career_line);
        ViewGroup btnLife = findViewById(R.id.btn_life_line);
        ViewGroup btnFate = findViewById(R.id.btn_fate_line);

        imgPalm.setImageResource(isMale ? R.mipmap.palm_male : R.mipmap.palm_female);
        btnLove.setOnClickListener(this);
        btnCareer.setOnClickListener(this);
        btnLife.setOnClickListener(this);
        btnFate.setOnClickListener(this);

        // All four buttons drop to half opacity while pressed and return to full opacity on
        // release.
        ViewUtils.setAlphaOnTouch(0.5f, 1f, btnLove, btnCareer, btnLife, btnFate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_love_line:
                openPalmLine(PredictionTypes.LOVE);
                UsageStats.record("/PALM_LOVE_LINE_BTN_PV");
                break;
            case R.id.btn_career_line:
                openPalmLine(PredictionTypes.CAREER);
                UsageStats.record("/PALM_CAREER_LINE_BTN_PV");
                break;
            case R.id.btn_life_line:
                openPalmLine(PredictionTypes.LIFE);
                UsageStats.record("/PALM_LIFE_LINE_BTN_PV");
                break;
            case R.id.btn_fate_line:
                // The fate line button passes PredictionTypes.OTHER, not a type of its own.
                openPalmLine(PredictionTypes.OTHER);
                UsageStats.record("/PALM_FATE_LINE_BTN_PV");
                break;
        }
    }

    private void openPalmLine(@PredictionTypes.Type int type) {
        // The type goes on unchanged, together with the gender read from the intent.
        ActivityNavigator.openPalmLineAnalyze(this, isMale, type);
    }
}
