/*
 * Runs the crystal ball page. A tap on the answer button shows a popup ad, then plays a chained
 * entrance animation while a random answer is fetched and written into the text box. The try-again
 * button, after another popup ad, plays a reset animation whose final listener replays the answer
 * animation and fetches a new answer. Each follow-up step hangs off the end listener of a single
 * animator, which fixes the order of the sequence. Entering clears the crystal guide flag and
 * preloads both ad types, and back tries the full-screen ad.
 */
package daily.horoscope.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.base.BBaseActivity;
import com.daltedex.business.func.hades.BBaseMaterialViewCompat;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.control.AnimatorHelper;
import daily.horoscope.control.AnswerCallback;
import daily.horoscope.control.AnswersManager;
import daily.horoscope.gg.AutoCloseGGDelegate;
import daily.horoscope.gg.FullScreenGGManager;
import daily.horoscope.utils.AdManager;
import daily.horoscope.utils.Assert;
import daily.horoscope.widget.TitleBar;

/**
 * the class is for crystal page
 * animations are the R.animator.csl_* resources
 */
public class CrystalAct extends BBaseActivity implements View.OnClickListener {
    private static final String TAG = "CrystalAct";

    private FrameLayout ballContainer, ballBase;
    private TextView guideText, getAnswerButton;
    private ImageView ballTotem, starLightLeft, starLightRight, crystalBg, ballLight;
    private FrameLayout textBox;
    private ImageView textBoxBg, barTotem, boxBarTop, boxBarBottom;
    private TextView answerText, tryAgainButton;
    private AnimatorHelper animationHelper;
    private AnswersManager answerController;
    private BBaseMaterialViewCompat nativeMaterialView;
    private View placeholderView;
    private AutoCloseGGDelegate adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_crystal);
        // Cleared on entry, so the guide flag is off once the page has been opened at least once.
        AppPrefs.setCrystalGuideNeeded(false);
        // controller for all animations in the crystal page
        animationHelper = new AnimatorHelper(this);

        // controller for getting random answers
        answerController = new AnswersManager(this);

        bindViews();
        bindClickListeners();

        // handle the case intent is from an ongoing notification
        handleIntent(getIntent());

        // Requested here so the full-screen ad has a chance to be ready when onBackPressed calls
        // tryShow with the same type.
        FullScreenGGManager.getInstance().preRequest(FullScreenGGManager.TYPE_THIRD);
        AdManager adManager = AdManager.getInstance();
        adManager.preloadPopupAd(MaterialConfig.DavinciIds.fifthId, null);
        UsageStats.record("crystal_enter");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handle the case intent is from an ongoing notification
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //cancel ongoing requests
        answerController.cancelRequest();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FullScreenGGManager.getInstance().tryShow(FullScreenGGManager.TYPE_THIRD);
        UsageStats.record("/CRYSTAL_PAGE_BACK_PRESS");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_try_again: {
                AdManager adManager = AdManager.getInstance();
                // The reset runs whether the ad closes or fails to show, so a missing ad never
                // blocks the button; onShown does nothing.
                adManager.showPopupAd(MaterialConfig.DavinciIds.fifthId, new AdManager.PopupAdListener() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onClosed() {
                        playResetAnimation();
                    }

                    @Override
                    public void onFailed() {
                        playResetAnimation();
                    }
                });
                UsageStats.record("/CRYSTAL_TRY_AGAIN_CLICK");
                break;
            }
            case R.id.tv_get_answer: {
                AdManager adManager = AdManager.getInstance();
                // Same pattern as try again: the answer flow starts only once the ad closes or
                // fails.
                adManager.showPopupAd(MaterialConfig.DavinciIds.fifthId, new AdManager.PopupAdListener() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onClosed() {
                        startAnswerFlow();
                    }

                    @Override
                    public void onFailed() {
                        startAnswerFlow();
                    }
                });
                UsageStats.recordAndAppsflyer("/CRYSTAL_GET_ANSWER_CLICK");
                break;
            }
            default:
                break;
        }
    }

    private void startAnswerFlow() {
        // Animation and request start together; the answer text is set whenever the callback
        // fires, before or during its fade-in.
        playEntranceAnimation();
        loadAnswer();
    }

    private void bindViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.crystal_title).showBackButton();

        ballContainer = findViewById(R.id.fl_crystal_ball);
        ballBase = findViewById(R.id.fl_ball_base);
        guideText = findViewById(R.id.tv_crystal_guide);
        getAnswerButton = findViewById(R.id.tv_get_answer);

        crystalBg = findViewById(R.id.iv_crystal_bg);
        ballTotem = findViewById(R.id.iv_ball_totem);
        starLightLeft = findViewById(R.id.iv_star_light_left);
        starLightRight = findViewById(R.id.iv_star_light_right);
        ballLight = findViewById(R.id.iv_ball_light);

        textBox = findViewById(R.id.fl_text_box);
        barTotem = findViewById(R.id.iv_bar_totem);
        boxBarTop = findViewById(R.id.iv_boxbar_top);
        boxBarBottom = findViewById(R.id.iv_boxbar_bottom);

        answerText = findViewById(R.id.tv_answer);
        tryAgainButton = findViewById(R.id.tv_try_again);
        tryAgainButton.setVisibility(View.GONE);

        textBoxBg = findViewById(R.id.iv_text_box_bg);
        nativeMaterialView = findViewById(R.id.material_native);
    }

    private void bindClickListeners() {
        getAnswerButton.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
    }

    // when crystal page first shows
    private void playEntranceAnimation() {
        // Runs on the first answer request, not on page load. The guide and answer button are
        // hidden for good, and afterwards only try again is used.
        guideText.setVisibility(View.GONE);
        getAnswerButton.setVisibility(View.GONE);

        // The background and base fade out over 950 ms while the light fades in over 1266 ms. Only
        // the ball move-up carries a listener, so the totem expand and answer animation wait for
        // that move, not for the fades.
        animationHelper.startAnimatorsWithDuration(R.animator.csl_fade_out, 950, ballBase, crystalBg)
                .startAnimatorsWithDuration(R.animator.csl_fade_in, 1266, ballLight)
                .startAnimator(R.animator.csl_ball_move_up, ballContainer, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        //animate totem and bar
                        animationHelper.startAnimator(R.animator.csl_totem_expand, ballTotem, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                playAnswerAnimation();
                            }
                        });

                        // Made visible (it starts GONE) when the move-up ends, before the totem
                        // expand finishes and playAnswerAnimation fades it in.
                        tryAgainButton.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void playResetAnimation() {
        // Clicks stay blocked until the reset's final listener re-enables them, so a second tap
        // cannot start overlapping resets.
        tryAgainButton.setClickable(false);
        animateTextBox(false);

        //reset all animations
        animationHelper.startAnimators(R.animator.csl_ball_rotate, ballTotem)
                .startAnimators(R.animator.csl_bar_shrink, boxBarTop, boxBarBottom)
                .startAnimators(R.animator.csl_bartotem_move_up, barTotem)
                .startAnimatorsWithDuration(R.animator.csl_fade_out, 600, tryAgainButton, answerText)
                .startAnimatorsWithDuration(R.animator.csl_fade_out, 600, starLightRight)
                .startAnimator(R.animator.csl_fade_out, starLightLeft, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        playAnswerAnimation();
                        // A new answer is fetched each time; the old text stays until the callback
                        // replaces it.
                        loadAnswer();
                        tryAgainButton.setClickable(true);
                    }
                });
    }

    private void playAnswerAnimation() {
        // Expands the text box while the stars, bars and bar totem animate. The answer text fades
        // in over 1500 ms and try again over 460 ms, all starting together.
        animateTextBox(true);
        animationHelper.startAnimators(R.animator.csl_star_move_up, starLightLeft, starLightRight)
                .startAnimators(R.animator.csl_bar_top_expand, boxBarTop)
                .startAnimators(R.animator.csl_bar_bottom_expand, boxBarBottom)
                .startAnimatorsWithDuration(R.animator.csl_fade_in, 460, barTotem)
                .startAnimatorsWithDuration(R.animator.csl_fade_in, 1500, answerText)
                .startAnimatorsWithDuration(R.animator.csl_fade_in, 460, tryAgainButton);
    }

    private void animateTextBox(boolean expand) {
        if (expand) {
            // Height animates between 0 and the container's current height: expanding takes 300 ms
            // and collapsing 166 ms. The target is read at call time, after layout, since this
            // runs only from taps.
            animationHelper.animateHeight(textBoxBg, 300, 0, textBox.getHeight());
        } else {
            animationHelper.animateHeight(textBoxBg, 166, textBox.getHeight(), 0);
        }
    }

    private void loadAnswer() {
        // On failure Assert.fail is called and the text is left unchanged; the true flag is passed
        // through as is.
        answerController.requestRandomAnswer(new AnswerCallback<String>() {
            @Override
            public void onSuccess(String s) {
                showAnswer(s);
            }

            @Override
            public void onFailure(String s) {
                logFailure(s);
            }

            public void logFailure(String message) {
                Assert.fail("Load Answer Fail...");
            }

            public void showAnswer(String answer) {
                answerText.setText(answer);
            }
        }, true);
    }

    private void handleIntent(Intent intent) {
        // Logged only for intents carrying the ongoing-notification flag, whether they arrive
        // through onCreate or onNewIntent.
        if (intent.getBooleanExtra("FROM_ONGOING_NOTIFY", false)) {
            UsageStats.record("/NOTI_ONGOING_CRYSTAL_CLICK_PV");
        }
    }
}
