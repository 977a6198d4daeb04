/*
 * Concrete application that answers the configuration queries of the base daemon application, such
 * as the debug flag, polling, per-region policy and agreement URLs, ids, icons and keys. onCreate
 * first runs the BaseMainApp chain, then adds app-level startup: it schedules every alarm, shows
 * the ongoing notification if it is enabled, and builds the shared GlobalConfig with
 * ActivityCallbacks and AppConfigProvider. Several hooks return fixed values or null, including
 * the VIP flag, both backup config maps and the login token. Callers must therefore handle null
 * maps and a null token.
 */
package daily.horoscope.app;

import com.android.utils.hades.sdk.IconAssistConfig;
import com.daltedex.business.daemon.IBBasePolling;
import com.daltedex.tark.privacy.IRegionURL;
import com.seltatix.common.GlobalConfig;

import daltedex.bbase.daemon.R;

import daily.horoscope.control.AlarmScheduler;
import daily.horoscope.control.OngoingNotification;
import daily.horoscope.debug.TestManager;

import java.util.ArrayList;
import java.util.HashMap;

public class MainApp extends BaseMainApp {

    /**
     * This is the only key placed in the list that getValidPublicKey returns.
     */
    private final static String PublicKey = "8239e835cb24a5ccb3e8819c859c058ccf5ccb69";

    @Override
    public boolean isDebugMode() {
        // Besides answering the query, each call also initializes TestManager in non-debug mode as
        // a side effect.
        TestManager.getInstance().init(false, this);
        android.util.Log.i("MainApp", "debug 模式开启 " + false);
        return false;
    }

    @Override
    public IBBasePolling getBBasePolling() {
        // Both polling callbacks are empty, so periodic and per-day polling do nothing in this
        // app.
        return new IBBasePolling() {
            @Override
            public void pollingAction() {

            }

            @Override
            public void pollingActionByDay(boolean update) {
            }
        };
    }

    @Override
    public IRegionURL getPrivacyPolicyURL() {
        // Every region returns the same policy address, and the user agreement below follows the
        // same pattern with its own address.
        return new IRegionURL() {
            @Override
            public String getUS() {
                return "https://policies.example/privacy";
            }

            @Override
            public String getOther() {
                return "https://policies.example/privacy";
            }

            @Override
            public String getEEA() {
                return "https://policies.example/privacy";
            }

            @Override
            public String getCN() {
                return "https://policies.example/privacy";
            }
        };
    }

    @Override
    public IRegionURL getUserAgreementURL() {
        return new IRegionURL() {
            @Override
            public String getUS() {
                return "https://policies.example/terms";
            }

            @Override
            public String getOther() {
                return "https://policies.example/terms";
            }

            @Override
            public String getEEA() {
                return "https://policies.example/terms";
            }

            @Override
            public String getCN() {
                return "https://policies.example/terms";
            }
        };
    }

    @Override
    public boolean useTokenV2() {
        return true;
    }

    @Override
    public String targetAppBuildTime() {
        return "20190703105054";
    }

    @Override
    public String getAppName() {
        // The name is read from the R class of the daemon library package imported above, not from
        // the app's own R.
        return getString(R.string.app_name);
    }

    @Override
    public IconAssistConfig getIconAssist() {
        return new IconAssist();
    }

    @Override
    protected String getAppId() {
        // The same id string is also returned by getApplicationId and set as the GlobalConfig
        // channel, so all three must change together.
        return "com.seltatix.astrology.crystalball.predict";
    }

    @Override
    protected int getNotificationIconRes() {
        return com.daltedex.business.R.mipmap.ic_launcher;
    }

    @Override
    public boolean enableIconFeature() {
        return true;
    }

    @Override
    public ArrayList<String> getValidPublicKey() {
        // A new list is built on each call, so changing a returned list does not affect later
        // calls.
        ArrayList<String> keys = new ArrayList<>();
        keys.add(PublicKey);
        return keys;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These steps come after super.onCreate, so they run in every process, not only in the
        // main process that BaseMainApp limits its own setup to.
        AlarmScheduler.getInstance().scheduleAll(this);
        OngoingNotification.getInstance().showIfEnabled(this);
        // The builder comes from getInstance and each setter is chained on it, so all four
        // settings land on one shared instance.
        GlobalConfig.Builder.getInstance().setChannel("com.seltatix.astrology.crystalball.predict")
                .setDebug(false)
                .setLogger(new ActivityCallbacks())
                .setListener(new AppConfigProvider());
    }

    @Override
    public boolean isVip() {
        return false;
    }


    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        // Returns null rather than an empty map, and so does getBackupMediationConfigs.
        return null;
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        return null;
    }


    @Override
    public void allowPersonalizedUsageCollect(boolean allow) {
    }

    @Override
    public String getLoginToken() {
        return null;
    }

    @Override
    public String getApplicationId() {
        return "com.seltatix.astrology.crystalball.predict";
    }

    @Override
    public String getFeedBackEmailAddress() {
        return "support@mail.example";
    }
}
