// Stand-in for magic-viewpager (not served by Maven Central): fades pages away from the centre.
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaPageTransformer extends BasePageTransformer {
    private static final float DEFAULT_MIN_ALPHA = 0.5f;
    private final float minAlpha;

    public AlphaPageTransformer() {
        this(DEFAULT_MIN_ALPHA);
    }

    public AlphaPageTransformer(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    public AlphaPageTransformer(ViewPager.PageTransformer wrapped) {
        this(DEFAULT_MIN_ALPHA);
        this.wrapped = wrapped;
    }

    @Override
    public void a(View page, float position) {
        page.setAlpha(minAlpha + (1f - minAlpha) * closeness(position));
    }
}
