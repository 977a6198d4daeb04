/*
 * Flips its drawable horizontally while imitating the CENTER, CENTER_CROP or FIT_CENTER scale
 * type. setMirror stores the wanted type and, when mirroring, switches the view to MATRIX. Each
 * later setFrame then rebuilds the image matrix from the drawable's intrinsic size and the padded
 * measured size. With mirroring off, the stored type is applied directly.
 */
package com.seltatix.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MirrorImageView extends AppCompatImageView {
    private boolean mirrored = false;
    private ScaleType mirrorScaleType = ScaleType.CENTER;

    public MirrorImageView(Context context) {
        super(context);
    }

    public MirrorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMirror(ScaleType scaleType, boolean mirrored) {
        this.mirrored = mirrored;
        this.mirrorScaleType = scaleType;
        if (mirrored) {
            setScaleType(ScaleType.MATRIX);
        } else {
            setScaleType(scaleType);
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (mirrored) {
            applyMirrorMatrix();
        }
        return super.setFrame(l, t, r, b);
    }

    /**
     * Mirror for scaleType {@link ScaleType#CENTER}, {@link ScaleType#CENTER_CROP}
     * and {@link ScaleType#FIT_CENTER} only.
     */
    private void applyMirrorMatrix() {
        Matrix matrix = getImageMatrix();
        if (getDrawable() == null) {
            return;
        }

        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();

        // A drawable of zero width or height leaves the matrix untouched, which avoids dividing by
        // zero in the scale ratios.
        if (drawableWidth == 0 || drawableHeight == 0) {
            return;
        }

        int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        float scale;

        // Every case centres the unscaled drawable first, then scales about the content centre
        // with a negative x factor, which flips it left to right. Only the scale factor differs
        // between cases.
        switch (mirrorScaleType) {
            case CENTER:
                matrix.reset();
                // Centre the drawable in the view unscaled, then flip x about the view's centre line.
                matrix.postTranslate((viewWidth - drawableWidth) * 0.5f, (viewHeight - drawableHeight) * 0.5f);
                matrix.postScale(-1, 1, viewWidth * 0.5f, viewHeight * 0.5f);
                break;

            case CENTER_CROP:
                // Scale to CENTER_CROP: fill the view, cropping the drawable if necessary.
                if (drawableWidth * viewHeight > viewWidth * drawableHeight) {
                    scale = (float) viewHeight / (float) drawableHeight;
                } else {
                    scale = (float) viewWidth / (float) drawableWidth;
                }

                matrix.reset();
                matrix.postTranslate((viewWidth - drawableWidth) * 0.5f, (viewHeight - drawableHeight) * 0.5f);
                matrix.postScale(-scale, scale, viewWidth * 0.5f, viewHeight * 0.5f);
                setImageMatrix(matrix);
                break;

            case FIT_CENTER:
                // This test is the opposite of CENTER_CROP's, so the smaller ratio wins and the
                // whole drawable fits. Example: a 400x200 drawable in 100x100 gives 40000 < 20000,
                // which is false, so scale is 100/400 = 0.25 and the image shows as 100x50,
                // flipped.
                if (drawableWidth * viewHeight < viewWidth * drawableHeight) {
                    scale = (float) viewHeight / (float) drawableHeight;
                } else {
                    scale = (float) viewWidth / (float) drawableWidth;
                }

                matrix.reset();
                matrix.postTranslate((viewWidth - drawableWidth) * 0.5f, (viewHeight - drawableHeight) * 0.5f);
                matrix.postScale(-scale, scale, viewWidth * 0.5f, viewHeight * 0.5f);
                setImageMatrix(matrix);
                break;

            default:
                // Reached on the next layout when mirroring with any other scale type, for example
                // FIT_XY. setMirror itself does not check the type.
                throw new IllegalArgumentException("Can't support mirror with scale type " + mirrorScaleType.name());
        }

        setImageMatrix(matrix);
    }
}
