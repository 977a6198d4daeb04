package daily.horoscope.act;

import android.os.Bundle;
import android.view.ViewGroup;

import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.act.BaseCharacteristicAct;
import com.seltatix.common.core.Horoscopes;

import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.utils.ActivityNavigator;

/**
 * The app's sign characteristics with the zodiac switcher. The page follows the switcher when it
 * shows the user's chosen sign; the switched sign becomes the chosen one on the way back.
 */
public class SignCharacteristicAct extends BaseCharacteristicAct {
    private boolean fromRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The switcher starts at the sign the user chose, read before the base builds the page; a
        // page opened without a sign shows the chosen one.
        HoroscopeBean chosen = HoroscopeManager.getInstance().getCurrent();
        if (chosen != null) {
            // The switcher's sign is found by the chosen sign's name.
            Horoscopes.getInstance().setCurrent(Horoscopes.getInstance().findByName(chosen.getName()));
            // A sign passed in the intent is kept; only a missing one is filled in.
            if (!getIntent().hasExtra(EXTRA_HOROSCOPE_NAME)) {
                getIntent().putExtra(EXTRA_HOROSCOPE_NAME, chosen.getName());
            }
        }
        // This is true when the page shows the chosen sign, whether it was passed or filled in
        // above. A null chosen sign gives false.
        fromRecord = chosen != null && chosen.getName().equals(getIntent().getStringExtra(EXTRA_HOROSCOPE_NAME));
        // Called last, so the base sees the filled extra and the switcher's sign.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void saveHoroscopeRecord() {
        HoroscopeManager manager = HoroscopeManager.getInstance();
        // Copies the switcher's current sign back by name as the app's chosen sign.
        manager.setCurrent(manager.findByName(Horoscopes.getInstance().getCurrentName()));
    }

    /** The cards of the sign the switcher made current. */
    @Override
    protected void reloadData() {
        ((ViewGroup) findViewById(R.id.layout)).removeAllViews();
        loadCharacteristics(false);
    }

    @Override
    protected boolean isFromRecord() {
        // Set once in onCreate; switching signs afterwards does not change it.
        return fromRecord;
    }

    /** The switcher's toolbar helper sets the title and the back arrow. */
    @Override
    protected void setupToolbar() {
    }

    /** Home shows the chosen sign: the switched one is saved, then the main screen opens with it. */
    @Override
    protected void goBackHome() {
        saveHoroscopeRecord();
        ActivityNavigator.openMain(this, 0);
    }
}
