// Stand-in for magic-viewpager (not served by Maven Central): shrinks pages away from the centre.
package com.zhy.magicviewpager.transformer;

import android.view.View;

public class ScaleInTransformer extends BasePageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.85f;
    private final float minScale;

    public ScaleInTransformer() {
        this(DEFAULT_MIN_SCALE);
    }

    public ScaleInTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void a(View page, float position) {
        float scale = minScale + (1f - minScale) * closeness(position);
        // Pages left of centre shrink toward their right edge, pages right of it toward their left.
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
