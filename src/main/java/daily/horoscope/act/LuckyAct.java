/*
 * Shows a scratch card that hides today's lucky color and number, plus a settings popup that
 * toggles an on/off preference. LuckyGenerator is initialized before the views so the ball icon,
 * picked numbers, color name and number text can be filled in. Scratching is tracked through
 * AppPrefs: the first touch hides the hint finger for good, and completing the mask reveals the
 * results with animations and stores the revealed state. Later visits therefore open already
 * revealed. Entry from the ongoing notification is counted both when the activity is created and
 * when it is reused.
 */
package daily.horoscope.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltedex.business.base.BBaseActivity;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.control.AnimatorHelper;
import daily.horoscope.control.LuckyGenerator;
import daily.horoscope.utils.AdManager;
import daily.horoscope.utils.ViewUtils;
import daily.horoscope.view.LuckyBallView;
import daily.horoscope.view.MaskView;
import daily.horoscope.widget.TitleBar;

public class LuckyAct extends BBaseActivity
{
    private LinearLayout luckyNumberLayout;
    private LinearLayout luckyColorLayout;
    private MaskView maskView;
    private FrameLayout actionButton;
    private LuckyBallView luckyBallView;
    private FrameLayout luckyColorContainer;
    private FrameLayout luckyNumberContainer;
    private AnimatorHelper animHelper = new AnimatorHelper(this);
    private ImageView finger;
    private TextView popupText;
    private PopupWindow popup;
    private LuckyGenerator luckyController = new LuckyGenerator();
    private TextView colorValue;
    private TextView numberValue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lucky);
        // Must run before initViews, which reads the ball icon, color name and picked text from
        // the generator.
        luckyController.init(this);

        initViews();
        setListeners();
        AppPrefs.setLastLuckyActTime(System.currentTimeMillis());
        handleIntent(getIntent());

        UsageStats.recordEvent("luckynumber_enter");
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // onCreate does not run again when the activity is brought back with a new intent, so the
        // notification check is repeated here.
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UsageStats.recordEvent("/PAGE_LUCKY_BACK_PRESS");
        // The ad callbacks finish the activity when the ad fails or is closed; nothing happens
        // when it is shown.
        AdManager.getInstance().showPopupAd(MaterialConfig.DavinciIds.fourthId, new AdManager.PopupAdListener() {
            @Override
            public void onFailed() {
                finish();
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onClosed() {
                finish();
            }
        });
    }

    private void initViews()
    {
        actionButton = findViewById(com.daltedex.business.R.id.action);
        luckyNumberLayout = findViewById(R.id.ll_lucky_number);
        luckyColorLayout = findViewById(R.id.ll_lucky_color);
        luckyNumberContainer = findViewById(R.id.fl_lucky_number);
        luckyColorContainer = findViewById(R.id.fl_lucky_color);
        numberValue = findViewById(R.id.tv_number_val);
        colorValue = findViewById(R.id.tv_color_val);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because its only container is the PopupWindow created next,
        // sized 178 by 50 dp and focusable.
        popupText = (TextView) inflater.inflate(R.layout.text_view_popup, null);
        popup = new PopupWindow(popupText, ViewUtils.dpToPx(this, 178f), ViewUtils.dpToPx(this, 50f), true);

        finger = findViewById(R.id.iv_finger);

       // The finger hint is shown only until the first scratch has been recorded.
       if (!AppPrefs.isFirstScratch())
       {
           finger.setVisibility(View.GONE);
       }

        maskView = findViewById(R.id.mask_view);
        // When an earlier visit completed the scratch, the results appear at once at full alpha,
        // skipping the reveal animation that onComplete would play.
        if (AppPrefs.isReveal())
        {
            maskView.setRevealState(true);
            maskView.setVisibility(View.INVISIBLE);
            luckyColorLayout.setVisibility(View.VISIBLE);
            luckyNumberLayout.setVisibility(View.VISIBLE);
            luckyColorContainer.setAlpha(1.0f);
            luckyNumberContainer.setAlpha(1.0f);
        }
        luckyBallView = findViewById(R.id.lucky_ball_view);
        luckyBallView.setLuckyBall(luckyController.getBallIcon());
        luckyBallView.setLuckyNums(LuckyGenerator.loadPicked());
        colorValue.setText(luckyController.getColorName());
        numberValue.setText(luckyController.getPickedText());

        TitleBar title = new TitleBar(this);
        title.setTitle(R.string._lucky).showBackButton();
    }

    private void setListeners()
    {
        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup_window));
                // Anchored to the root view at the top right corner, offset 15 dp from the side
                // and 50 dp from the top.
                popup.showAtLocation(v.getRootView(), Gravity.TOP | Gravity.RIGHT,
                        ViewUtils.dpToPx(getApplicationContext(), 15f), ViewUtils.dpToPx(getApplicationContext(), 50f));
                UsageStats.recordEvent("/FBALL_SETTING_CLICK");
            }
        });

        // The label names the action a tap will perform: turn off while the state is on, turn on
        // while it is off.
        popupText.setText(getToggleText(AppPrefs.isTurnOnState()));
        popupText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popup.dismiss();
                // Reads the stored state, then writes the label for the flipped state before
                // saving it, so label and preference stay in step; the event name reflects the
                // state before the tap.
                boolean isTurnedOn = AppPrefs.isTurnOnState();
                popupText.setText(getToggleText(!isTurnedOn));
                AppPrefs.setTurnOnState(!isTurnedOn);
                UsageStats.recordEvent(isTurnedOn ? "/FBALL_SETTING_CLOSE" : "/FBALL_SETTING_OPEN");
            }
        });

        maskView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Runs on every touch event, not only the first; returning false lets the MaskView
                // still handle the touch itself for scratching.
                finger.setVisibility(View.GONE);
                AppPrefs.setFirstScratch(false);
                UsageStats.recordEvent("/VIEW_MASK_UNCOMPLETED");
                return false;
            }
        });

        maskView.setOnCompleteListener(new MaskView.OnCompleteListener()
        {
            @Override
            public void onComplete()
            {
                maskView.setVisibility(View.INVISIBLE);
                luckyColorLayout.setVisibility(View.VISIBLE);
                luckyNumberLayout.setVisibility(View.VISIBLE);
                // Setting the reveal state both on the view and in AppPrefs keeps this visit and
                // later ones consistent.
                maskView.setRevealState(true);
                // The containers slide with the move animator while the value texts fade in over
                // 960 ms.
                animHelper.startAnimators(R.animator.lcy_move_right, luckyColorContainer, luckyNumberContainer
                        ).startAnimatorsWithDuration(R.animator.csl_fade_in, 960L, colorValue, numberValue);

                AppPrefs.setReveal(true);
                UsageStats.recordEvent("/VIEW_MASK_COMPLETED");
            }
        });


        // The finger animation starts only while the hint is still showing, which initViews allows
        // only before the first scratch.
        if ((finger.getVisibility() == View.VISIBLE) && AppPrefs.isFirstScratch())
        {
            animHelper.startAnimators(R.animator.lcy_finger, finger);
        }
    }

    private String getToggleText(boolean isTurnOn)
    {
        return getResources().getString(isTurnOn ? R.string.lcy_turn_off : R.string.lcy_turn_on);
    }

    private void handleIntent(Intent intent) {
        boolean fromNotification = intent.getBooleanExtra("FROM_ONGOING_NOTIFY", false);
        if (fromNotification) {
            UsageStats.recordEvent("/NOTI_ONGOING_LUCKY_CLICK_PV");
        }
    }
}
