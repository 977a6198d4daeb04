package com.daltedex.net.data;

import android.content.Context;

import com.daltedex.business.bbase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the data layer; its context answers from the framework (the app, its token and debug flag).
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    private final DataContext dataContext = new DataContext() {
        @Override
        protected Context getContext() {
            return bbase.app();
        }

        @Override
        protected String getToken() {
            return bbase.getToken();
        }

        @Override
        protected boolean isDebug() {
            return bbase.isDebug();
        }
    };

    /**
     * Copy-on-write lets register run during update without ConcurrentModificationException. An
     * updater added during a pass waits for the next one.
     */
    private final List<DataUpdater> updaters = new CopyOnWriteArrayList<>();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public DataContext getDataContext() {
        return dataContext;
    }

    /**
     * Adds a data source that update() updates.
     */
    public void register(DataUpdater updater) {
        updaters.add(updater);
    }

    /**
     * Updates every data source from the url its request builds, on the caller's thread.
     */
    public void update() {
        update(null);
    }

    /**
     * Updates every data source from url (its own request's url when url is empty).
     */
    public void update(String url) {
        // Updaters run one after another. A runtime exception thrown outside createRequestInfo
        // ends the loop for the rest.
        for (DataUpdater updater : updaters) {
            updater.update(url);
        }
    }
}
