package com.daltedex.net.data;

import android.content.Context;

import com.daltedex.business.bbase;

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

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public DataContext getDataContext() {
        return dataContext;
    }
}
