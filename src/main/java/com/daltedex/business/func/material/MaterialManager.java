package com.daltedex.business.func.material;

import android.support.v4.app.Fragment;

/**
 * The material (ad) settings the app hands to the framework: bbase.material().exit() keeps the
 * screen shown while the exit material loads.
 */
public class MaterialManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final MaterialManager INSTANCE = new MaterialManager();
    /**
     * There is one Exit per manager, and each set replaces its provider.
     */
    private final Exit exit = new Exit();

    public static MaterialManager getInstance() {
        return INSTANCE;
    }

    public Exit exit() {
        return exit;
    }

    public interface ExitFragmentProvider {
        Fragment provide();
    }

    public static class Exit {
        /**
         * Null until setExitFragmentProvider is called, so callers of the getter must handle null.
         */
        private ExitFragmentProvider provider;

        public void setExitFragmentProvider(ExitFragmentProvider provider) {
            this.provider = provider;
        }

        public ExitFragmentProvider getExitFragmentProvider() {
            return provider;
        }
    }
}
