/*
 * Collects a father's name and a mother's name, limits predictions to three a day, and turns the
 * two names into an index and a percentage for a listener. The daily count is kept in app
 * preferences as JSON holding a date and a use count. getRemainingPredictTimes reads the count and
 * resets it on a new day, onClick increments it, and updateRemindText shows it in the button state
 * and hint text. BaseView builds the layout on first show through createView, which also routes
 * clicks and edit touches back to this class.
 */
package com.seltatix.common.ui.panel;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.seltatix.common.AppResources.Id;
import com.seltatix.common.AppResources.Layout2;
import com.seltatix.common.AppResources.Strings;
import com.seltatix.common.bean.BabyPredictBean;
import com.seltatix.common.bean.BabyPredictTimesBean;
import com.seltatix.common.support.Analytics;
import com.seltatix.common.support.AppPrefs;
import com.seltatix.common.ui.DateStampUtils;
import com.seltatix.common.ui.FileUtils;
import daily.horoscope.utils.GsonUtils;
import com.seltatix.common.view.ColorLineEditText;

import java.util.List;

public class BabyPredictInputView extends BaseView implements View.OnClickListener, ColorLineEditText.EditTextTouchListener {

    private ColorLineEditText fatherNameInput;
    private ColorLineEditText motherNameInput;
    private TextView termText;
    private Button predictButton;
    private TextView remindTimesText;

    /**
     * May stay null; onClick then still counts the use and records analytics, but reports no
     * result.
     */
    private OnPredictListener predictListener;

    public BabyPredictInputView(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(activity, inflater, container);
    }

    public void setPredictListener(OnPredictListener listener) {
        this.predictListener = listener;
    }

    /**
     * Removes the built root from the container; nothing happens if the view was never shown.
     */
    public void removeResultView() {
        if (container != null && rootView != null) {
            container.removeView(rootView);
        }
    }

    public void clearInputs() {
        if (fatherNameInput != null && motherNameInput != null) {
            fatherNameInput.clearText();
            motherNameInput.clearText();
        }
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View babyPredictNormal = inflater.inflate(Layout2.widget_baby_predict_normal, container, false);

        fatherNameInput = babyPredictNormal.findViewById(Id.et_father_name);
        fatherNameInput.findViewById(Id.et_predict).setTag("f");
        motherNameInput = babyPredictNormal.findViewById(Id.et_mother_name);
        motherNameInput.findViewById(Id.et_predict).setTag("m");
        predictButton = babyPredictNormal.findViewById(Id.btn_baby_predict);
        predictButton.setOnClickListener(this);
        remindTimesText = babyPredictNormal.findViewById(Id.tv_remind_times);
        termText = babyPredictNormal.findViewById(Id.tv_predict_term);
        termText.setAlpha(0.5f);

        fatherNameInput.setColorEtTouchListener(this);
        motherNameInput.setColorEtTouchListener(this);

        updateRemindText();
        return babyPredictNormal;
    }

    private void updateRemindText() {
        int remindTimes = getRemainingPredictTimes();
        // A remaining count of 1 to 3 enables the button and shows the count. The -1 returned
        // after the limit falls to the else branch, which disables and dims the button.
        if (remindTimes > 0 && remindTimes <= 3) {
            predictButton.setEnabled(true);
            remindTimesText.setText(getActivity().getString(Strings.baby_remind_times, remindTimes));
        } else {
            remindTimesText.setText(getActivity().getString(Strings.baby_predict_over_times));
            predictButton.setEnabled(false);
            predictButton.setAlpha(0.5f);
        }
    }

    // Three predictions per day; the counter resets when the stored date is not today.
    private int getRemainingPredictTimes() {
        BabyPredictTimesBean times = GsonUtils.fromJsonSafe(AppPrefs.getBabyPredictRemindTimes(), BabyPredictTimesBean.class);
        String now = DateStampUtils.getTodayDateString();
        // On the same day, 0, 1 or 2 uses leave 3, 2 or 1, and 3 or more uses give -1. A stored
        // date other than today is rewritten as zero uses today, and 3 is returned.
        if (now.equals(times.getDate())) {
            final int max = 3;
            return  times.getTimes() < max ? max - times.getTimes() : -1;
        } else {
            times.setTimes(0);
            times.setDate(now);
            AppPrefs.setBabyPredictRemindTimes(GsonUtils.toJson(times));
            return 3;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Id.btn_baby_predict) {
            // An empty name raises the terms hint from 0.5 to 0.9 alpha instead of predicting;
            // onEditTouched lowers it again.
            if (TextUtils.isEmpty(fatherNameInput.getEditTextContent())
                    || TextUtils.isEmpty(motherNameInput.getEditTextContent())) {
                termText.setAlpha(0.9f);
                return;
            }

            // This check also resets a stale date, so the record read below already carries
            // today's date.
            if (getRemainingPredictTimes() <= 0) {
                updateRemindText();
                return;
            }

            // The use is counted before the result is computed; the button state is refreshed
            // right after counting.
            BabyPredictTimesBean times = GsonUtils.fromJsonSafe(AppPrefs.getBabyPredictRemindTimes(), BabyPredictTimesBean.class);
            times.setTimes(times.getTimes() + 1);
            times.setDate(DateStampUtils.getTodayDateString());
            AppPrefs.setBabyPredictRemindTimes(GsonUtils.toJson(times));
            updateRemindText();

            int fatherValue = nameValue(fatherNameInput.getEditTextContent());
            int motherValue = nameValue(motherNameInput.getEditTextContent());

            String babyPredictJson = FileUtils.readAssetText(getActivity(), "baby_predict.json");
            List<BabyPredictBean> beanList = GsonUtils.gson.fromJson(babyPredictJson, new TypeToken<List<BabyPredictBean>>() {
            }.getType());
            // Example: names summing to 163 and 200 give 363; with ten entries the index is 3, and
            // the percent is 100 - 13 = 87. For non-negative sums the percent lies between 51 and
            // 100.
            int sum = fatherValue + motherValue;
            int index = sum % beanList.size();
            int percent = 100 - sum % 50;

            if (predictListener != null) {
                predictListener.onPredict(index, percent, fatherNameInput.getEditTextContent(),
                        motherNameInput.getEditTextContent());
            }

            Analytics.record("/BABY_PREDICT_START_PREDICT_CLICK_PV");
        }
    }

    /**
     * Adds the UTF-16 code unit of each character, so "Ab" gives 65 + 98 = 163. The value depends
     * on the letters and their case but not on their order.
     */
    private int nameValue(String name) {
        int sum = 0;
        char[] chars = name.toCharArray();
        for (char c : chars) {
            sum += c;
        }
        return sum;
    }

    @Override
    public void onEditTouched() {
        // Only the 0.9 alpha set by a failed submit is reset, so the first touch after that dims
        // the hint back.
        if (termText.getAlpha() == 0.9f) {
            termText.setAlpha(0.5f);
        }
    }

    public interface OnPredictListener {
        void onPredict(int index, int percent, String father, String mother);
    }
}
