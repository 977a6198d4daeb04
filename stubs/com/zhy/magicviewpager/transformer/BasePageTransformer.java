// Stand-in for magic-viewpager (not served by Maven Central): a page transformer that applies its own
// effect, a(page, position), then hands the page to the transformer it wraps.
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    protected ViewPager.PageTransformer wrapped;

    @Override
    public void transformPage(View page, float position) {
        a(page, position);
        if (wrapped != null) {
            wrapped.transformPage(page, position);
        }
    }

    /** The transformer's own effect; position is 0 for the centred page, -1 and 1 one page off. */
    public abstract void a(View page, float position);

    /** 1 for the centred page, falling to 0 one page or more away. */
    protected static float closeness(float position) {
        return Math.max(0f, 1f - Math.abs(position));
    }
}
