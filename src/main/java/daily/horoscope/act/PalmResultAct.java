/*
 * Shows the palm reading results passed in the intent as a column of expandable cards and offers
 * retry, OK and close actions. readIntent fills the fields from the extras before setupViews
 * builds one card per result into the root layout, cycling through three icons. Retry reopens the
 * question screen for the same topic and finishes this one. OK and close both go through
 * saveAndFinish, which stores the results in preferences unless the screen was started from
 * PalmScanAct. A usage event is recorded for the page show, each button click and each card
 * toggle.
 */
package daily.horoscope.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.PalmResultBean;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.CollectionUtils;
import daily.horoscope.utils.Logger;
import daily.horoscope.utils.ViewUtils;
import daily.horoscope.widget.ExpandableImageBoxWidget;
import daily.horoscope.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PalmResultAct extends SuperAct {
    public static final String
            EXTRA_START_FROM = "start_from",
            EXTRA_NAME_QUESTION = "palm_name_question",
            EXTRA_TITLE_ACT = "palm_title_act",
            EXTRA_SHOW_OK_BTN = "palm_show_ok_btn",
            EXTRA_RESULT_BEANS = "result_beans";

    private final static String TAG = "vz-PalmResultAct";
    private ArrayList<PalmResultBean> resultBeans;
    private String nameQuestion, titleAct;
    private boolean showOkBtn;
    private String startFrom;
    private LinearLayout llPalmRoot;

    private int[] iconArr = new int[]{
            R.mipmap.ic_palm_result_top1,
            R.mipmap.ic_palm_result_top2,
            R.mipmap.ic_palm_result_top3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_palm_result);
        readIntent();
        setupViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) return;

        nameQuestion = intent.getStringExtra(EXTRA_NAME_QUESTION);
        titleAct = intent.getStringExtra(EXTRA_TITLE_ACT);
        // The OK button is shown unless the caller passes false.
        showOkBtn = intent.getBooleanExtra(EXTRA_SHOW_OK_BTN, true);
        resultBeans = intent.getParcelableArrayListExtra(EXTRA_RESULT_BEANS);
        // A missing topic name fails the assertion, but reading continues and the screen is still
        // built.
        if (TextUtils.isEmpty(nameQuestion)){
            Assert.fail();
        }

        startFrom = intent.getStringExtra(EXTRA_START_FROM);
        // An empty or absent start source becomes "unknown", so whenever an intent is present,
        // saveAndFinish calls equals on a non-null value.
        if (TextUtils.isEmpty(startFrom)){
            startFrom = "unknown";
        }
        UsageStats.recordWithValue("/PAGE_PALM_RESULT_ACT_SHOW", startFrom);
        Logger.warn(TAG, "initData list " + resultBeans);
    }

    private void setupViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
                UsageStats.recordWithValue("/CLICK_PALM_RESULT_CLOSE_BTN_PV", String.valueOf(nameQuestion));
            }
        });

        llPalmRoot = findViewById(R.id.root_ll_palm_result);
        if (!CollectionUtils.isEmpty(resultBeans)) {
            for (int i=0; i<resultBeans.size(); i++) {
                PalmResultBean resultBean = resultBeans.get(i);
                ExpandableImageBoxWidget ll = new ExpandableImageBoxWidget(this, getLayoutInflater()
                            , llPalmRoot);
                // Icons repeat every three cards: i = 3 takes index 0 (top1) and i = 4 takes index
                // 1 (top2).
                int icon = iconArr[(i%3)];
                ll.setData(resultBean.getName(), resultBean.getAnswer(), 0, icon);
                ll.setListener(cardToggleListener);
                ll.show();
            }
        }

        View retryBtn = findViewById(R.id.tv_palm_retry);
        retryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                retry();
                UsageStats.recordWithValue("/CLICK_PALM_RESULT_RETRY_BTN_PV", String.valueOf(nameQuestion));
            }

        });

        View okBtn = findViewById(R.id.tv_palm_ok);
        // When the flag is false, okBtn keeps the visibility set in the layout and gets no click
        // listener, though it is still passed to the touch-alpha call below.
        if (showOkBtn) {
            okBtn.setVisibility(View.VISIBLE);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAndFinish();
                    UsageStats.recordWithValue("/CLICK_PALM_RESULT_OK_BTN_PV", String.valueOf(nameQuestion));
                }
            });
        }

        ViewUtils.setAlphaOnTouch(0.5f, 1f, retryBtn, okBtn);
    }

    /**
     * One listener is shared by all cards; it records the toggle and ignores the expanded flag and
     * the title text.
     */
    ExpandableImageBoxWidget.OnToggleListener cardToggleListener = new ExpandableImageBoxWidget.OnToggleListener() {
        @Override
        public void onToggle(boolean expanded, String titleText) {
            UsageStats.record("/CLICK_PALM_RESULT_CARD_TOGGLE");
        }
    };

    @Override
    public Map<String, Object> getAdditionalPageInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("topic_name", String.valueOf(nameQuestion));
        return params;
    }

    private void retry() {
        ActivityNavigator.openPalmQuestion(this, nameQuestion, titleAct);
        finish();
    }

    private void saveAndFinish() {
        // Compares against PalmScanAct's simple class name, so saving is skipped only when the
        // caller passes exactly that string as EXTRA_START_FROM.
        if (!startFrom.equals(PalmScanAct.class.getSimpleName())) {
            AppPrefs.savePalmResults(nameQuestion, resultBeans);
        }
        finish();
    }
}
