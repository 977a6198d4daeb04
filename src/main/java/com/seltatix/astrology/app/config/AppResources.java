package com.seltatix.astrology.app.config;

import com.seltatix.astrology.crystalball.predict.R;

/**
 * Attribute arrays of the app's declare-styleable resources (res/values/attrs_app.xml).
 */
public final class AppResources {
    /**
     * Each array lists the attrs of one styleable; the R.styleable index constants point into it.
     */
    public static final class Styleable {
        public static final int[] LuckyBallView = R.styleable.LuckyBallView;
        public static final int[] MaskView = R.styleable.MaskView;
    }
}
