/*
 * Shows the finished palm reading: a hand picture overlaid with life, head and heart line images,
 * a list of reading tips and a retry button. The hosting activity must implement PalmResultHost,
 * captured in onAttach, which supplies the PalmManager holding the quiz lines and the recorded
 * answers. onViewCreated sets the hand side on every image, draws each line's overlay from the
 * answer to that line's last question, and fills the list from the manager's tips. Views are bound
 * by ButterKnife in onCreateView and released in onDestroyView.
 */
package com.seltatix.common.fragments.palm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltedex.business.base.BBaseFragment;
import com.seltatix.common.AppResources;
import com.seltatix.common.adapter.PalmResultAdapter;
import com.seltatix.common.bean.quiz.LineType;
import com.seltatix.common.bean.quiz.QuestionBean;
import com.seltatix.common.bean.quiz.QuizBean;
import com.seltatix.common.core.PalmManager;
import com.seltatix.common.support.Analytics;
import com.seltatix.common.ui.ViewUtils;
import com.seltatix.common.view.MirrorImageView;

import java.util.List;

public class PalmResultFragment extends BBaseFragment {

    /**
     * Read from the "is_left" argument and passed to every image's setMirror, so all four images
     * use the same hand side.
     */
    private boolean left;

    @BindView(AppResources.Id.iv_palm)
    MirrorImageView mIvPalm;
    @BindView(AppResources.Id.iv_life_line)
    MirrorImageView mIvLifeLine;
    @BindView(AppResources.Id.iv_head_line)
    MirrorImageView mIvHeadLine;
    @BindView(AppResources.Id.iv_heart_line)
    MirrorImageView mIvHeartLine;
    @BindView(AppResources.Id.rv_result)
    RecyclerView mRvResult;
    @BindView(AppResources.Id.btn_retry)
    Button mBtnRetry;

    /**
     * Created in onCreateView and used in onDestroyView to null the bound views.
     */
    Unbinder unbinder;
    /**
     * Set in onAttach and cleared in onDetach; onViewCreated and retry clicks use it without a
     * null check, so the activity must implement PalmResultHost.
     */
    PalmResultHost host;

    /**
     * Keeping the hand side in arguments lets it come back when the fragment is recreated.
     */
    public static PalmResultFragment newInstance(final boolean left) {
        final PalmResultFragment fragment = new PalmResultFragment();
        final Bundle args = new Bundle();
        args.putBoolean("is_left", left);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            left = args.getBoolean("is_left", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(AppResources.Layout2.fragment_palm_result, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvPalm.setMirror(ImageView.ScaleType.FIT_CENTER, left);
        mIvLifeLine.setMirror(ImageView.ScaleType.FIT_CENTER, left);
        mIvHeadLine.setMirror(ImageView.ScaleType.FIT_CENTER, left);
        mIvHeartLine.setMirror(ImageView.ScaleType.FIT_CENTER, left);

        // The answers come from the host's PalmManager, not from this fragment's arguments.
        final PalmManager reading = host.getReading();
        bindReading(reading);

        ViewUtils.setAlphaOnTouch(0.5f, 1.0f, mBtnRetry);
        mBtnRetry.setOnClickListener(this::onRetryClick);

        final PalmResultAdapter adapter = new PalmResultAdapter(reading.buildTips(getContext()));
        mRvResult.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvResult.setAdapter(adapter);

        Analytics.record("/PALM_V2_RESULT_SHOW");
    }

    private void onRetryClick(final View v) {
        host.onRetry();
    }

    /**
     * Each line's overlay depends only on the answer to its last question: the number of questions
     * on the line is passed as the question index, so a line with 3 questions is looked up through
     * getGlobalIndex(type, 3) in the selected array.
     */
    private void bindReading(@NonNull final PalmManager reading) {
        final List<QuizBean> lines = reading.getLines();
        final SparseIntArray selected = reading.getSelected();

        // With no lines, no overlay is drawn and only the bare palm shows.
        if (lines == null) {
            return;
        }

        for (final QuizBean line : lines) {
            final @LineType int lineType = line.getLineType();

            final List<QuestionBean> questions = line.getQuestions();
            if (questions == null) {
                continue;
            }

            final int lineCount = questions.size();
            final int globalIndex = reading.getGlobalIndex(lineType, lineCount);
            // SparseIntArray.get returns 0 for a position never stored, so select > 0 means an
            // answer was recorded for that question.
            final int select = selected.get(globalIndex);
            if (select > 0) {
                updateLineImage(lineType, lineCount, select);
            }
        }
    }

    /**
     * Picks the overlay view for the line type and loads the image PalmManager chooses for that
     * line, question position and answer; any other line type leaves all views unchanged.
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
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Any other context leaves host null.
        if (context instanceof PalmResultHost) {
            host = (PalmResultHost) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment no longer points at the activity.
        host = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the binding throws if unbind is called a second time.
        unbinder.unbind();
    }


    /**
     * Contract for the hosting activity: getReading supplies the answers, onRetry handles the
     * retry button.
     */
    public interface PalmResultHost {

        @NonNull
        PalmManager getReading();

        void onRetry();
    }
}
