/*
 * Wires the Ezalter experiment client into the app: init configures logging and a local debug
 * flag, starts the client, notifies a waiting listener, and requests experiment suites whenever a
 * token is available, both at startup and later through the Activator callback. Suite requests go
 * to the Davinci server URI with a region derived from the server locator. The other methods
 * forward diversion triggers, parameter lookups and experiment membership queries to the shared
 * EzalterClient instance. The initialized flag and the single pending listener together make
 * setOnInitializeListener fire once, whether it is called before or after init.
 */
package com.daltedex.business.func.ezalter;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.android.utils.hades.sdk.DavinciServer;
import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.business.utils.Utils;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.tark.serverlocating.ServerLocator;
import com.daltedex.tark.serverlocating.ServerRegion;

import java.io.File;
import java.util.ArrayList;

public class EzalterManagerImpl implements EzalterManager {
    private static EzalterManagerImpl instance;
    private static final Object lock = new Object();
    private OnInitializeListener mInitializeListener;
    /**
     * Set only at the end of client setup in init and read by setOnInitializeListener.
     */
    private boolean isInitialzed = false;

    private EzalterManagerImpl() {
    }

    public static void registerInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new EzalterManagerImpl();
                }
            }
        }
        bbase.Ext.setEzalterManager(instance);
    }


    @Override
    public void init() {
        // Runs first so a debug build with leftover diversion tags in the account config fails
        // before the client starts.
        removeCheck();

        // Read before the client initializes; this value drives the startup activation at the end
        // of init.
        String token = bbase.getToken();
        if (bbase.isDebug()) {
            EzalterClient.logLevel = Log.VERBOSE;
        }
        checkEzalterDebugMode();
        EzalterClient.getInstance().init(bbase.app(), bbase.app().getPackageName(), Utils.getIdentifier(bbase.app()), "");
        // The flag is set before the pending listener runs, so a listener registered from inside
        // that callback is invoked immediately.
        isInitialzed = true;
        if (mInitializeListener != null) {
            mInitializeListener.onInitialized();
            // Cleared so the stored listener is notified only once.
            mInitializeListener = null;
        }
        Activator.getInstance(bbase.app()).registerActivateListener(new Activator.OnTokenAvailable() {
            @Override
            public void onTokenAvailable(String token) {
                triggerOnTokenUpdate(token);
            }
        });
        //try to activate by token when app start up
        if (!TextUtils.isEmpty(token) && TokenProvider.checkToken(bbase.app())) {
            triggerOnTokenUpdate(token);
        }

    }

    /**
     * A trick method for rapid debugging for ezalter.
     */

    private void checkEzalterDebugMode() {
        try {
            // The marker file sits in an "ezalter/<package name>" folder under external storage;
            // if any exception is thrown here, such as when storage is not accessible, localDebug
            // keeps its previous value.
            String ezalterDir = Environment.getExternalStorageDirectory().toString() + "/ezalter/" + bbase.app().getPackageName();
            File ezalterFile = new File(ezalterDir, "ezalter_local_debug");
            EzalterClient.localDebug = ezalterFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeCheck() {
        if (!bbase.isDebug()) {
            return;
        }
        AccountConfig.EzalterBean bean = bbase.account().getEzalter();
        if (bean != null) {
            ArrayList<String> tags = bean.getDiversions();
            if (tags != null && tags.size() > 0) {
                throw new IllegalArgumentException("Ezalter configuration functionality is no longer supported in 'b_base_config.json'");
            }
        }
    }

    private void triggerOnTokenUpdate(String token) {
        bbase.log(EzalterManagerImpl.class.getSimpleName(), "triggerTokenUpdate " + bbase.getToken() + " " + EzalterClient.ActivateType.NEW);
        // Empty tokens are ignored, so no suites are fetched until a non-empty token arrives.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        EzalterClient.getInstance().setServer(DavinciServer.uri());
        EzalterClient.getInstance().fetchSuites(token, getActivateRegion(), EzalterClient.ActivateType.NEW);
    }

    private EzalterClient.ActivateRegion getActivateRegion() {
        // Any region code other than China, EU or AP falls back to US.
        int reg = ServerLocator.getServerRegion(true);
        if (reg == ServerRegion.CHINA.getRegion()) {
            return EzalterClient.ActivateRegion.CN;
        } else if (reg == ServerRegion.EU.getRegion()) {
            return EzalterClient.ActivateRegion.EU;
        } else if (reg == ServerRegion.AP.getRegion()) {
            return EzalterClient.ActivateRegion.AP;
        } else {
            return EzalterClient.ActivateRegion.US;
        }
    }

    @Override
    public void triggerDiversion(String tag) {
        ArrayList<String> tags = new ArrayList<>();
        tags.add(tag);
        EzalterClient.getInstance().triggerDiversion(tags);
    }

    @Override
    public void triggerDiversion(ArrayList<String> tags) {
        EzalterClient.getInstance().triggerDiversion(tags);
    }

    @Override
    public String getParamStringValue(String param, String defaultValue) {
        return EzalterClient.getInstance().getParam(param, defaultValue);
    }

    @Override
    public boolean getParamBoolValue(String param, boolean defaultValue) {
        // The default is passed as "true" or "false", so it comes back as the same boolean if the
        // client returns the default; a stored value other than "true" in any letter case reads as
        // false.
        return Boolean.parseBoolean(EzalterClient.getInstance().getParam(param, String.valueOf(defaultValue)));
    }

    @Override
    public boolean belongsToExperiment(String experimentId) {
        return EzalterClient.getInstance().belongsToExperiment(experimentId);
    }

    @Override
    public String getExperimentMark() {
        return EzalterClient.getInstance().getExperimentMark();
    }


    @Override
    public void destroy() {

    }

    @Override
    public void setOnInitializeListener(OnInitializeListener listener) {
        // When called before init, the listener replaces any earlier one still waiting, so only
        // the last one registered is notified.
        if (isInitialzed) {
            listener.onInitialized();
        } else {
            this.mInitializeListener = listener;
        }

    }
}
