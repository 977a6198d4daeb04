/*
 * Stand-in for the hedgehog RatingBar library (not served by Maven Central): a row of five stars,
 * the empty star drawn for each and the filled star over it up to the rating (fractions clip the star).
 */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class RatingBar extends View {
    private static final int STARS = 5;
    private Drawable fill;
    private Drawable empty;
    private float star;

    /**
     * The attributes are passed on but never read, so layout settings for stars (count, images,
     * size) have no effect here, unlike the library, which takes them from the XML.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarFillDrawable(Drawable drawable) {
        fill = drawable;
        requestLayout();
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        empty = drawable;
        requestLayout();
    }

    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STARS, star));
        invalidate();
    }

    private int starSize() {
        Drawable d = empty != null ? empty : fill;
        int size = d == null ? 0 : Math.max(d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return size > 0 ? size : (int) (16 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = starSize();
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = starSize();
        for (int i = 0; i < STARS; i++) {
            int left = i * size;
            if (empty != null) {
                empty.setBounds(left, 0, left + size, size);
                empty.draw(canvas);
            }
            float part = Math.min(1f, star - i);
            if (fill != null && part > 0) {
                canvas.save();
                canvas.clipRect(left, 0, left + size * part, size);
                fill.setBounds(left, 0, left + size, size);
                fill.draw(canvas);
                canvas.restore();
            }
        }
    }
}
