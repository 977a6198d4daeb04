/*
 * Runs a multi-step palm quiz for the topic named in the intent, then hands the collected answers
 * to the result screen. initData loads the topic's questions through PalmTopicManager and gives
 * them to a PalmQuestionDelegate. The delegate holds the current step and the selections and draws
 * each question into the title, image and answer group. The Next button advances the delegate;
 * when next reports the end, the delegate's result list goes to the result screen and this
 * activity finishes. Back steps the delegate backwards before leaving, and updateNextButton
 * re-syncs the button after every selection, step or back move.
 */
package daily.horoscope.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.PalmQuestionBean;
import daily.horoscope.bean.PalmResultBean;
import daily.horoscope.control.PalmTopicManager;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.Logger;
import daily.horoscope.widget.PalmQuestionDelegate;
import daily.horoscope.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PalmQuestionAct extends SuperAct {
    public static String
            EXTRA_QUESTION_NAME = "question_name",
            EXTRA_QUESTION_TITLE = "question_title";

    private final static String TAG = "vz-PalmQuestionAct";
    private String name, title;
    /**
     * Stays null when the topic fails to load, and every use is guarded by a null check or by
     * question being non-null.
     */
    private PalmQuestionDelegate QuestionOperator;
    private PalmQuestionBean question;
    private TextView nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_palm_question);
        bindViews();

        initData();
    }


    private void bindViews() {
        nextBtn = findViewById(R.id.tv_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
    }



    private void initData() {
        Intent intent = getIntent();
        // With no intent, name, question and the title bar are never set up.
        if (intent == null) return;

        name = intent.getStringExtra(EXTRA_QUESTION_NAME);
        // A missing topic name fails the assertion and returns, leaving the screen without
        // questions or a title bar.
        if (TextUtils.isEmpty(name)){
            Assert.fail();
            return;
        }

        title = intent.getStringExtra(EXTRA_QUESTION_TITLE);

        Logger.warn(TAG, "initData title " + title);
        question = PalmTopicManager.getInstance().loadQuestion(this, name);

        TitleBar titleBar = new TitleBar(this);
        titleBar.showBackButton().setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("name", String.valueOf(name));
                // -1 is recorded when no delegate exists, so a close with no quiz loaded is
                // reported with that value instead of a step.
                int stepTmp = -1;
                if (null != QuestionOperator) {
                    stepTmp = QuestionOperator.getStep();
                }
                params.put("no_question", String.valueOf(stepTmp));
                UsageStats.recordWithParams("/CLICK_PALM_TOPIC_CLOSE_BTN_PV", params);
                finish();
            }
        }).setTitle(title);

        if (question != null) {
            QuestionOperator = new PalmQuestionDelegate(question.getQuestions(), this);
            TextView questionTitle = findViewById(R.id.tv_title);
            ImageView questionImage = findViewById(R.id.iv_question);
            RadioGroup answers = findViewById(R.id.rg_answers);
            QuestionOperator.bind(questionTitle, questionImage, answers);

            QuestionOperator.setOnOptionSelectedListener(new PalmQuestionDelegate.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(PalmQuestionDelegate.QuestionItem question,
                                             PalmQuestionBean.QuestionsBean.OptionBean option) {
                    updateNextButton();
                }
            });

            // Sets the starting state: disabled until an option is chosen, and labelled by whether
            // more questions remain.
            updateNextButton();
        }
    }

    @Override
    public Map<String, Object> getAdditionalPageInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("topic_name", String.valueOf(name));
        return params;
    }

    private void onNextClicked() {
        if (QuestionOperator != null) {
            boolean finish = QuestionOperator.next();
            if (finish) {
                ArrayList<PalmResultBean> resultStack = QuestionOperator.getResults();
                Logger.warn(TAG, "stack " +resultStack);
                // true asks the result screen to show its OK button.
                ActivityNavigator.openPalmResult(this, name, title, true, resultStack);
                finish();
            }

            // Refreshes the enabled state and the label for whatever question the delegate now
            // shows.
            updateNextButton();
        }
    }

    @Override
    public void onBackPressed() {
        if (QuestionOperator != null) {
            // true means the delegate moved to an earlier question, so the activity stays open;
            // false falls through to the back event and normal back handling.
            if (QuestionOperator.goBack()){
                updateNextButton();
                return;
            }
        }

        UsageStats.recordWithValue("/CLICK_PALM_TOPIC_BACK_PV", String.valueOf(name));
        super.onBackPressed();
    }

    private void updateNextButton() {
        boolean optionSelected = false;
        boolean remainQuestion = true;
        // Without loaded questions the button stays disabled and keeps the Next label.
        if (question != null) {
            optionSelected = QuestionOperator.hasSelection();
            remainQuestion = QuestionOperator.hasMoreQuestions();
        }
        nextBtn.setEnabled(optionSelected);
        nextBtn.setText(remainQuestion ? R.string.next : R.string.accomplish);
    }
}
