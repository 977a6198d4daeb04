/*
 * Lets the user choose a zodiac sign on a horizontal wheel, either by scrolling it or by picking a
 * birth date in a dialog that scrolls the wheel to the matching value. Each selection updates the
 * date-range label. The start button stores the selected sign as current. It then opens settings
 * or the main screen, depending on which activity launched this one, and closes itself.
 */
package daily.horoscope.act;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.business.base.BBaseActivity;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.fragment.DateDlgFragment;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.Logger;
import daily.horoscope.utils.ViewUtils;
import daily.horoscope.widget.wheel.HorizontalWheelAdapter;
import daily.horoscope.widget.wheel.HorizontalWheelDelegate;
import daily.horoscope.widget.wheel.OnItemSelectedListener;

public class HoroscopePickAct extends BBaseActivity
{
    private static final String TAG = "vz-HoroscopePickAct";
    public static final String EXTRA_SOURCE_ACT = "intent_source_act";

    private RecyclerView horoscopeList;
    private TextView dateText;
    /**
     * Created with the activity so the dialog and button listeners can use it; it is bound to the
     * list only in initHoroscopeList.
     */
    private HorizontalWheelDelegate picker = new HorizontalWheelDelegate();
    private int selectedHoroscopeId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.warn(TAG, "onCreate");
        setContentView(R.layout.act_horoscope_pick);
        // initViews must run first, because the selection listener set in initHoroscopeList writes
        // to dateText, which initViews assigns.
        initViews();
        initHoroscopeList();
    }

    private void initViews()
    {
        horoscopeList = findViewById(R.id.rv_horoscope);

        View btnPickDlg = findViewById(R.id.btn_pick_dlg);
        ViewUtils.setAlphaOnTouch(0.3f, 1.0f, btnPickDlg);
        btnPickDlg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                UsageStats.recordEvent("/CLICK_SELECTE_DATE_PICK_ACT");
                DateDlgFragment fragment = new DateDlgFragment();
                fragment.setListener(new DateDlgFragment.OnDateChosenListener()
                {
                    @Override
                    public void onDateChosen(int year, int month, int day)
                    {
                        Logger.warn(TAG, "pick date " + month + ", " + day);
                        // The chosen month is passed one higher than received, so month 0 with day
                        // 15 scrolls the wheel to value 1, 15.
                        picker.scrollToValue(month + 1, day);
                    }
                });
                fragment.show2(HoroscopePickAct.this);
            }
        });

        // The sign that is current on entry is remembered before any pick, so the start button can
        // tell whether the user changed it; with no current sign it stays 0.
        if (HoroscopeManager.getInstance().getCurrent() != null) {
            selectedHoroscopeId = HoroscopeManager.getInstance().getCurrent().getId();
        }

        TextView btnStartHoroscope = findViewById(R.id.btn_start_horoscope);
        ViewUtils.setAlphaOnTouch(0.5f, 1.0f, btnStartHoroscope);
        btnStartHoroscope.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                UsageStats.recordEvent("/CLICK_GET_START_PICK_ACT");
                // Whatever bean the wheel holds at the tap becomes the current sign, even when it
                // equals the previous one.
                HoroscopeManager.getInstance().setCurrent(picker.getSelectedBean());

                if (getSourceAct().equals(SettingAct.class.getSimpleName())) {
                    ActivityNavigator.openSetting(HoroscopePickAct.this);
                    // The extra event is recorded only on a return to settings where the chosen
                    // sign differs from the one current on entry.
                    if (selectedHoroscopeId != picker.getSelectedBean().getId()) {
                        UsageStats.recordEvent("/CLICK_GET_START_PICK_FROM_SETTING_ACT");
                    }
                } else {
                    ActivityNavigator.openMain(HoroscopePickAct.this, 0);
                }
                // Finishing removes the picker from the back stack after navigating away.
                finish();
            }
        });

        dateText = findViewById(R.id.tv_start_end_date);
    }

    private void initHoroscopeList()
    {
        picker.attach(this, horoscopeList, new HorizontalWheelAdapter(this));

        picker.setListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(HoroscopeBean bean, RecyclerView.ViewHolder holder)
            {
                dateText.setText(HoroscopeManager.describeRange(bean));
            }
        });
    }

    /**
     * Returns the launching activity's simple class name when the caller put one in the intent.
     */
    public String getSourceAct() {
        return getIntent().getStringExtra(EXTRA_SOURCE_ACT);
    }
}
