/*
 * Runs a fortune cookie screen limited to three openings per day, tracked by a use count and a use
 * date in AppPrefs. A tap on the click area moves a small state machine from idle to opening. It
 * starts the cookie frame animation, requests a random answer and schedules the paper and button
 * animations on a Handler. When the paper animation ends, the answer is shown and the state
 * becomes opened, and only in that state does Try again reset to idle. If the day's openings are
 * already used up on entry, the answer saved in onDestroy is shown in a frozen finished layout
 * instead. A first-run guide slides in a hand, then loops a pulsing circle until the cookie is
 * tapped or the screen is destroyed.
 */
package com.seltatix.common.act;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltatix.common.AppResources;
import com.seltatix.common.core.AnswersManager;
import com.seltatix.common.core.Callback2;
import com.seltatix.common.support.Analytics;
import com.seltatix.common.support.AppPrefs;
import com.seltatix.common.ui.DensityUtil;
import com.seltatix.common.ui.LogUtils;
import com.seltatix.common.ui.ToolbarHelper;
import com.seltatix.common.ui.ViewUtils;

import java.util.Calendar;
import java.util.Locale;

public abstract class BaseCookieAct extends SuperRecordFromAct {
    private static final String LOG_TAG = "CookieAct";
    private static final int STATE_IDLE = 0;
    private static final int STATE_OPENING = 1;
    private static final int STATE_OPENED = 2;
    private static final int STATE_FINISHED = 3;

    @BindView(AppResources.Id.toolbar_tittle_act) Toolbar mToolbarTittleAct;
    @BindView(AppResources.Id.iv_dish) ImageView mIvDish;
    @BindView(AppResources.Id.iv_cookie) ImageView mIvCookie;
    @BindView(AppResources.Id.iv_paper) ImageView mIvPaper;
    @BindView(AppResources.Id.tv_guide) TextView mTvGuide;
    @BindView(AppResources.Id.tv_paper) TextView mTvPaper;
    @BindView(AppResources.Id.btn_try_again) Button mBtnTryAgain;
    @BindView(AppResources.Id.tv_times) TextView mTvTimes;
    @BindView(AppResources.Id.iv_guide_hand) ImageView mIvGuideHand;
    @BindView(AppResources.Id.iv_guide_circle) ImageView mIvGuideCircle;
    @BindView(AppResources.Id.v_click_area) View mVClickArea;

    private Handler handler;
    private AnswersManager cookieLoader;
    /**
     * Written by answerCallback when the loader responds and read by showAnswerText. It is
     * persisted in onDestroy so the exhausted-limit screen can show it later.
     */
    private String cookieAnswer;
    /**
     * Taps are acted on only while idle, and Try again only while opened; onCookieTapped, the
     * paper animation listener and resetCookie are the places that move it.
     */
    private int state = STATE_IDLE;
    // startGuideCircle re-posts this runnable, so the guide loops until it is removed
    private Runnable guideCircleRunnable = this::startGuideCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.act_cookie);
        ButterKnife.bind(this);

        handler = new Handler();
        cookieLoader = new AnswersManager(this);

        new ToolbarHelper(this).setTitleRes(AppResources.StringIds.card_cookies).setBackNavigation();
        // With no openings left, neither the tap listener nor the guide is installed, so the
        // screen stays static.
        if (!tryLoadCachedAnswer()) {
            showTapHint();
            mVClickArea.setOnClickListener(this::onCookieClicked);
            showGuideIfNeeded();
        }
    }

    private void onCookieClicked(View v) {
        onCookieTapped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAllAnimations();
        cookieLoader.release();
        // Saved only when non-empty, so an empty answer does not replace the one stored earlier.
        if (!TextUtils.isEmpty(cookieAnswer)) {
            AppPrefs.setFortuneCookieAnswer(cookieAnswer);
        }
    }

    /**
     * 如果用完了3次则直接显示缓存结果
     *
     * @return true 如果用完了3次并且显示了缓存结果
     */
    private boolean tryLoadCachedAnswer() {
        // Because getRemainingTimes resets to three on a new day, this branch is taken only on the
        // same day the third opening happened.
        if (getRemainingTimes() <= 0) {
            cookieAnswer = AppPrefs.getFortuneCookieAnswer();
            showTomorrowState();
            return true;
        }
        return false;
    }

    /**
     * 超过3次时的状态直接切换到明天再来（这个状态从来不会再变化，包括点击）
     */
    private void showTomorrowState() {
        mIvPaper.setVisibility(View.VISIBLE);
        showAnswerText();
        // After 100 ms the cookie is set to its last frame, which shows an opened cookie without
        // playing the animation.
        handler.postDelayed(this::showFinalCookieFrame, 100);
        mBtnTryAgain.setVisibility(View.VISIBLE);
        mTvTimes.setVisibility(View.VISIBLE);
        // Disabled and dimmed like the exhausted branch of showTryAgainButton; no click listener
        // is set in this state.
        mBtnTryAgain.setEnabled(false);
        mBtnTryAgain.setAlpha(0.5f);
        mTvTimes.setText(AppResources.StringIds.txt_cookie_tomorrow);
    }

    private void showFinalCookieFrame() {
        Drawable cookieDrawable = mIvCookie.getDrawable();
        if (cookieDrawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) cookieDrawable;
            anim.stop();
            // getNumberOfFrames() - 1 is the last frame index. A drawable that is not an
            // AnimationDrawable is left as it is.
            anim.selectDrawable(anim.getNumberOfFrames() - 1);
        }
    }

    private void onCookieTapped() {
        if (state == STATE_IDLE) {
            stopGuide();
            startCookieAnimation();
            // The use is counted at tap time, not when the answer appears, so an opening counts
            // even if the screen is left mid-animation.
            recordCookieOpen();
        }
    }

    private void startCookieAnimation() {
        state = STATE_OPENING;
        // The answer is requested before the animations start, giving it until the paper animation
        // ends to arrive. If cookieAnswer is still empty then, showAnswerText leaves the text
        // view's previous content.
        cookieLoader.getRandomAnswers(answerCallback, true);
        hideTapHint();
        Drawable cookieDrawable = mIvCookie.getDrawable();
        if (cookieDrawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) cookieDrawable;
            anim.start();
        }
        // Timeline from the tap: the paper appears at 400 ms, the Try again button and count at
        // 850 ms, and the answer when the paper animation ends.
        handler.postDelayed(this::showPaperAnimation, 400);
        handler.postDelayed(this::showTryAgainButton, 850);
        Analytics.record("/COOKIE_CRUMB");
    }

    private void showPaperAnimation() {
        mIvPaper.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, AppResources.AnimIds.anim_fortune_cookie_paper);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showAnswer();
                // The state becomes opened only here, so Try again taps before the paper animation
                // finishes do nothing.
                state = STATE_OPENED;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mIvPaper.startAnimation(animation);
    }


    /**
     * Both outcomes store the given string, so the string passed on failure also becomes the
     * displayed and saved answer.
     */
    private Callback2<String> answerCallback = new Callback2<String>() {
        @Override
        public void onFailure(String data) {
            LogUtils.logInfo(LOG_TAG, "onFail data = " + data);
            cookieAnswer = data;
        }

        @Override
        public void onSuccess(String data) {
            LogUtils.logInfo(LOG_TAG, "onSuccess data = " + data);
            cookieAnswer = data;
        }
    };

    private void showAnswer() {
        showAnswerText();
        Animation animation = AnimationUtils.loadAnimation(this, AppResources.AnimIds.anim_fortune_cookie_answer);
        mTvPaper.startAnimation(animation);
    }

    private void showTryAgainButton() {
        mBtnTryAgain.setVisibility(View.VISIBLE);
        mTvTimes.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, AppResources.AnimIds.anim_fortune_cookie_button);
        // The same Animation instance is started on both the button and the count text.
        mBtnTryAgain.startAnimation(animation);
        mTvTimes.startAnimation(animation);

        // Read after recordCookieOpen has counted this opening. After the third tap of the day
        // this shows the tomorrow text and disables the button.
        int remainingTimes = getRemainingTimes();
        if (remainingTimes > 0) {
            mBtnTryAgain.setEnabled(true);
            mBtnTryAgain.setAlpha(1f);
            mTvTimes.setText(String.format(Locale.getDefault(), getString(AppResources.StringIds.fmt_cookie_remain_times), remainingTimes));
        } else {
            mBtnTryAgain.setEnabled(false);
            mBtnTryAgain.setAlpha(0.5f);
            mTvTimes.setText(AppResources.StringIds.txt_cookie_tomorrow);
        }

        // The listener is attached every time the button is shown; tryAgainIfOpened does the state
        // filtering.
        mBtnTryAgain.setOnClickListener(this::onTryAgainClicked);
        ViewUtils.setAlphaOnTouch(0.5f, 1.f, mBtnTryAgain);
    }

    private void onTryAgainClicked(View v) {
        tryAgainIfOpened();
    }

    /**
     * Example: a last use today with a count of 2 gives 3 - 2 = 1, while a last use on an earlier
     * day gives 3 whatever the stored count. A count above three today gives a negative value,
     * which the callers treat like zero.
     */
    private int getRemainingTimes() {
        long useDate = AppPrefs.getFortuneCookieUseDate();
        int remainingTimes = 3 - AppPrefs.getFortuneCookieUseTimes();
        if (!DateUtils.isToday(useDate)) {
            remainingTimes = 3;
        }
        return remainingTimes;
    }

    private void showAnswerText() {
        mTvPaper.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(cookieAnswer)) {
            mTvPaper.setText(cookieAnswer);
        }
        Analytics.record("/COOKIE_ANSWER_SHOW");
    }

    private void recordCookieOpen() {
        long useDate = AppPrefs.getFortuneCookieUseDate();
        int useTimes = AppPrefs.getFortuneCookieUseTimes();
        // Example: three uses yesterday reset to 0 here, so the first tap today stores 1 together
        // with the current time.
        if (!DateUtils.isToday(useDate)) {
            useTimes = 0;
        }

        useTimes++;
        AppPrefs.setFortuneCookieUseDate(Calendar.getInstance().getTimeInMillis());
        AppPrefs.setFortuneCookieUseTimes(useTimes);
    }

    private void tryAgainIfOpened() {
        if (state == STATE_OPENED) {
            resetCookie();
        }
    }

    private void resetCookie() {
        Drawable cookieDrawable = mIvCookie.getDrawable();
        if (cookieDrawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) cookieDrawable;
            anim.stop();
            // Frame 0 restores the closed cookie so the next tap plays the animation from the
            // start.
            anim.selectDrawable(0);
        }
        mIvPaper.setVisibility(View.GONE);
        mTvPaper.setVisibility(View.GONE);
        mBtnTryAgain.setVisibility(View.GONE);
        mTvTimes.setVisibility(View.GONE);
        showTapHint();
        // The use count is not touched here; the next tap records it.
        state = STATE_IDLE;
        Analytics.record("/COOKIE_TRY_AGAIN");
    }


    private void showGuideIfNeeded() {
        // The flag is cleared as soon as the guide is scheduled, so it shows at most once across
        // launches.
        if (AppPrefs.isShowFortuneCookieGuide()) {
            handler.postDelayed(this::startGuideHand, 100);
            AppPrefs.setShowFortuneCookieGuide(false);
        }
    }

    private void startGuideHand() {
        mIvGuideHand.setVisibility(View.VISIBLE);

        // The hand slides from 30 dp right and 93 dp down to its laid-out position over 566 ms.
        // The circle loop starts 30 ms after the hand arrives.
        TranslateAnimation ta = new TranslateAnimation(
                DensityUtil.dpToPx(30),
                0,
                DensityUtil.dpToPx(93),
                0);
        ta.setDuration(566);

        mIvGuideHand.startAnimation(ta);
        handler.postDelayed(guideCircleRunnable, 566 + 30);
        Analytics.record("/COOKIE_GUIDE_SHOW");
    }


    private void startGuideCircle() {
        mIvGuideCircle.setVisibility(View.VISIBLE);
        mIvGuideCircle.setAlpha(1f);
        Animation animation = AnimationUtils.loadAnimation(this, AppResources.AnimIds.anim_fortune_cookie_guide_circle);
        mIvGuideCircle.startAnimation(animation);
        // Each cycle shows the circle, hides it by alpha at 466 ms and reschedules itself at 1126
        // ms (466 + 600 + 60), so it repeats until guideCircleRunnable is removed.
        handler.postDelayed(this::hideGuideCircle, 466);
        handler.postDelayed(guideCircleRunnable, 466 + 600 + 60);
    }

    private void hideGuideCircle() {
        mIvGuideCircle.setAlpha(0f);
    }

    private void stopGuide() {
        Animation handAnim = mIvGuideHand.getAnimation();
        if (handAnim != null) {
            handAnim.cancel();
        }
        mIvGuideHand.setVisibility(View.GONE);

        // Removing the runnable ends the loop. This works because the same guideCircleRunnable
        // instance is posted both here and in startGuideCircle.
        handler.removeCallbacks(guideCircleRunnable);
        Animation circleAnim = mIvGuideCircle.getAnimation();
        if (circleAnim != null) {
            circleAnim.cancel();
        }
        mIvGuideCircle.setVisibility(View.GONE);
    }


    private void showTapHint() {
        mTvGuide.setVisibility(View.VISIBLE);
    }

    private void hideTapHint() {
        mTvGuide.setVisibility(View.GONE);
    }


    private void stopAllAnimations() {
        // Stops the guide loop from rescheduling itself once the activity is being destroyed.
        handler.removeCallbacks(guideCircleRunnable);

        // Guide animations are cancelled only if their views are still visible; after a tap,
        // stopGuide has already hidden them.
        if (mIvGuideCircle.getVisibility() == View.VISIBLE) {
            Animation circleAnim = mIvGuideCircle.getAnimation();
            if (circleAnim != null) {
                circleAnim.cancel();
            }
        }

        if (mIvGuideHand.getVisibility() == View.VISIBLE) {
            Animation handAnim = mIvGuideHand.getAnimation();
            if (handAnim != null) {
                handAnim.cancel();
            }
            mIvGuideHand.setVisibility(View.GONE);
        }

        Drawable cookieDrawable = mIvCookie.getDrawable();
        if (cookieDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) cookieDrawable).stop();
        }
    }
    @Override
    public void onBackPressed() {
        // Only a push launch saves a record before the default back action.
        if(isFromPush()) {
            saveCookieRecord();
        }
        super.onBackPressed();
    }
    protected abstract void saveCookieRecord();
}
