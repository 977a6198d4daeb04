package daily.horoscope.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view that shows its drawable center-cropped, or center-cropped and flipped left to right
 * when mirror is on.
 */
public class MirrorCenterCropImageView extends AppCompatImageView {
    private boolean mirror = false;

    public MirrorCenterCropImageView(Context context) {
        super(context);
    }

    public MirrorCenterCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Mirroring needs MATRIX scale type so the custom matrix is honoured; turning it off returns
     * to the platform's CENTER_CROP.
     */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        if (mirror) {
            setScaleType(ScaleType.MATRIX);
        } else {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The matrix is rebuilt before each frame change so it follows the new size; measured size
        // is read, so it must already be set when the frame is laid out.
        if (mirror) applyMirrorMatrix();
        return super.setFrame(l, t, r, b);
    }

    private void applyMirrorMatrix() {
        Matrix matrix = getImageMatrix();
        if (getDrawable() == null) return;
        int imageWidth = getDrawable().getIntrinsicWidth();
        int imageHeight = getDrawable().getIntrinsicHeight();
        // A drawable without intrinsic size (0 width or height) cannot be scaled, so the current
        // matrix is kept.
        if (imageWidth == 0 || imageHeight == 0) return;

        final int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        /* Compute the scale and translation (dx/dy) of a center-crop so that
         * the image fills the whole view and is centered along the side
         * that overflows. */
        float scale;
        float dx = 0, dy = 0;
        // Cross-multiplying compares aspect ratios without division; e.g. a 200x100 image in a
        // 100x100 view gives 20000 > 10000, so height decides: scale 1.0, dx = -50.
        if (imageWidth * viewHeight > viewWidth * imageHeight) {
            scale = (float) viewHeight / (float) imageHeight;
            dx = (viewWidth - imageWidth * scale) * 0.5f;
        } else {
            scale = (float) viewWidth / (float) imageWidth;
            dy = (viewHeight - imageHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        matrix.postTranslate(Math.round(dx), Math.round(dy));
        // The scale is used to preserve the size of the image.  The post-translate
        // is used to move the scaled image towards the center of the view before
        // mirroring.
        matrix.postScale(-1, 1, viewWidth * 0.5f, 0);

        setImageMatrix(matrix);
    }
}
