/*
 * Loads the presentation config on the shared config looper. Each public request method posts one
 * message, and the handler runs them one at a time on that thread. A full load parses the config
 * file, installs the result in the PresentManager singleton and keeps the previous dynamic toasts.
 * It then marks parsed toasts in the store, invalidates the manager's config, dispatches eligible
 * static toasts and sets the session objects to null. Any RuntimeException thrown while handling a
 * message is swallowed.
 */
package com.daltedex.presentation.service.config;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.daltedex.presentation.service.PresentConfig;
import com.daltedex.presentation.service.PresentManager;
import com.daltedex.presentation.service.store.PresentStore;
import com.daltedex.presentation.service.toast.PresentToast;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class PresentConfigLoader {

    private static final String TAG = "PresentConfigLoader";

    /**
     * Reused for every load and only touched from the handler thread.
     */
    private ConfigParser mParser = new ConfigParser();

    /**
     * Message codes the handler branches on; the four public request methods post 1, 5, 2 and 4.
     */
    private static final int MSG_PARSE_CONFIG = 1;
    private static final int MSG_TOAST_KEY = 2;

    private static final int MSG_FLUSH_DATA = 4;

    @Deprecated
    private static final int MSG_LEGACY = 3;

    private static final int MSG_DISPATCH_TOASTS = 5;

    private static final String KEY_OEM_LAST_CHECK = "OEM_LAST_CHECK";

    /**
     * Bound to ConfigThreads' looper, so every branch runs serially there rather than on the
     * caller's thread.
     */
    private Handler handler = new Handler(ConfigThreads.thread.getLooper()) {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == MSG_PARSE_CONFIG) {
                    // The order matters: dispatchAllToasts reads the config from the manager, so
                    // applyConfig must install it first. resetSessionState comes last because
                    // applyConfig still uses the store and status recorder.
                    PresentConfig config = parseConfig();
                    applyConfig(config);
                    PresentManager.getInstance().invalidateConfig();
                    dispatchAllToasts();
                    resetSessionState();
                } else if (msg.what == MSG_TOAST_KEY) {
                    // A null key is skipped because key.equals in dispatchToastsFor would throw on
                    // it.
                    if (msg.obj != null) {
                        dispatchToastsFor((String) msg.obj);
                    }
                } else if (msg.what == MSG_FLUSH_DATA) {
                    clearConfig();
                } else if (msg.what == MSG_DISPATCH_TOASTS) {
                    // Re-dispatches from the current config without parsing the file again.
                    dispatchAllToasts();
                    resetSessionState();
                }

            } catch (RuntimeException e) {

            }
            super.handleMessage(msg);
        }

        private void dispatchAllToasts() {
            PresentConfig config = PresentManager.getInstance().getConfig();
            if (config == null || config.getStaticToasts() == null) {
                return;
            } else {
                for (PresentToast toast : config.getStaticToasts()) {
                    if (!toast.isExpired() && toast.state == 0) {
                        ToastDispatcher.dispatch(toast);
                    }
                }
            }
        }

        private void dispatchToastsFor(String key) {
            PresentConfig config = PresentManager.getInstance().getConfig();
            if (config == null || config.getStaticToasts() == null) {
                return;
            } else {
                for (PresentToast toast : config.getStaticToasts()) {
                    // Unlike dispatchAllToasts, this ignores the state field, so any non-expired
                    // toast with a matching key is dispatched again.
                    if (key.equals(toast.getKey()) && !toast.isExpired()) {
                        ToastDispatcher.dispatch(toast);
                    }
                }
            }
        }

        private void clearConfig() {
            PresentConfig config = PresentManager.getInstance().getConfig();
            if (config == null || config.getStaticToasts() == null) {
                return;
            } else {
                // Calls prepare on the installed config in place instead of replacing it. It does
                // nothing when there is no config or no static toast list.
                PresentManager.getInstance().getConfig().prepare();
            }

        }
    };

    /**
     * Requests a full parse, apply and dispatch on the handler thread.
     */
    public void requestLoad() {
        Message msg = handler.obtainMessage(MSG_PARSE_CONFIG);
        handler.sendMessage(msg);
    }

    public void requestReload() {
        Message msg = handler.obtainMessage(MSG_DISPATCH_TOASTS);
        handler.sendMessage(msg);
    }

    /**
     * The key travels as msg.obj.
     */
    public void requestToastUpdate(String key) {
        Message msg = handler.obtainMessage(MSG_TOAST_KEY, key);
        handler.sendMessage(msg);
    }

    public void requestFlush() {
        Message msg = handler.obtainMessage(MSG_FLUSH_DATA);
        handler.sendMessage(msg);
    }

    /**
     * Never returns null. When the path is null or parsing throws, it falls back to an empty
     * PresentConfig, and the result always gets prepare plus applyDebug in debug builds.
     */
    private PresentConfig parseConfig() {

        PresentConfig config = null;

        String path = PresentManager.getInstance().getConfigPath();

        if (path != null) {
            // retry parsing until a config is obtained or parsing fails
            while (true) {
                try {
                    config = mParser.parse(new File(path));
                    // A null parse result deletes the config file and loops to parse again. The
                    // loop ends on a non-null config or on the first XML or IO exception.
                    if (config == null) {
                        PresentManager.getInstance().deleteConfigFile();
                    }
                    if (config != null) {
                        break;
                    }
                } catch (XmlPullParserException e) {
                    Log.e(TAG, "update -- parser exception: format not correct");
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    Log.e(TAG, "update -- parser exception: format not correct");
                    e.printStackTrace();
                    break;
                }
            }
        }

        if (config == null) {
            config = new PresentConfig();
            Log.e(TAG, "################NOTHING################");
        }

        if (config != null) {
            config.prepare();
            if (PresentManager.DEBUG) {
                config.applyDebug();
            }
        }
        Log.e(TAG, "***************** parse success ****************");
        Log.e(TAG, "pts static size: " + config.getStaticToasts().size());
        Log.e(TAG, "pts dynamic size: " + config.getDynamicToasts().size());

        return config;
    }

    /**
     * Sets the manager's store, statistics, status recorder and cache to null after each load or
     * reload dispatch.
     */
    private void resetSessionState() {
        PresentManager.getInstance().setStore(null);
        PresentManager.getInstance().setStatistics(null);
        PresentManager.getInstance().setStatusRecorder(null);
        PresentManager.getInstance().setCache(null);
    }

    /**
     * The dynamic toast list comes from the previous config and overwrites whatever the parsed one
     * held, so a reload only changes the parsed static data.
     */
    private void applyConfig(PresentConfig config) {
        if (config != null) {
            PresentConfig oldConfig = PresentManager.getInstance().getConfig();
            if (oldConfig != null) {
                config.setDynamicToasts(oldConfig.getDynamicToasts());
            }
            PresentManager.getInstance().setConfig(config);

            // mark successfully parsed toasts
            PresentStore store = PresentManager.getInstance().getStore();
            for (PresentToast toast : config.getStaticToasts()) {
                // A key gets FLAG_PARSED at most once. It is skipped if already flagged and set
                // only when the status recorder's PARSE/SUCCESS check for that key passes.
                if (!store.contains(toast.getKey(), PresentStore.FLAG_PARSED)
                        && PresentManager.getInstance().getStatusRecorder().check("PARSE",
                        "SUCCESS", toast.getKey())) {
                    store.put(toast.getKey(), PresentStore.FLAG_PARSED, true);
                }
            }
        }
    }
}
