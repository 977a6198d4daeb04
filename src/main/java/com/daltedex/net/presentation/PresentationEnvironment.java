/*
 * Adapts PresentManager to DataContext: the Android context, the token held in the presentation
 * store, and the debug flag all come from it.
 */
package com.daltedex.net.presentation;

import android.content.Context;

import com.daltedex.net.data.DataContext;
import com.daltedex.presentation.service.PresentManager;

public class PresentationEnvironment extends DataContext {

    @Override
    protected Context getContext() {
        return PresentManager.getInstance().getContext();
    }

    @Override
    protected String getToken() {
        return PresentManager.getInstance().getStore().getToken();
    }

    @Override
    protected boolean isDebug() {
        return PresentManager.DEBUG;
    }

}
