/*
 * Settings screen with three notification switches and entries for feedback, changing the zodiac
 * and privacy. Each switch starts from its stored state. When flipped, it saves the new value,
 * shows or cancels the ongoing notification or schedules or cancels the morning or evening alarm,
 * and records a usage event. Tapping a row toggles its switch, so row taps and direct flips both
 * reach onCheckedChanged. The zodiac image and name come from HoroscopeManager when the screen is
 * created.
 */
package daily.horoscope.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.base.BBaseActivity;
import com.daltedex.business.bbase;
import com.seltatix.astrology.crystalball.predict.R;
import com.kyleduo.switchbutton.SwitchButton;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.control.AlarmScheduler;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.control.OngoingNotification;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.FeedbackUtils;
import daily.horoscope.utils.Logger;
import daily.horoscope.widget.TitleBar;

public class SettingAct extends BBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private final static String TAG = "vz-SettingAct";

    private SwitchButton ongoingSwitch, todayAdviceSwitch, tomorrowSwitch;
    private TextView zodiacText;
    private ImageView zodiacImage;
    private HoroscopeBean horoscope;
    /**
     * The field initializer holds the activity itself for the calls below that take a Context.
     */
    private Context context = SettingAct.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);

        bindViews();
        refreshZodiac();
    }

    private void bindViews() {
        findViewById(R.id.layout_ongoing).setOnClickListener(this);
        findViewById(R.id.layout_today).setOnClickListener(this);
        findViewById(R.id.layout_tomorrow).setOnClickListener(this);
        findViewById(R.id.layout_feedback).setOnClickListener(this);
        findViewById(R.id.layout_change_zodiac).setOnClickListener(this);

        ongoingSwitch = findViewById(R.id.btn_ongoing_notify);
        ongoingSwitch.setOnCheckedChangeListener(this);
        // The switch library sets the state without firing the listener, so opening the screen
        // does not rewrite prefs or touch the alarms.
        ongoingSwitch.setCheckedImmediatelyNoEvent(OngoingNotification.getInstance().isEnabled());

        todayAdviceSwitch = findViewById(R.id.btn_today_advice);
        todayAdviceSwitch.setOnCheckedChangeListener(this);
        todayAdviceSwitch.setCheckedImmediatelyNoEvent(AppPrefs.isTodayAdviceEnabled());

        tomorrowSwitch = findViewById(R.id.btn_tomorrow_forecast);
        tomorrowSwitch.setOnCheckedChangeListener(this);
        tomorrowSwitch.setCheckedImmediatelyNoEvent(AppPrefs.isTomorrowForecastEnabled());

        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.settings).showBackButton();

        zodiacImage = findViewById(R.id.img_zodiac);
        zodiacText = findViewById(R.id.text_zodiac);

        setupPrivacy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_ongoing && ongoingSwitch != null) {
            ongoingSwitch.toggle();
        } else if (v.getId() == R.id.layout_today && todayAdviceSwitch != null) {
            todayAdviceSwitch.toggle();
            // Besides the per-switch work done in onCheckedChanged, a row tap also makes the
            // scheduler run scheduleAll.
            AlarmScheduler.getInstance().scheduleAll(SettingAct.this);
        } else if (v.getId() == R.id.layout_tomorrow && tomorrowSwitch != null) {
            tomorrowSwitch.toggle();
            AlarmScheduler.getInstance().scheduleAll(SettingAct.this);
        } else if (v.getId() == R.id.layout_feedback) {
            FeedbackUtils.showEmailChooser(context, "support@feedback.example");
            UsageStats.record("/SETTING_FEEDBACK_CLICK_PV");
        } else if (v.getId() == R.id.layout_change_zodiac) {
            ActivityNavigator.openHoroscopePick(SettingAct.this);
            UsageStats.record("/SETTING_ZODIAC_CLICK_PV");
            // The screen closes after opening the picker, so the zodiac shown here is loaded only
            // at creation.
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (button.getId() == R.id.btn_ongoing_notify) {
            // The enabled flag is stored before the notification is shown or cancelled.
            OngoingNotification.getInstance().setEnabled(checked);
            if (checked) {
                OngoingNotification.getInstance().show(context);
                UsageStats.record("/SETTING_ONGOING_NOTIFY_ENABLE_PV");
            } else {
                OngoingNotification.getInstance().cancel(context);
                UsageStats.record("/SETTING_ONGOING_NOTIFY_DISABLE_PV");
            }
        } else if (button.getId() == R.id.btn_today_advice) {
            // The preference is written first, then the matching morning alarm is scheduled or
            // cancelled.
            AppPrefs.setTodayAdviceEnabled(checked);
            if (checked) {
                AlarmScheduler.getInstance().scheduleMorningAlarm(context);
                UsageStats.record("/SETTING_TODAY_ADVICE_ENABLE_PV");
            } else {
                AlarmScheduler.getInstance().cancelMorningAlarm(context);
                UsageStats.record("/SETTING_TODAY_ADVICE_DISABLE_PV");
            }
        } else if (button.getId() == R.id.btn_tomorrow_forecast) {
            AppPrefs.setTomorrowForecastEnabled(checked);
            if (checked) {
                AlarmScheduler.getInstance().scheduleEveningAlarm(context);
                UsageStats.record("/SETTING_TOMORROW_FORECAST_ENABLE_PV");
            } else {
                AlarmScheduler.getInstance().cancelEveningAlarm(context);
                UsageStats.record("/SETTING_TOMORROW_FORECAST_DISABLE_PV");
            }
        }
    }

    private void refreshZodiac() {
        HoroscopeBean latest = HoroscopeManager.getInstance().getCurrent();
        Logger.warn(TAG, "resetHoroscope.begin");
        // Compares by reference. On the first call horoscope is null, so any non-null current
        // horoscope is applied. If HoroscopeManager returns null, the views keep what the layout
        // gives them.
        if (horoscope == null || horoscope != latest) {
            Logger.warn(TAG, "resetHoroscope1");
            horoscope = latest;
            if (horoscope != null) {
                zodiacImage.setImageResource(horoscope.getIconId()[5]);
                zodiacText.setText(horoscope.getDisplayName(this));
            }
        }
    }

    private void setupPrivacy() {
        View viewPrivacy = findViewById(R.id.layout_privacy);
        viewPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy row opens the settings page reached through bbase.gdprV2.
                bbase.gdprV2().startToSettingPage(SettingAct.this);
            }
        });
    }
}
