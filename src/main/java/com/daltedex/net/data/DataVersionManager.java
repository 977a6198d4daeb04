/*
 * Records and restores a per-name index in DataCache. apply computes the next index from the
 * version and saves it, rollBack restores the last saved index, and clear drops the cached data
 * for the name. Each method returns true regardless of what DataCache does.
 */
package com.daltedex.net.data;

import android.util.Log;

public class DataVersionManager {
    private static final String TAG = "DataVersionManager";
    
    private String name;
    private int version;

    public DataVersionManager(String name, int version) {
        this.name = name;
        // Zero or negative versions are stored as 0.
        this.version = (version > 0 ? version : 0);
    }
    
    public boolean rollBack() {
        long last = DataCache.getInstance().getLastIndex(name);
        DataCache.getInstance().restoreIndex(name, last);
        
        if (DataManager.getInstance().getDataContext().isDebug()) {
            Log.w(TAG, "rool back error index: " + last);
        }
        return true;
    }
    
    public boolean apply() {
        long current = DataCache.getInstance().nextIndex(name, version);
        DataCache.getInstance().saveIndex(name, current);
        
        return true;
    }
    
    public boolean clear() {
        DataCache.getInstance().clear(name);
        
        return true;
    }
}
