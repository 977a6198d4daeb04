/*
 * Shows one palm reading question for a single line and lets the user pick an answer from a
 * two-column grid. The hosting activity must implement PalmSelectHost: it supplies the PalmManager
 * with the quiz lines and recorded answers, and receives the chosen answer through onAnswerChosen.
 * Arguments fix the hand side, the line type and the question index. onViewCreated sets the hand
 * side on the images, draws overlays for answers already given, colours the hint and the question
 * counter with the line's colour, and builds the answer grid. Each click is logged with the line's
 * name before it is passed to the host.
 */
package com.seltatix.common.fragments.palm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltedex.business.base.BBaseFragment;
import com.seltatix.common.AppResources;
import com.seltatix.common.adapter.PalmAdapter;
import com.seltatix.common.bean.quiz.LineType;
import com.seltatix.common.bean.quiz.QuestionBean;
import com.seltatix.common.bean.quiz.QuizBean;
import com.seltatix.common.bean.quiz.SelectionBean;
import com.seltatix.common.core.PalmManager;
import com.seltatix.common.support.Analytics;
import com.seltatix.common.ui.DensityUtil;
import com.seltatix.common.view.MirrorImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PalmSelectFragment extends BBaseFragment implements PalmAdapter.OnPalmClickListener {

    private boolean left;

    /**
     * Line this question belongs to, read from "line_type"; it selects the line's colour, hint and
     * overlay.
     */
    private @LineType
    int lineType;
    /**
     * Position of the question within its line; markAnswers treats 1 as the first question, which
     * has no earlier answer to draw.
     */
    private int questionIndex;

    @BindView(AppResources.Id.iv_palm)
    MirrorImageView mIvPalm;
    @BindView(AppResources.Id.tv_choose_line)
    TextView mTvChooseLine;
    @BindView(AppResources.Id.tv_question)
    TextView mTvQuestion;
    @BindView(AppResources.Id.iv_arrow_question)
    ImageView mIvArrowQuestion;
    @BindView(AppResources.Id.rv_answer)
    RecyclerView mRvAnswer;
    @BindView(AppResources.Id.iv_shadow_question)
    ImageView mIvShadowQuestion;

    @BindView(AppResources.Id.iv_life_line)
    MirrorImageView mIvLifeLine;
    @BindView(AppResources.Id.iv_head_line)
    MirrorImageView mIvHeadLine;
    @BindView(AppResources.Id.iv_heart_line)
    MirrorImageView mIvHeartLine;

    Unbinder unbinder;
    private PalmSelectHost host;
    private PalmAdapter adapter;

    /**
     * Hand side, line and question go into arguments so they come back when the fragment is
     * recreated.
     */
    public static PalmSelectFragment newInstance(final boolean left,
                                                 @LineType final int lineType, final int questionIndex) {
        final PalmSelectFragment fragment = new PalmSelectFragment();
        final Bundle args = new Bundle();
        args.putBoolean("is_left", left);
        args.putInt("line_type", lineType);
        args.putInt("question_index", questionIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            left = args.getBoolean("is_left", false);
            // The defaults apply only when a bundle exists but lacks the key; with no bundle at
            // all, left stays false and both ints stay 0.
            lineType = args.getInt("line_type", 1);
            questionIndex = args.getInt("question_index", 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(AppResources.Layout2.fragment_palm_select, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvPalm.setMirror(ImageView.ScaleType.FIT_CENTER, left);
        mIvLifeLine.setMirror(ImageView.ScaleType.FIT_CENTER, left);
        mIvHeartLine.setMirror(ImageView.ScaleType.FIT_CENTER, left);
        mIvHeadLine.setMirror(ImageView.ScaleType.FIT_CENTER, left);

        // host is used without a null check, so the fragment must be attached to an activity
        // implementing PalmSelectHost.
        final PalmManager reading = host.getReading();
        final QuizBean item = reading.findLine(lineType);
        final QuestionBean question = reading.findItem(lineType, questionIndex);

        // If the line or question cannot be found, the screen keeps only its images, with no text
        // and no answers.
        if (item == null || question == null) {
            return;
        }

        // Overlays for earlier answers are drawn before the question and answers are set up.
        markAnswers(reading, item, question);

        // Color.parseColor throws IllegalArgumentException if the line's colour string is not a
        // recognised format.
        final int lineStartColor = Color.parseColor(item.getColor());
        mTvChooseLine.setText(item.getHint());
        mTvChooseLine.setTextColor(lineStartColor);

        // Produces text such as "4/9  question text", where 4 is getGlobalIndex(lineType,
        // questionIndex) and 9 is getTotalCount().
        final String content = String.format(Locale.getDefault(), "%1$d/%2$d  %3$s",
                reading.getGlobalIndex(lineType, questionIndex),
                reading.getTotalCount(), question.getQuestion());
        final SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        final ForegroundColorSpan stainColorSpan = new ForegroundColorSpan(lineStartColor);
        // Only the first character gets the line colour, so for a position of 12 just the "1" is
        // coloured.
        ssb.setSpan(stainColorSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvQuestion.setText(ssb);

        // The adapter keeps the line and question so onPalmClick can read them back.
        adapter = new PalmAdapter(left, item, question, question.getSelections(), this);
        mRvAnswer.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mRvAnswer.setHasFixedSize(true);
        mRvAnswer.setAdapter(adapter);
        mRvAnswer.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Positions 0 and 1 halve to 0 and get the 15dp top offset, positions from 2 on get
            // none; a view with no adapter position (-1) also halves to 0 in Java and gets the
            // offset.
            @Override
            public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // top margin only for the first row of the two-column grid
                outRect.set(0, parent.getChildAdapterPosition(view) / 2 == 0 ? DensityUtil.dpToPx(15) : 0,
                        0, 0);
            }
        });
    }

    /**
     * Draws overlays for lines that come before the current one and for the previous question of
     * the current line, using the answers already recorded.
     */
    private void markAnswers(@NonNull final PalmManager reading,
                             @NonNull final QuizBean curProfile,
                             @NonNull final QuestionBean curItem) {
        final List<QuizBean> lines = reading.getLines();
        final SparseIntArray selected = reading.getSelected();

        if (lines == null) {
            return;
        }

        for (final QuizBean line : lines) {
            final @LineType int lineType = line.getLineType();
            // A line with a smaller type counts as finished and shows the image for its last
            // question's answer, using the question count as the index.
            if (lineType < curProfile.getLineType()) {
                final List<QuestionBean> questions = line.getQuestions();
                if (questions == null) {
                    continue;
                }

                final int lineCount = questions.size();
                final int globalIndex = reading.getGlobalIndex(lineType, lineCount);
                final int select = selected.get(globalIndex);
                if (select > 0) {
                    updateLineImage(lineType, lineCount, select);
                }
            } else if (lineType == curProfile.getLineType()) {
                // On the current line only the answer before this question matters: on question 3
                // the overlay reflects the answer to question 2.
                final int selectIndex = curItem.getIndex();
                final int prevIndex = selectIndex - 1;
                // On the first question prevIndex is 0 and break ends the whole loop, so lines
                // later in the list are not visited.
                if (prevIndex <= 0) {
                    break;
                }
                // prevIndex stands in for the question position both in the lookup and in the
                // image choice.
                final int globalIndex = reading.getGlobalIndex(lineType, prevIndex);
                final int select = selected.get(globalIndex);
                if (select > 0) {
                    updateLineImage(lineType, prevIndex, select);
                }
            }
        }
    }

    /**
     * Picks the overlay view for the line type and loads the image PalmManager chooses for that
     * question position and answer; any other type changes nothing.
     */
    private void updateLineImage(@LineType final int lineType,
                                 final int lineCount, final int selectIndex) {
        final ImageView iv;
        // 1: life line, 2: head line, 3: heart line
        switch (lineType) {
            case LineType.LIFE_LINE:
                iv = mIvLifeLine;
                break;
            case LineType.HEAD_LINE:
                iv = mIvHeadLine;
                break;
            case LineType.HEART_LINE:
                iv = mIvHeartLine;
                break;
            default:
                iv = null;
                break;
        }
        if (iv != null) {
            iv.setImageResource(PalmManager.getResourceId(lineType, lineCount, selectIndex));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the binding throws if unbind runs twice.
        unbinder.unbind();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Any other context leaves host null, and onViewCreated would then fail on it.
        if (context instanceof PalmSelectHost) {
            host = (PalmSelectHost) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onPalmClick(final int position) {

        final SelectionBean item = adapter.getItem(position);
        final QuizBean line = adapter.getPalmInfo();
        final QuestionBean question = adapter.getLineType();

        HashMap<String, Object> additionalPageInfo = new HashMap<>();
        addPageInfo(additionalPageInfo);
        Analytics.recordWithMap("/PALM_SELECTION_CLICK", additionalPageInfo);
        host.onAnswerChosen(
                line.getLineType(),
                question.getIndex(), item.getSelectionIndex());
    }

    /**
     * Adds the current line's name under "type" to the page info the base class gives, creating an
     * empty map when it gives none.
     */
    @Override
    public Map<String, Object> getAdditionalPageInfo() {
        Map<String, Object> additionalPageInfo = super.getAdditionalPageInfo();
        if (additionalPageInfo == null) {
            additionalPageInfo = new HashMap<>();
        }

        addPageInfo(additionalPageInfo);
        return additionalPageInfo;
    }

    /**
     * With no host, or no line matching lineType, nothing is added and the map has no "type"
     * entry.
     */
    private void addPageInfo(Map<String, Object> additionalPageInfo) {
        if (host != null) {
            final QuizBean item = host.getReading().findLine(lineType);
            if (item != null){
                additionalPageInfo.put("type", item.getName());
            }
        }
    }

    /**
     * Contract for the hosting activity: getReading supplies the shared answers and onAnswerChosen
     * receives each pick.
     */
    public interface PalmSelectHost {

        void onAnswerChosen(@LineType int lineType,
                            int questionIndex, int selectionIndex);

        @NonNull
        PalmManager getReading();
    }
}
