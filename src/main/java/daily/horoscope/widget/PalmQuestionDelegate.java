/*
 * Shows a palm quiz one question at a time in caller-supplied title, image and radio-group views,
 * and keeps each question's chosen option. Navigation is strictly linear: the current question's
 * index always equals the size of the history stack, so next() pushes the current item and shows
 * the one after it, and goBack() pops to the previous one. bind() must run before any navigation,
 * because it stores the views, resets history and shows the first question. Radio button ids are
 * option index + 1, and the selection callback relies on that to pick the option. Answers are read
 * back as QuestionItems or PalmResultBeans, in order.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.bean.PalmQuestionBean;
import daily.horoscope.bean.PalmResultBean;
import daily.horoscope.network.HoroscopeNetUtil;
import daily.horoscope.utils.CollectionUtils;
import daily.horoscope.utils.Logger;
import daily.horoscope.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 掌纹问答中问答的 UI模块，包含标题，问题图片以及选项
 */
public class PalmQuestionDelegate {

    private static final String TAG = "vz-PalmQuestionDelegate";


    /**
     * 标题控件
     */
    private TextView titleView;
    /**
     * 问题图片
     */
    private ImageView imageView;

    /**
     * 选项选着器
     */
    private RadioGroup optionGroup;
    /**
     * 所有问题的数据
     */
    private final List<QuestionItem> items = new ArrayList<>();

    /**
     * 用于回退
     */
    private final Stack<QuestionItem> history = new Stack<>();

    /**
     * 当前问题
     */
    private QuestionItem currentItem;

    /**
     * 选择时候的回调
     */
    private OnOptionSelectedListener listener;

    /**
     * Used to read string and dimension resources, to create the option views, and as the Glide
     * context.
     */
    private Activity activity;

    /**
     * Wraps each bean in a QuestionItem in list order; the list order is the order the questions
     * are shown.
     */
    public PalmQuestionDelegate(@NonNull List<PalmQuestionBean.QuestionsBean> items, @NonNull Activity activity) {
        for (PalmQuestionBean.QuestionsBean bean : items) {
            this.items.add(new QuestionItem(bean));
        }
        this.activity = activity;
    }

    /**
     * 绑定页面要显示的元素
     *
     * @param titleView   标题的视图
     * @param imageView   问题图片视图
     * @param optionGroup 选项选着器
     */
    public void bind(TextView titleView, ImageView imageView, RadioGroup optionGroup) {
        this.titleView = titleView;
        this.imageView = imageView;
        this.optionGroup = optionGroup;
        // 重置历史数据
        history.clear();

        // With no questions nothing is shown and no selection listener is attached, so currentItem
        // stays null and hasSelection, next and getAnsweredItems all act as if nothing was
        // answered.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        // Shows the first question before the listener is attached; from here on currentItem is
        // non-null inside the callback.
        showItem(items.get(0));

        // 监听选择
        this.optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the id given in OptionView.bind, so the matching button can be
                // found in the group.
                RadioButton selectV = group.findViewById(checkedId);
                if (selectV != null) {
                    selectV.setChecked(true);
                }
                // Option buttons get id index + 1, so subtracting 1 gives the option index; for
                // example, tapping the second option (id 2) selects option 1.
                PalmQuestionBean.QuestionsBean.OptionBean optionBean = currentItem.selectOption(checkedId - 1);
                // The listener is not called when no option is found for the index, but the
                // selection on currentItem is still overwritten.
                if (null != listener && optionBean != null) {
                    // 回调更新UI
                    listener.onOptionSelected(currentItem, optionBean);
                }
                Logger.warn(TAG, "onCheckedChanged " + checkedId + ", " + optionBean);
            }
        });
    }


    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 创建标题
     */
    private Spanned buildTitle(String title) {
        // The format string takes the 1-based step, the total question count and the question
        // title in that order, and the result is parsed as HTML.
        String formatTitle = activity.getString(R.string.title_palm_question);
        return Html.fromHtml(String.format(formatTitle, getStep(), items.size(), title));
    }


    /**
     * 显示问题
     */
    private void showItem(QuestionItem item) {
        // 重置为空
        titleView.setText("");
        // The title, image and options are cleared first, so a null item leaves an empty page and
        // currentItem keeps its old value.
        imageView.setVisibility(View.GONE);
        this.optionGroup.removeAllViews();

        if (item == null) {
            return;
        }
        this.currentItem = item;
        // 更新标题
        titleView.setText(buildTitle(item.getTitle()));

        // The image is shown only when the question has an image path; otherwise it stays hidden
        // from the reset above.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            // 更新图片
            imageView.setImageResource(R.mipmap.img_palm_question_defalut);
            imageView.setVisibility(View.VISIBLE);
            // The default picture set just before stays visible until Glide finishes loading the
            // built URL.
            Glide.with(activity).load(HoroscopeNetUtil.buildUrl(item.getImgUrl())).into(imageView);
        }

        List<PalmQuestionBean.QuestionsBean.OptionBean> options = item.getOptions();

        // 更新选项
        if (CollectionUtils.isEmpty(options)) {
            // A question without options shows only its title and image, and then no option can
            // ever be selected for it.
            return;
        }
        // Each option adds a radio button followed by its image row to the group, in option order.
        for (int i = 0; i < options.size(); i++) {
            PalmQuestionBean.QuestionsBean.OptionBean optionBean = options.get(i);
            OptionView optionView = createOptionView(optionGroup);
            optionView.bind(optionBean, i);
        }
    }


    /**
     * 返回上一级
     *
     * @return true拦截了点击操作，false没有拦截点击操作
     */
    public boolean goBack() {
        // Returning false on the first question lets the caller handle the back press itself.
        if (history.isEmpty()) {
            return false;
        }
        // Both the current and the previous question lose their choice, and showItem rebuilds the
        // buttons unchecked, so the user must answer the previous question again.
        QuestionItem preItem = history.pop();
        if (preItem != null) {
            // 取消当前选择，默认当前选择还没有确定
            currentItem.selectOption(-1);
            // 取消上一个的选择
            preItem.selectOption(-1);
            // 显示上一级
            showItem(preItem);
            // 拦截掉点击事件
            return true;
        }
        return false;
    }

    /**
     * 是否有做一个问题的选择
     */
    public boolean hasSelection() {
        // True only once the shown question has an option stored, which happens through the radio
        // group callback.
        return currentItem != null && currentItem.getSelectedOption() != null;
    }

    /**
     * 是否有多余的问题
     *
     * @return true 当前问题之后还有问题，false 没有了
     */
    public boolean hasMoreQuestions() {
        // 总问题数量 - 已经答过的问题数量
        return (items.size() - history.size()) >= 2;
    }


    /**
     * 下一个问题
     *
     * @return true此时无法显示下一个问题，所有问题已经答完，false可以显示下一个问题
     */
    public boolean next() {
        // Nothing can be advanced before bind() has shown a question.
        if (currentItem == null) {
            return false;
        }
        // The current question sits at index history.size(), so the next one is one further. With
        // 3 questions and history size 1, nextIndex is 2 and question 2 is shown; with history
        // size 2, nextIndex is 3 and true is returned. hasMoreQuestions uses the same count:
        // items.size() - history.size() >= 2 means at least one question follows the current one.
        int nextIndex = history.size() + 1;
        // next() does not check whether the current question has been answered; callers use
        // hasSelection for that.
        if (nextIndex < items.size()) {
            // 当前问题入栈，更新下一个
            history.push(currentItem);
            QuestionItem item = items.get(nextIndex);
            // 更新新问题
            showItem(item);
            return false;
        }
        // True means the last question is current, so the quiz is complete.
        return true;
    }


    /**
     * 获取当前所在的问题
     */
    public int getStep() {
        // Zero only when there are no questions; otherwise the step is 1-based, for example 1 for
        // the first question.
        if (items.size() == 0) {
            return 0;
        }
        return history.size() + 1;
    }


    /**
     * 返回已答的问题以及当前问题
     */
    @NonNull
    public ArrayList<QuestionItem> getAnsweredItems() {
        ArrayList<QuestionItem> data = new ArrayList<>();
        // Stack iterates from bottom to top, so the answered questions come first-to-last and the
        // current question is last.
        data.addAll(history);
        if (currentItem != null) {
            data.add(currentItem);
        }
        return data;
    }

    @NonNull
    public ArrayList<PalmResultBean> getResults() {
        // Results follow the same order as getAnsweredItems.
        ArrayList<PalmResultBean> resultBeans = new ArrayList<>();
        for (int i = 0; i < history.size(); ++i) {
            QuestionItem item = history.get(i);
            PalmResultBean resultBean = item.getResult();
            // Questions without a name or without an answer give no result and are left out.
            if (resultBean != null) {
                resultBeans.add(resultBean);
            }
        }
        // The current question is included, so after the last answer the result list covers the
        // whole quiz.
        if (currentItem != null) {
            PalmResultBean resultBean = currentItem.getResult();
            if (resultBean != null) {
                resultBeans.add(resultBean);
            }
        }
        return resultBeans;
    }

    /**
     * 创建选项的UI容器
     *
     * @param optionGroup 容器
     * @return 选项
     */
    private OptionView createOptionView(RadioGroup optionGroup) {
        // 选择器   标记符号-----------|
        final RadioButton button = new RadioButton(activity);
        // Each option button is spaced 17dp above and 10dp below, and its label gets 7dp of extra
        // left padding next to the custom radio drawable.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ViewUtils.dpToPx(activity, 17), 0, ViewUtils.dpToPx(activity, 10));
        button.setLayoutParams(params);
        button.setTextColor(Color.WHITE);
        button.setButtonDrawable(R.drawable.radio_palm);
        button.setPadding(button.getPaddingLeft() + ViewUtils.dpToPx(activity, 7), button.getTop(), button.getRight()
                , button.getBottom());

        // 选项图片容器 -------------------|
        final LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Tapping the option's image row checks its radio button, which fires the same group
        // callback as tapping the button itself.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setChecked(true);
            }
        });

        // The views are not yet in the group; OptionView.bind adds them.
        return new OptionView(optionGroup, button, linearLayout);
    }

    /**
     * Holds one option's radio button and image row and puts them into the radio group once bound.
     */
    class OptionView {

        RadioGroup group;
        RadioButton button;
        LinearLayout layout;

        OptionView(@NonNull RadioGroup group, @NonNull RadioButton button, @NonNull LinearLayout layout) {
            this.group = group;
            this.button = button;
            this.layout = layout;
        }

        /**
         * The button is added before its image row, so each option's images appear directly below
         * its label.
         */
        private void addViews() {
            group.addView(button);
            group.addView(layout);
        }

        private ImageView createImageView() {
            ImageView imageView = new ImageView(activity);
            // getDimension returns pixels as a float, and the cast drops the fraction to give a
            // square image size.
            int size = (int) activity.getResources().getDimension(R.dimen.size_palm_img);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));

            Logger.warn(TAG, "newOptionAnswerImg " + size);
            return imageView;
        }

        /**
         * 绑定数据，添加views到group中
         *
         * @param bean  选项实体
         * @param index 第index个item
         */
        void bind(PalmQuestionBean.QuestionsBean.OptionBean bean, int index) {
            // Ids start at 1 for index 0; the selection callback subtracts 1 to get back the
            // option index.
            button.setId(index + 1);

            // 设置选项文字
            button.setText(bean.getDescribe());

            // Options without image paths keep an empty image row.
            List<String> imgs = bean.getImgUrls();
            if (!CollectionUtils.isEmpty(imgs)) {
                for (String path : imgs) {
                    ImageView iv = createImageView();
                    layout.addView(iv);
                    Glide.with(activity).load(HoroscopeNetUtil.buildUrl(path))
                            .placeholder(R.mipmap.img_palm_question_defalut).into(iv);
                }
            }
            // The views enter the group only after the id, text and images are set.
            addViews();
        }
    }


    /**
     * Called after a choice for the current question has been stored.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(QuestionItem item, PalmQuestionBean.QuestionsBean.OptionBean bean);
    }


    /**
     * Pairs a question with the option the user chose; selectedOption is null until a choice is
     * made.
     */
    public static class QuestionItem {
        //用户选择的答案
        PalmQuestionBean.QuestionsBean.OptionBean selectedOption;

        //题目
        PalmQuestionBean.QuestionsBean question;

        QuestionItem(PalmQuestionBean.QuestionsBean question) {
            this.question = question;
        }

        public PalmQuestionBean.QuestionsBean.OptionBean getSelectedOption() {
            return selectedOption;
        }

        /**
         * Returns an empty string when no option is chosen, so getResult then returns null.
         */
        public String getAnswer() {
            if (selectedOption != null) {
                return selectedOption.getAnswer();
            }
            return "";
        }

        /**
         * @param index 选择的选项
         * @return 选项
         */
        public PalmQuestionBean.QuestionsBean.OptionBean selectOption(int index) {
            // The stored choice is always overwritten with whatever the question returns for this
            // index; goBack passes -1 here.
            selectedOption = question.getOptionByIndex(index);
            return selectedOption;
        }

        public String getName() {
            return question.getName();
        }

        public String getTitle() {
            return question.getTitle();
        }

        String getImgUrl() {
            return question.getImgUrl();
        }

        List<PalmQuestionBean.QuestionsBean.OptionBean> getOptions() {
            return question.getOption();
        }

        @Override
        public String toString() {
            return "selectedOpt:" + selectedOption;
        }

        /**
         * A result needs both a non-empty question name and a non-empty answer; otherwise null is
         * returned.
         */
        public PalmResultBean getResult() {
            String name = getName();
            String answer = getAnswer();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(answer)) {
                return new PalmResultBean(name, answer);
            }
            return null;
        }

    }
}
