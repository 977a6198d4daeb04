package com.daltedex.net.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Where the data of each source is kept: its file in the app's files dir, and the index of its
 * updates (the last applied one and the current one) in preferences.
 */
public class DataCache {
    private static final DataCache INSTANCE = new DataCache();
    private static final String PREFS = "data_cache";
    private static final String DIR = "data";

    public static DataCache getInstance() {
        return INSTANCE;
    }

    /**
     * Needs the DataManager singleton, so DataCache works only when the framework app is
     * available.
     */
    private Context context() {
        return DataManager.getInstance().getDataContext().getContext();
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The file that holds the data of a source.
     */
    public File getDataFile(String name) {
        // The data dir is not created here; DataUpdater.save creates it before writing.
        return new File(new File(context().getFilesDir(), DIR), name);
    }

    public long getLastIndex(String name) {
        return prefs().getLong("last_" + name, 0);
    }

    public long getIndex(String name) {
        return prefs().getLong("index_" + name, 0);
    }

    public void restoreIndex(String name, long index) {
        prefs().edit().putLong("index_" + name, index).apply();
    }

    /**
     * The index after the current one; indexes run from 0 to count - 1 and then start again.
     */
    public long nextIndex(String name, int count) {
        // For example, with count 3, index 2 gives 0. A count of 0 or below is treated as 1, so
        // the result is 0 and no division by zero occurs.
        return (getIndex(name) + 1) % Math.max(count, 1);
    }

    /**
     * Makes index the current one, keeping the one it replaces as the last.
     */
    public void saveIndex(String name, long index) {
        // last takes the old current value in the same edit. Saving the same index twice makes
        // last equal to it.
        prefs().edit().putLong("last_" + name, getIndex(name)).putLong("index_" + name, index).apply();
    }

    public void clear(String name) {
        prefs().edit().remove("last_" + name).remove("index_" + name).apply();
        // The delete result is ignored; a missing file is not an error.
        getDataFile(name).delete();
    }
}
