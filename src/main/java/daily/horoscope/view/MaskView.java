/*
 * Scratch-off layer: a mutable copy of the mask image is drawn over the view, and finger strokes
 * erase it. onTouchEvent builds touchPath, each unrevealed draw erases that path from the copy
 * with DST_OUT, and lifting the finger starts a background scan of the copy. When over 60 percent
 * of its pixels are zero, revealed and completed are set, the mask stops being drawn, and the next
 * draw calls the listener once.
 */
package daily.horoscope.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.seltatix.astrology.app.config.AppResources;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.utils.Logger;

public class MaskView extends View {

    private Path touchPath = new Path();
    private Paint strokePaint = new Paint();
    private Paint bitmapPaint = new Paint();
    private Bitmap maskBitmap;
    private Bitmap sourceBitmap;
    private Canvas maskCanvas;
    private float strokeWidth = 80;
    private boolean revealed = false;
    private boolean completed = false;
    /**
     * Guards the listener so it runs at most once per view.
     */
    private boolean completeNotified = false;
    private int lastX;
    private int lastY;
    /**
     * Minimum movement in pixels, on either axis, before a move extends the path.
     */
    private final int moveThreshold = 3;
    private OnCompleteListener completeListener = null;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取编辑时设置的属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppResources.Styleable.MaskView, defStyleAttr, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.MaskView_maskStrokeWidth:
                    strokeWidth = typedArray.getDimension(attr, 35);
                    break;
            }
        }
        typedArray.recycle();
        initMask();
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!revealed) {
            // The whole path is applied again on each draw, so strokes made since the last frame
            // are erased too.
            clearStroke();
            // The mask is drawn unscaled from the top-left corner at its bitmap size.
            canvas.drawBitmap(maskBitmap, 0f, 0f, null);
        }
        // The listener runs only on the first draw after completion is reached.
        if (completed && !completeNotified && (completeListener != null)) {
            completeNotified = true;
            completeListener.onComplete();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int etype = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        Logger.warn("xm","touch");
        switch (etype) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                touchPath.moveTo(lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.abs(x - lastX);
                int dy = Math.abs(y - lastY);
                //当移动大于阈值moveThreshold，才更新路径
                if (dx > moveThreshold || dy > moveThreshold) {
                    touchPath.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                //测量完成率
                new Thread(completionCheck).start();
                break;
        }
        invalidate();
        // Returning true consumes the gesture so the move and up events keep arriving.
        return true;
    }

    private Runnable completionCheck = new Runnable() {
        private int[] pixels;

        @Override
        public void run() {
            int w = sourceBitmap.getWidth();
            int h = sourceBitmap.getHeight();
            float wipePixels = 0;
            float totalPixels;
            Bitmap bmp = maskBitmap;
            totalPixels = w * h;
            pixels = new int[w * h];
            bmp.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < w; i++) {
                // i * h + j runs over 0 to w*h - 1 exactly once, so every pixel is checked.
                int offset = i * h;
                for (int j = 0; j < h; j++) {
                    //像素被擦掉后像素透明度为0，像素值为0
                    if (pixels[offset + j] == 0) {
                        wipePixels++;
                    }
                }
            }
            if (wipePixels > 0 && totalPixels > 0) {
                // Percentage rounded down: on a 100x100 mask, 6100 zero pixels give 61 and
                // complete, while 6000 give 60 and do not.
                int progress = (int) (wipePixels * 100 / totalPixels);
                Log.i("xm", "" + progress);
                if (progress > 60) {
                    completed = true;
                    revealed = true;
                    postInvalidate();
                }
            }
        }
    };

    private void initMask() {
        sourceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lcy_mask_paper);
        // A mutable ARGB_8888 copy is made because a decoded resource bitmap cannot be drawn into,
        // and only the copy is erased.
        maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawBitmap(sourceBitmap, 0f, 0f, bitmapPaint);
        strokePaint.setAntiAlias(true);  //抗锯齿
        strokePaint.setDither(true);  //防抖动
        strokePaint.setStyle(Paint.Style.STROKE);  //空心风格
        strokePaint.setStrokeJoin(Paint.Join.ROUND);  //连接方式
        strokePaint.setStrokeCap(Paint.Cap.ROUND);  //笔尖形状
        strokePaint.setStrokeWidth(strokeWidth);
    }

    private void clearStroke() {
        // DST_OUT removes the mask wherever the stroke paints, leaving transparent pixels.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawPath(touchPath, strokePaint);
    }

    public void setCompletedState(boolean state) {
        completed = state;
    }

    public void setRevealState(boolean state) {
        revealed = state;
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
