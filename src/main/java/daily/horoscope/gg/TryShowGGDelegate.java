/*
 * Wraps an AutoCloseGGDelegate with a loaded flag so that an ad is shown only after its material
 * has finished loading. preload requests material unless material is already loaded, and tryShow
 * starts a show, clears the flag and reports whether a show was started.
 */
package daily.horoscope.gg;

import android.support.annotation.NonNull;

import com.eldedor.android.mediation.api.LoadMaterialCallBack;

import daily.horoscope.utils.Logger;

public class TryShowGGDelegate {
    private static final String TAG = "vz-TryShowGGDelegate";

    private final AutoCloseGGDelegate delegate;
    /**
     * Passed as the load callback. Its flag is cleared after every show, so each show needs a new
     * preload.
     */
    private final LoadState loadListener = new LoadState();

    public TryShowGGDelegate(@NonNull AutoCloseGGDelegate delegate) {
        this.delegate = delegate;
    }

    public void preload() {
        if (loadListener.isLoaded()) {
            return;
        }

        delegate.requestMaterial(loadListener);
    }

    public boolean tryShow() {
        if (loadListener.isLoaded()) {
            delegate.requestShow();
            // The flag is cleared as soon as requestShow is called, whether or not the show later
            // succeeds.
            loadListener.setLoaded(false);
            return true;
        }

        return false;
    }

    public void hideView() {
        delegate.hideView();
    }

    public void destroy() {
        delegate.destroyAndFinish();
    }

    public int getSourceId() {
        return delegate.getSourceId();
    }

    /**
     * onFinished sets the flag and onFailed clears it. When the load check fails, neither is
     * called and the flag stays as it was.
     */
    static class LoadState implements LoadMaterialCallBack {

        private boolean loaded;

        @Override
        public void onFinished() {
            loaded = true;
            Logger.warn(TAG, "onFinished");
        }

        @Override
        public void onFailed() {
            loaded = false;
            Logger.warn(TAG, "onFailed");
        }

        boolean isLoaded() {
            return loaded;
        }

        /**
         * 可以 consume 的
         * @param loaded 是否已经 loaded
         */
        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }
    }
}
