/*
 * Keeps typed settings in per-type in-memory maps in front of the private "settings"
 * SharedPreferences file. The put methods update the map at once and queue the disk write to a
 * background HandlerThread. The get methods read the map first, fall back to the file, and cache
 * what they return. The SettingId and name-based set/get pair writes synchronously on the caller's
 * thread and then re-fetches the preferences object for the handler. The name-based getters fall
 * back to an app resource named after the key when the key is not present. One shared instance is
 * built lazily by getInstance.
 */
package com.daltedex.business.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.config.SettingConst;
import com.daltedex.business.config.SettingId;

import java.util.HashMap;

public class SharePreUtils {
    /**
     * Read by the getters on the caller's thread, and replaced by updatePreferences after every
     * synchronous write.
     */
    private SharedPreferences mPrefs;
    /**
     * All asynchronous writes pass through this handler's queue, so they are committed in the
     * order they were sent.
     */
    private SharedPreferenceHandler mHandler;
    // cache long value
    private HashMap<String, Long> mLongMap = new HashMap<String, Long>();
    // cache int value
    private HashMap<String, Integer> mIntMap = new HashMap<String, Integer>();
    // cache string value
    private HashMap<String, String> mStringMap = new HashMap<String, String>();
    // cache boolean value
    private HashMap<String, Boolean> mBoolMap = new HashMap<String, Boolean>();

    private static SharePreUtils sInstance;
    /**
     * Becomes true only once getInstance has built the instance, and is never reset.
     */
    private static boolean mInitialized;

    private SharePreUtils(Context context) {
        mPrefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The thread is started before getLooper is called, so a looper exists to hand to the
        // handler; the handler begins with the same preferences object as this class.
        HandlerThread handlerThread = new HandlerThread("BBaseSettings");
        handlerThread.start();
        mHandler = new SharedPreferenceHandler(handlerThread.getLooper(), mPrefs);
    }

    public static SharePreUtils getInstance() {
        return getInstance(bbase.app());
    }

    public static SharePreUtils getInstance(Context context) {
        // Only the first caller's context is used; the context passed on later calls is ignored.
        if (sInstance == null) {
            sInstance = new SharePreUtils(context);
            mInitialized = true;
        }
        return sInstance;
    }

    public static boolean isInitialized() {
        return mInitialized;
    }

    /**
     * A non-null value cached in any map reports true. Otherwise a cached null means the key was
     * removed through removeKey, so it reports false without asking the preferences file.
     */
    public boolean contains(String key) {
        if (mLongMap.get(key) != null || mIntMap.get(key) != null
                || mStringMap.get(key) != null || mBoolMap.get(key) != null) {
            return true;
        } else if (mLongMap.containsKey(key) || mIntMap.containsKey(key)
                || mStringMap.containsKey(key) || mBoolMap.containsKey(key)) {
            return false;
        } else {
            return mPrefs.contains(key);
        }
    }

    /**
     * Stores nulls instead of deleting the entries, so getters return their default and contains
     * returns false at once, even while the file still holds the key until the queued remove is
     * committed.
     */
    public SharePreUtils removeKey(String key) {
        mIntMap.put(key, null);
        mLongMap.put(key, null);
        mStringMap.put(key, null);
        mBoolMap.put(key, null);
        mHandler.remove(key);
        return this;
    }

    public SharePreUtils putBoolean(String key, boolean value) {
        // The cache is updated before the write is queued, so a getBoolean right after this sees
        // the new value even if the disk commit has not run yet.
        mBoolMap.put(key, value);
        mHandler.sendBoolean(key, value);
        return this;
    }

    /**
     * On a cache miss, whatever is returned is cached, including the caller's default. For
     * example, with no stored "x", getBoolean("x", true) caches true; a later getBoolean("x",
     * false) still returns true, and contains("x") now reports true.
     */
    public boolean getBoolean(String key, boolean defValue) {
        if (mBoolMap.containsKey(key)) {
            Boolean value = mBoolMap.get(key);
            return value != null ? value : defValue;
        } else {
            if (mPrefs != null) {
                defValue = mPrefs.getBoolean(key, defValue);
            }
            mBoolMap.put(key, defValue);
            return defValue;
        }
    }

    public SharePreUtils putInt(String key, int value) {
        mIntMap.put(key, value);
        mHandler.sendInt(key, value);
        return this;
    }

    /**
     * Same cache-then-file rule as getBoolean, and the first default is kept for a missing key.
     */
    public int getInt(String key, int defValue) {
        if (mIntMap.containsKey(key)) {
            Integer value = mIntMap.get(key);
            return value != null ? value : defValue;
        } else {
            if (mPrefs != null) {
                defValue = mPrefs.getInt(key, defValue);
            }
            mIntMap.put(key, defValue);
            return defValue;
        }
    }

    public SharePreUtils putLong(String key, long value) {
        mLongMap.put(key, value);
        mHandler.sendLong(key, value);
        return this;
    }

    public long getLong(String key, long defValue) {
        if (mLongMap.containsKey(key)) {
            Long value = mLongMap.get(key);
            return value != null ? value : defValue;
        } else {
            if (mPrefs != null) {
                defValue = mPrefs.getLong(key, defValue);
            }
            mLongMap.put(key, defValue);
            return defValue;
        }
    }

    public SharePreUtils putString(String key, String value) {
        mStringMap.put(key, value);
        mHandler.sendString(key, value);
        return this;
    }

    /**
     * A null default for a missing key is cached as null, so later calls return their own default
     * and contains stays false.
     */
    public String getString(String key, String defValue) {
        if (mStringMap.containsKey(key)) {
            String value = mStringMap.get(key);
            return value != null ? value : defValue;
        } else {
            if (mPrefs != null) {
                defValue = mPrefs.getString(key, defValue);
            }
            mStringMap.put(key, defValue);
            return defValue;
        }
    }

    public void setStringValue(SettingId id, String value) {
        // A null id gives a null key.
        setStringValue(getKey(id), value);
    }

    public int getIntValue(SettingId id) {
        // Defaults to 0 when neither the file nor a resource supplies a value.
        return getIntValue(getKey(id), 0);
    }

    public void setIntValue(SettingId id, int value) {
        setIntValue(getKey(id), value);
    }

    /**
     * Unlike putInt, only mIntMap is updated and the write is committed synchronously here without
     * the handler.
     */
    @SuppressLint("CommitPrefEdits")
    private void setIntValue(String key, int value) {
        mIntMap.put(key, value);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(key, value);
        writeBack(editor);
    }

    public String getStringValue(SettingId key) {
        // Defaults to SettingConst.EMPTY_STRING when neither the file nor a resource supplies a
        // value.
        return getStringValue(getKey(key), SettingConst.EMPTY_STRING);
    }

    private void updatePreferences(Context context) {
        // The context argument is not read; the app context is used. The handler swaps its
        // reference only when it processes the update message, so writes already queued still use
        // the old object.
        mPrefs = bbase.app().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mHandler.updateSharedPreferences(mPrefs);
    }

    private String getKey(SettingId id) {
        if (id != null) {
            return id.getBaseKey();
        }
        return null;
    }

    private int getIntValue(String name, int defValue) {
        // A null name returns 0 whatever defValue is.
        if (name == null) {
            return 0;
        }
        // A stored or cached value takes priority over any resource default.
        if (contains(name)) {
            return getInt(name, defValue);
        }

        Object result = getDefaultValueFromRes(bbase.app(), name);
        if (result == null) {
            return defValue;
        } else {
            return (Integer) result;
        }
    }

    public String getStringValue(String name, String defValue) {
        // A null name returns null rather than defValue.
        if (name == null) {
            return null;
        }
        if (contains(name)) {
            return getString(name, defValue);
        }
        Object result = getDefaultValueFromRes(bbase.app(), name);
        if (result == null) {
            return defValue;
        } else {
            return (String) result;
        }
    }

    @SuppressLint("CommitPrefEdits")
    public void setStringValue(String key, String value) {
        mStringMap.put(key, value);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, value);
        writeBack(editor);
    }

    private void writeBack(SharedPreferences.Editor editor) {
        // commit blocks until the write finishes, before the preferences object is refreshed.
        editor.commit();
        updatePreferences(bbase.app());
    }

    /**
     * Resolves "<package>:<name>" against the integer, string and bool resource types, in that
     * order, and returns the first match. For example, name "max_count" looks up
     * "<package>:max_count". getIdentifier returns 0 when nothing matches, so no match leaves
     * null. Errors are printed and also give null.
     */
    private Object getDefaultValueFromRes(Context context, String name) {
        String url = bbase.app().getPackageName() + ":" + name;
        Resources resources = context.getResources();
        Object result = null;
        try {
            int rsId = resources.getIdentifier(url, "integer", null);
            if (rsId > 0) {
                result = resources.getInteger(rsId);
            } else {
                rsId = resources.getIdentifier(url, "string", null);
                if (rsId > 0) {
                    result = context.getString(rsId);
                } else {
                    rsId = resources.getIdentifier(url, "bool", null);
                    if (rsId > 0) {
                        result = resources.getBoolean(rsId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean getBooleanValue(String type, String key, boolean defValue) {
        // The stored key is type and key joined by an underscore, so type "ad" and key "shown"
        // give "ad_shown".
        return getBoolean(type + "_" + key, defValue);
    }

    public void setBooleanValue(String type, String key, boolean val) {
        putBoolean(type + "_" + key, val);
    }

    /**
     * Runs on the background looper and applies each queued write or remove with a synchronous
     * commit there.
     */
    private static class SharedPreferenceHandler extends Handler {
        void updateSharedPreferences(SharedPreferences sp) {
            mUpdatedSharedPreferences = sp;
            sendEmptyMessage(MSG_UPDATE_PREFERENCE);
        }

        SharedPreferenceHandler(Looper looper, SharedPreferences sp) {
            super(looper);
            sharedPreferences = sp;
        }

        @SuppressLint("ApplySharedPref")
        @Override
        public void handleMessage(Message msg) {
            // The update message carries no bundle, so it is handled before the bundle and key
            // checks.
            if (msg.what == MSG_UPDATE_PREFERENCE) {
                sharedPreferences = mUpdatedSharedPreferences;
                return;
            }
            if (sharedPreferences == null) {
                return;
            }
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            String key = data.getString(EXTRA_KEY);
            // Messages with a null or empty key are dropped without touching the file.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            try {
                // Each branch opens its own editor. An exception is printed and does not stop
                // later messages.
                if (msg.what == MSG_REMOVE) {
                    sharedPreferences.edit().remove(key).commit();
                } else if (msg.what == MSG_SET_LONG) {
                    long value = data.getLong(EXTRA_VALUE);
                    sharedPreferences.edit().putLong(key, value).commit();
                } else if (msg.what == MSG_SET_INT) {
                    int value = data.getInt(EXTRA_VALUE);
                    sharedPreferences.edit().putInt(key, value).commit();
                } else if (msg.what == MSG_SET_STRING) {
                    String value = data.getString(EXTRA_VALUE);
                    sharedPreferences.edit().putString(key, value).commit();
                } else if (msg.what == MSG_SET_BOOL) {
                    boolean value = data.getBoolean(EXTRA_VALUE);
                    sharedPreferences.edit().putBoolean(key, value).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        void remove(String key) {
            // Every write and remove message uses this shape: the key under EXTRA_KEY, and for
            // writes the value under EXTRA_VALUE.
            Message msg = new Message();
            msg.what = MSG_REMOVE;
            Bundle bd = new Bundle();
            bd.putString(EXTRA_KEY, key);
            msg.setData(bd);
            sendMessage(msg);
        }

        void sendLong(String key, long value) {
            Message msg = new Message();
            msg.what = MSG_SET_LONG;
            Bundle bd = new Bundle();
            bd.putString(EXTRA_KEY, key);
            bd.putLong(EXTRA_VALUE, value);
            msg.setData(bd);
            sendMessage(msg);
        }

        void sendInt(String key, int value) {
            Message msg = new Message();
            msg.what = MSG_SET_INT;
            Bundle bd = new Bundle();
            bd.putString(EXTRA_KEY, key);
            bd.putInt(EXTRA_VALUE, value);
            msg.setData(bd);
            sendMessage(msg);
        }

        void sendString(String key, String value) {
            Message msg = new Message();
            msg.what = MSG_SET_STRING;
            Bundle bd = new Bundle();
            bd.putString(EXTRA_KEY, key);
            bd.putString(EXTRA_VALUE, value);
            msg.setData(bd);
            sendMessage(msg);
        }

        void sendBoolean(String key, boolean value) {
            Message msg = new Message();
            msg.what = MSG_SET_BOOL;
            Bundle bd = new Bundle();
            bd.putString(EXTRA_KEY, key);
            bd.putBoolean(EXTRA_VALUE, value);
            msg.setData(bd);
            sendMessage(msg);
        }

        /**
         * Read only inside handleMessage on the handler thread. mUpdatedSharedPreferences is set
         * by the calling thread and copied over when MSG_UPDATE_PREFERENCE is handled.
         */
        private SharedPreferences sharedPreferences;
        private SharedPreferences mUpdatedSharedPreferences;
        /**
         * Values of Message.what that select the action in handleMessage.
         */
        private static final int MSG_UPDATE_PREFERENCE = 1;
        private static final int MSG_REMOVE = 2;
        private static final int MSG_SET_LONG = 3;
        private static final int MSG_SET_INT = 4;
        private static final int MSG_SET_STRING = 5;
        private static final int MSG_SET_BOOL = 6;

        private static final String EXTRA_KEY = "EXTRA_KEY";
        private static final String EXTRA_VALUE = "EXTRA_VALUE";
    }

    public static final String PREFERENCES_NAME = "settings";

    public static final String EFFECTIVE_OPEN = "EFFECTIVE_OPEN";
    public static final String FIRST_INSTALL_TIME = "FIRST_INSTALL_TIME";

    public static final String ADVERTISING_ID = "advertising_id";

    /**
     * Retention
     **/
    public static final String CATEGORY_RETENTION_REPORTED = "CATEGORY_RETENTION_REPORTED";
    public static final String BBASE_LAST_ACTIVATE_SUCCESS_TIME = "BBASE_LAST_ACTIVATE_SUCCESS_TIME";

    /**
     * AppsFlyer
     **/
    public static final String APPSFLYER_NEXT_ACTIVE_TIME = "APPSFLYER_NEXT_ACTIVE_TIME";
}
