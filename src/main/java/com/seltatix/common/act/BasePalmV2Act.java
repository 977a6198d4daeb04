/*
 * Drives a palm reading quiz through three fragments in one container: a start page where the hand
 * is chosen, a select page for each palm line, and a result page. currentStep, selectedType and
 * selectedIndex track which page is showing. The fragments reach this activity through host and
 * listener interfaces, and getReading hands them the shared PalmManager that records each answer.
 * Choosing a hand starts at line type 1, index 1. Each answer advances with getNext until none is
 * left, and back walks the order in reverse with getPrevious, unselecting answers as it goes.
 */
package com.seltatix.common.act;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltatix.common.AppResources;
import com.seltatix.common.bean.quiz.LineType;
import com.seltatix.common.bean.quiz.QuizBean;
import com.seltatix.common.core.PalmManager;
import com.seltatix.common.support.Analytics;
import com.seltatix.common.ui.ToolbarHelper;
import com.seltatix.common.ui.Toasts;
import com.seltatix.common.fragments.palm.PalmResultFragment;
import com.seltatix.common.fragments.palm.PalmSelectFragment;
import com.seltatix.common.fragments.palm.PalmStartFragment;

import java.util.HashMap;
import java.util.Map;

public class BasePalmV2Act extends SuperRecordFromAct implements PalmResultFragment.PalmResultHost,
        PalmSelectFragment.PalmSelectHost, PalmStartFragment.SelectionListener {
    private static final String LOG_TAG = "BaseNewPalmAct";

    protected static final int STEP_START = 1;
    protected static final int STEP_SELECT = 2;
    protected static final int STEP_RESULT = 3;

    @LineType
    private int selectedType;
    /**
     * Line type and index of the select page last shown; back from the result page returns to this
     * line.
     */
    private int selectedIndex;

    /**
     * Set on each hand choice and passed to every later select and result page.
     */
    private boolean useLeftHand;
    private int currentStep = STEP_START;
    private PalmManager palmReader = new PalmManager();
    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.activity_base_palm_v2);
        initToolbar();
        showStartPage();

        palmReader.preload(Glide.with(this), 1, 1);

        // If the palm data cannot be loaded, the activity finishes with a toast; the start page
        // has already been committed above.
        if (!palmReader.loadData(this)) {
            Toasts.showToast(this, "Can't read palm file");
            finish();
            return;
        }
        Analytics.record("/PALM_SHOW_IGNORE_VERSION");
    }

    private void initToolbar() {
        new ToolbarHelper(this).setTitleRes(AppResources.StringIds.palm).setBackNavigation();
        closeButton = findViewById(AppResources.Id.iv_right_close);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        closePalm();
    }

    protected void closePalm() {
        finish();
        Analytics.record("/PALM_V2_RESULT_CLOSE");
    }


    private void showStartPage() {
        currentStep = STEP_START;
        FragmentManager fm = getSupportFragmentManager();
        String tag = "palm_start";
        // An existing fragment under the tag is reused, otherwise a new one is created; the
        // replace commit then shows it.
        Fragment fragment = fm.findFragmentByTag(tag);
        PalmStartFragment startFragment;
        if (fragment == null) {
            startFragment = PalmStartFragment.newInstance();
        } else {
            startFragment = (PalmStartFragment) fragment;
        }
        fm.beginTransaction().replace(AppResources.Id.container, startFragment, tag).commit();
    }

    private void showSelectPage(boolean isLeft, @LineType int lineType, int index) {
        currentStep = STEP_SELECT;
        selectedType = lineType;
        selectedIndex = index;

        FragmentManager fm = getSupportFragmentManager();
        // Each line gets its own tag, so type 2 index 1 becomes palm_select_2_1. Returning to a
        // line reuses that fragment if the manager still holds it.
        String tag = "palm_select_" + lineType + "_" + index;
        Fragment fragment = fm.findFragmentByTag(tag);
        PalmSelectFragment selectFragment;
        if (fragment == null) {
            selectFragment = PalmSelectFragment.newInstance(isLeft, lineType, index);
        } else {
            selectFragment = (PalmSelectFragment) fragment;
        }

        fm.beginTransaction().replace(AppResources.Id.container, selectFragment, tag).commit();
    }

    private void showResultPage(boolean isLeft) {
        currentStep = STEP_RESULT;
        FragmentManager fm = getSupportFragmentManager();
        // A reused result fragment keeps the hand it was created with; isLeft only reaches a new
        // instance.
        PalmResultFragment resultFragment = (PalmResultFragment) fm.findFragmentByTag("result");
        if (resultFragment == null) {
            resultFragment = PalmResultFragment.newInstance(isLeft);
        }
        fm.beginTransaction().replace(AppResources.Id.container, resultFragment, "result").commit();
    }

    @Override
    public void onBackPressed() {
        Map records = new HashMap<>();

        // None of the page transactions use the back stack, so back navigation is handled entirely
        // by this switch on currentStep.
        switch (currentStep) {
            case STEP_START:
                super.onBackPressed();
                records.put("type", "palm");
                Analytics.recordWithMap("/PALM_V2_SELECTION_BACK", records);
                break;
            case STEP_SELECT:
                // 上一条线，并显示上条线的界面
                PalmManager.LinePosition lastLine = palmReader.getPrevious(selectedType, selectedIndex);
                // The previous position is looked up before unselect is called for the current
                // line. When there is no previous line, the flow returns to the start page.
                palmReader.unselect(selectedType, selectedIndex);
                if (lastLine == null) {
                    // 回退到初始状态
                    showStartPage();
                } else {
                    showSelectPage(useLeftHand, lastLine.lineType, lastLine.index);
                }
                QuizBean lineType = palmReader.findLine(selectedType);
                if (lineType != null) {
                    records.put("type", lineType.getName());
                }
                Analytics.recordWithMap("/PALM_V2_SELECTION_BACK", records);
                break;
            case STEP_RESULT:
                // Back from the result hides the close button and reopens the last line's select
                // page; unselect is not called here, so that answer stays recorded.
                setCloseVisible(false);
                showSelectPage(useLeftHand, selectedType, selectedIndex);
                Analytics.record("/PALM_V2_RESULT_BACK");
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onPalmSelected(boolean isLeft) {
        useLeftHand = isLeft;
        // Every quiz starts at line type 1, index 1.
        showSelectPage(isLeft, 1, 1);
    }

    @Override
    @NonNull
    public PalmManager getReading() {
        return palmReader;
    }

    @Override
    public void onRetry() {
        setCloseVisible(false);
        showStartPage();
        Analytics.record("/PALM_V2_RESULT_RETRY");
    }

    @Override
    public void onAnswerChosen(int lineType, int lineIndex, int answerIndex) {
        // The answer is stored before asking for the next line. When getNext returns null, the
        // quiz is complete and the close button appears with the result.
        palmReader.select(lineType, lineIndex, answerIndex);
        // 下一条线
        PalmManager.LinePosition nextLine = palmReader.getNext(lineType, lineIndex);
        if (nextLine != null) {
            showSelectPage(useLeftHand, nextLine.lineType, nextLine.index);
        } else {
            setCloseVisible(true);
            showResultPage(useLeftHand);

        }
    }

    private void setCloseVisible(boolean isVisible) {
        closeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns STEP_START, STEP_SELECT or STEP_RESULT, the only values the page methods assign.
     */
    public int getCurrentStep() {
        return currentStep;

    }
}
