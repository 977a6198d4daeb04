/*
 * Plays a timed scan animation. A filled rectangle grows down from the top, and a bitmap slides
 * down with its bottom edge on the rectangle's lower edge. A posted runnable adds 0.00625 to
 * progress every 50 ms and redraws. Progress reaches 1 after about 160 steps, roughly 8 seconds.
 * The listener gets onProgress on each step and onFinish at the end. pause, resume and reset
 * control this loop.
 */
package daily.horoscope.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.seltatix.astrology.crystalball.predict.R;

public class ScanView extends View {
    private Paint bgPaint, bitmapPaint;
    private ScanListener listener;
    private float progress, pausedProgress;
    private Bitmap scanBitmap;
    private Rect srcRect, dstRect;

    /**
     * One over PROGRESS_STEP is 160 frames, and each frame is spaced ANIMATION_DELAY ms apart.
     */
    private static final float PROGRESS_STEP = 0.00625f, MAX_PROGRESS = 1;
    private static final long ANIMATION_DELAY = 50;

    private boolean finished = false, paused = false, running = false;

    public ScanView(Context context) {
        super(context);
        initPaints(context);
    }

    public ScanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public ScanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.bg_scan));
        bgPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();

        scanBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.scan_screen);
        srcRect = new Rect();
        dstRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = scanBitmap.getWidth();
        int height = scanBitmap.getHeight();

        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The bitmap is scaled to the canvas width, keeping its aspect ratio.
        int bitmapHeight = canvas.getWidth() * height / width;
        // At progress 1 the bitmap's top reaches contentHeight, so the bitmap has slid fully past
        // the content. With content 1000 and bitmap 200, progress 0.5 gives 600, and the bitmap is
        // drawn from 400 to 600.
        int actualHeight = (int) ((contentHeight + bitmapHeight) * progress);

        // The rectangle's height is clamped to the canvas, while the bitmap may be drawn partly
        // off-canvas.
        canvas.drawRect(0, 0, contentWidth, Math.min(actualHeight, canvas.getHeight()), bgPaint);

        dstRect.left = 0;
        dstRect.right = canvas.getWidth();
        dstRect.top = actualHeight - bitmapHeight;
        dstRect.bottom = actualHeight;

        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = width;
        srcRect.bottom = height;

        canvas.drawBitmap(scanBitmap, srcRect, dstRect, bitmapPaint);
    }

    public void reset() {
        // Restarts from 0 and clears finished, so resume works again for the new run.
        progress = 0;
        finished = false;
        // Removes any pending frame first, so two runnables never advance progress at once.
        removeCallbacks(frameRunnable);
        startAnimation();
    }

    public void resume() {
        if (finished) return;

        if (paused) {
            progress = pausedProgress;
            paused = false;
            startAnimation();
        }
    }

    private void startAnimation() {
        running = true;
        post(frameRunnable);
    }

    /**
     * The progress is saved only while running, so a second pause or a pause after finishing
     * leaves the earlier saved value.
     */
    public void pause() {
        if (running) {
            paused = true;
            pausedProgress = progress;
        }
        removeCallbacks(frameRunnable);
        running = false;
    }

    public void setCallback(ScanListener listener) {
        this.listener = listener;
    }

    private void advanceFrame() {
        progress += PROGRESS_STEP;
        invalidate();
        // Reaching the end clears running, which stops frameRunnable from re-posting itself.
        if (progress >= MAX_PROGRESS) {
            running = false;
            finished = true;
            if (listener != null) {
                listener.onFinish();
            }
        } else if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public interface ScanListener {
        void onProgress(float progress);
        void onFinish();
    }

    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            advanceFrame();
            // The loop continues only while running. Both pause and completion end it.
            if (running) {
                postDelayed(this, ANIMATION_DELAY);
            }
        }
    };
}
