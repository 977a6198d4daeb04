/*
 * Connects the app to the LamechPush library. registerInstance creates one shared instance and
 * hands it to bbase.Ext, and init must run next: it builds the preference and platform adapters,
 * publishes them through CommonSettings, registers the message and click listeners and starts
 * push. Incoming recommend-schema messages go first to an optional receiver and otherwise to
 * BBaseLamechHandler for display. Clicks go to an optional listener and otherwise to
 * processFCMMixNotificationClick. The FCM token is bound on activation, at startup when
 * TokenProvider's check passes, and on every setUserId; recordShow and recordClick report status
 * to LamechPush and to usage.
 */
package com.daltedex.business.func.lamech;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.lamech.common.CommonSettings;
import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.common.log.LogAdapter;
import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.Channel;
import com.daltedex.lamech.push.DataType;
import com.daltedex.lamech.push.EdStatus;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.daltedex.lamech.push.schema.ATData;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

public class LamechManagerImpl implements LamechManager {

    /**
     * Created lazily under lock by registerInstance and never replaced afterwards.
     */
    private static LamechManagerImpl instance;
    private static final Object lock = new Object();

    /**
     * Null until init runs, so setUserId and getUserId check it and can be called before init
     * without failing.
     */
    private PreferenceImpl mPreference;
    private PlatformImpl mPlatform;

    /**
     * Optional; when set and it returns true for a message, the default SHOW handling is skipped.
     */
    private LamechManager.LamechMessageReceiver mLamechMessageReceiver;
    /**
     * Optional; when set, it fully replaces processFCMMixNotificationClick for click handling.
     */
    private LamechManager.FCMMixNotificationClickListener mFcmMixNotificationClickListener;

    /**
     * Held only in memory, so it starts as false in each process; PlatformImpl.getRegion reads it
     * through bbase.lamech().
     */
    private boolean enableTestServer = false;

    /**
     * Gates processFCMMixData and defaults to on.
     */
    private boolean mAutoProcessFCMMixDataInBaseActivityEnabled = true;

    private LamechManagerImpl() {}

    /**
     * Uses a null check, the lock and a second null check so that only one instance is created,
     * but setLamechManager runs on every call and registers that same object again each time.
     */
    public static void registerInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LamechManagerImpl();
                }
            }
        }
        bbase.Ext.setLamechManager(instance);
    }

    @Override
    public void init() {
        // The three adapters go into CommonSettings before initLamechPush, so they are in place
        // when LamechPush.start runs.
        mPreference = new PreferenceImpl(bbase.app());
        mPlatform = new PlatformImpl();
        // A method reference, so bbase.app() is evaluated on each request rather than captured
        // once here.
        CommonSettings.getInstance().setContextProvider(bbase::app);
        CommonSettings.getInstance().setPlatform(mPlatform);
        CommonSettings.getInstance().setPreference(mPreference);
        initLamechPush();
    }

    private void initLamechPush() {
        // Library logs reach Logcat only in debug builds; a level named X is logged under the tag
        // "Lamech_X", with the message in the form tag__msg.
        TLog.setLogger(LogAdapter.create((level, tag, msg) -> {
            if (bbase.isDebug()) {
                Log.v("Lamech_" + level.name(), tag + "__" + msg);
            }
        }));

        // Register listener for recommend push messages
        LamechPush.registerMessageListener(new DataType[]{DataType.RECOMMEND_ANDROID_PUSH_SCHEMA_V1}, (info, o) -> {
            bbase.log("LamechManagerImpl", "onNewEvent: " + o);
            // A receiver that returns true consumes the message; a false return or no receiver
            // falls through to SHOW handling.
            if (mLamechMessageReceiver != null && mLamechMessageReceiver.onMessageReceiver(info, o)) return;
            BBaseLamechHandler.handleLamechMessage(bbase.app(), info, o, BBaseLamechHandler.HandleType.SHOW);
        });

        LamechPush.setNotificationClickListener((pushAnalyzeInfo, data) -> {
            if (mFcmMixNotificationClickListener != null) {
                return mFcmMixNotificationClickListener.onClickNotification(pushAnalyzeInfo, data);
            }
            // The returned ActStatus.Info goes back to the library for this click and may be null.
            return processFCMMixNotificationClick(pushAnalyzeInfo, data);
        });

        // Both listeners are registered before start is called.
        LamechPush.start();

        //activator
        Activator.getInstance(bbase.app()).registerActivateListener((isActivated) -> {
            bindToken(LamechPush.Trigger.TIMELY);
        });
        //token
        if (TokenProvider.checkToken(bbase.app())) {
            bindToken(LamechPush.Trigger.TIMELY);
        }
    }

    @Override
    public void setLamechMessageReceiver(LamechMessageReceiver receiver) {
        mLamechMessageReceiver = receiver;
    }

    @Override
    public void processFCMMixData(Intent intent) {
        if (intent == null) return;
        // Only when auto-processing is on and the "tppf" extra equals "cos"; calling equals on the
        // literal makes a missing extra a plain no-match.
        if (mAutoProcessFCMMixDataInBaseActivityEnabled && "cos".equals(intent.getStringExtra("tppf"))) {
            String msgs = intent.getStringExtra("msgs");
            if (msgs != null) {
                LamechPush.processMixMessage(msgs);
            }
        }
    }

    @Override
    public ActStatus.Info processFCMMixNotificationClick(PushAnalyzeInfo pushAnalyzeInfo, Object data) {
        BBaseLamechHandler.handleLamechMessage(bbase.app(), pushAnalyzeInfo, data, BBaseLamechHandler.HandleType.CLICK);
        ATData.AndroidCustomData.Action action = BBaseLamechHandler.getActionFromSchema(data);
        if (action != null && action.hasActionType() && action.hasActionUrl() && !TextUtils.isEmpty(action.getActionUrl())) {
            return LamechAction.convert(action.getActionType()).getActStatusInfo();
        }
        return null;
    }

    @Override
    public void enableAutoProcessFCMMixDataInBaseActivity(boolean enabled) {
        mAutoProcessFCMMixDataInBaseActivityEnabled = enabled;
    }

    @Override
    public void setFCMMixNotificationClickListener(FCMMixNotificationClickListener listener) {
        mFcmMixNotificationClickListener = listener;
    }

    @Override
    public void setUserId(String uid) {
        if (mPreference != null) {
            mPreference.put("BBASE_LAMECH_USER_ID", uid);
        }
        bindToken(LamechPush.Trigger.CREATE);
    }

    @Override
    public String getUserId() {
        if (mPreference != null) {
            return mPreference.get("BBASE_LAMECH_USER_ID", "");
        }
        return "";
    }

    @Override
    public void recordShow(@NonNull EdStatus status, @Nullable EdStatus.Info info, PushAnalyzeInfo pushAnalyzeInfo) {
        if (pushAnalyzeInfo != null) {
            LamechPush.recordEdStatus(status, info, pushAnalyzeInfo);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", status.getContent());
        map.put("info", info == null ? null : info.getContent());

        if (pushAnalyzeInfo == null) {
            map.put("hasPushAnalyzeInfo", false);
        } else {
            map.put("hasPushAnalyzeInfo", true);
            map.put("BatchId", pushAnalyzeInfo.getBatchId());
            map.put("Custom", pushAnalyzeInfo.getCustom());
            map.put("DataType", pushAnalyzeInfo.getDataType());
            map.put("PushChannel", pushAnalyzeInfo.getPushChannel());
            map.put("PushId", pushAnalyzeInfo.getPushId());
            map.put("PushSource", pushAnalyzeInfo.getPushSource());
        }

        bbase.usage().record("/B/LAMECH_PUSH_SHOW", map);
    }

    @Override
    public void recordClick(@NonNull ActStatus status, @Nullable ActStatus.Info info, PushAnalyzeInfo pushAnalyzeInfo) {
        if (pushAnalyzeInfo != null) {
            LamechPush.recordActStatus(status, info, pushAnalyzeInfo);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", status.getContent());
        map.put("info", info == null ? null : info.getContent());

        if (pushAnalyzeInfo == null) {
            map.put("hasPushAnalyzeInfo", false);
        } else {
            map.put("hasPushAnalyzeInfo", true);
            map.put("BatchId", pushAnalyzeInfo.getBatchId());
            map.put("Custom", pushAnalyzeInfo.getCustom());
            map.put("DataType", pushAnalyzeInfo.getDataType());
            map.put("PushChannel", pushAnalyzeInfo.getPushChannel());
            map.put("PushId", pushAnalyzeInfo.getPushId());
            map.put("PushSource", pushAnalyzeInfo.getPushSource());
        }

        bbase.usage().record("/B/LAMECH_PUSH_CLICK", map);
    }

    /**
     * Initializes FirebaseApp before getInstance; an IllegalStateException leaves instance null
     * and skips binding. The token from getToken is passed as-is, with null as the third argument.
     */
    private void bindToken(LamechPush.Trigger trigger) {
        FirebaseInstanceId instance = null;
        try {
            FirebaseApp.initializeApp(bbase.app());
            instance = FirebaseInstanceId.getInstance();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (instance != null) {
            String token = instance.getToken();
            LamechPush.bindToken(Channel.FCM, token, null, trigger);
        }
    }

    @Override
    public boolean isTestServerEnabled() {
        return enableTestServer;
    }

    @Override
    public void enableTestServer(boolean enabled) {
        enableTestServer = enabled;
    }
}
