/*
 * Base for the app's Application. It extends the daemon application and implements IBConfig. On
 * create it opens the shared preferences store, then installs LeakCanary except inside
 * LeakCanary's own analyzer process. initBBase is not called here; subclasses call it, and
 * BaseMainApp does so only in the main process. initBBase starts bbase, sets the push notification
 * icon, initializes widgets and touches FirebaseAnalytics.
 */
package daily.horoscope.base;

import android.support.annotation.DrawableRes;
import android.util.Log;

import com.daltedex.business.base.BBaseDaemonApplication;
import com.daltedex.business.bbase;
import com.daltedex.business.config.IBConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.leakcanary.LeakCanary;

import daily.horoscope.utils.PrefsHelper;

public abstract class BaseApplication extends BBaseDaemonApplication implements IBConfig {
    private static final String TAG = "vz-BBaseApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // Every start passes here (splash, notifications, alarm-only processes), so prefs are set up once for all.
        PrefsHelper.getInstance().init(this, "sp_maple_horoscope");
        // The analyzer runs in its own process, and returning early there keeps LeakCanary from
        // being installed into that process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
    }

    protected void logDebug(String msg){
        bbase.log(TAG,msg);
    }

    protected void initBBase() {
        // The application is passed both as the context and as its own IBConfig implementation, so
        // the library reads the overrides that subclasses such as MainApp provide.
        bbase.Ext.initBBaseApp(this, this);
        Log.e(TAG, "bbase.debug2 : " + bbase.isDebug());

        bbase.fpush().setNotificationIcon(getNotificationIconRes());

        // Both callbacks are empty, so whether widget initialization succeeds or fails has no
        // effect here.
        bbase.Ext.initBBaseWidgets(new bbase.OnBBaseInitOKCallBack() {
            @Override
            public void initSuccess() {
            }

            @Override
            public void initFail() {

            }
        });
        // The returned instance is discarded; the call only creates the analytics instance during
        // startup.
        FirebaseAnalytics.getInstance(this);
    }

    protected abstract String getAppId();

    @DrawableRes
    protected abstract int getNotificationIconRes();

}
