/*
 * Main-screen base that decides once per creation whether the entry ad may show, and records each
 * successful display through EnterAdHelper.
 */
package daily.horoscope.act;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.daltedex.business.base.BBaseMainBaseActivity;

import daily.horoscope.gg.EnterAdHelper;

@SuppressLint("Registered")
public class BaseMainActivity extends BBaseMainBaseActivity {

    private boolean materialEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place if the base class queries it
        // during its own creation.
        materialEnabled = EnterAdHelper.shouldShowEnterAd();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isEnterMaterialEnable() {
        return materialEnabled;
    }

    @Override
    public void enterMaterialShowSuccess() {
        EnterAdHelper.recordEnterAd();
    }

}
