/*
 * Shows its drawable scaled as CENTER_CROP but flipped horizontally. When mirroring is on, the
 * view switches to the MATRIX scale type and rebuilds the image matrix in setFrame on each layout.
 * When mirroring is off, it falls back to plain CENTER_CROP.
 */
package com.seltatix.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MirrorCenterCropImageView extends AppCompatImageView {
    private boolean mirrored = false;

    public MirrorCenterCropImageView(Context context) {
        super(context);
    }

    public MirrorCenterCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMirror(boolean mirrored) {
        this.mirrored = mirrored;
        if (mirrored) {
            setScaleType(ScaleType.MATRIX);
        } else {
            setScaleType(ScaleType.CENTER_CROP);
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
     * Mirror horizontally for center crop.
     */
    private void applyMirrorMatrix() {
        Matrix matrix = new Matrix();
        // With no drawable, or one of zero intrinsic width or height, the image matrix is left
        // unchanged.
        if (getDrawable() == null) {
            return;
        }

        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();

        if (drawableWidth == 0 || drawableHeight == 0) {
            return;
        }

        int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        float scale;

        // Scale to CENTER_CROP: fill the view, cropping the drawable if necessary.

        if (drawableWidth * viewHeight > viewWidth * drawableHeight) {
            scale = (float) viewHeight / (float) drawableHeight;
        } else {
            scale = (float) viewWidth / (float) drawableWidth;
        }

        // Example: a 400x200 drawable in a 100x100 content area takes the first branch, so scale
        // is 100/200 = 0.5. The drawable is shifted by (-150, -50) to centre it, then scaled by
        // -0.5 and 0.5 about (50, 50). The result is 200x100, fills the height, is cropped at the
        // sides and is flipped left to right.
        matrix.postTranslate((viewWidth - drawableWidth) * 0.5f, (viewHeight - drawableHeight) * 0.5f);
        matrix.postScale(-scale, scale, viewWidth * 0.5f, viewHeight * 0.5f);
        setImageMatrix(matrix);
    }
}
