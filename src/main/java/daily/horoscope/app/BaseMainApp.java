/*
 * Application base that runs module setup after the parent onCreate, and only in the app's main
 * process. The order is the GDPR wrapper, then bbase, then optional modules, then the exit
 * fragment provider. Subclasses can override initExitFragment to change which fragment the exit
 * flow gets.
 */
package daily.horoscope.app;

import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.Utils;
import com.daltedex.privacywrapper.GdprWrapper;

import daily.horoscope.base.BaseApplication;
import daily.horoscope.fragment.ExitProgressFragment;

public abstract class BaseMainApp extends BaseApplication {
    private static final String TAG = "vz-CommonApp";

    @Override
    public void onCreate() {
        super.onCreate();
        initMainProcess();
    }

    private void initMainProcess() {
        // The pid-to-name lookup can come back empty, and in that case nothing below is
        // initialized.
        String processName = Utils.getProcessName(this, android.os.Process.myPid());
        logDebug("initMainProcess0 " + processName);

        if (TextUtils.isEmpty(processName)) {
            return;
        }

        // Only the main process initializes the app modules
        if (!processName.equals(getPackageName())) {
            return;
        }

        // initExitFragment runs after initBBase and calls into bbase, so this order has to be
        // kept.
        GdprWrapper.Companion.getInstance(this).init();
        initBBase();
        initOptionalModules();
        initExitFragment();
    }

    protected void initExitFragment() {
        // The provider is a method reference, so each request from the exit flow calls newInstance
        // and gets a new ExitProgressFragment.
        bbase.material().exit().setExitFragmentProvider(ExitProgressFragment.Companion::newInstance);
    }

    private void initOptionalModules() {

    }
}
