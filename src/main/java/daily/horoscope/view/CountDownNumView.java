/*
 * Draws a countdown dial: a filled circle, an arc whose sweep shrinks with the remaining time, and
 * the remaining whole seconds in the middle. start and reset run from the full duration, pause
 * saves the remaining time and resume restarts from it; each path ends in startTimer, whose
 * CountDownTimer updates remaining, the label and the view until onFinish marks the countdown
 * finished and notifies the listener. running, finished and pausedRemaining are the state that the
 * query methods report.
 */
package daily.horoscope.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.seltatix.astrology.crystalball.predict.R;

public class CountDownNumView extends View {
    private Paint bgPaint;
    private Paint strokePaint;
    private int strokeWidth;
    private TextPaint textPaint;
    private RectF arcRect = new RectF();
    private long duration = DEFAULT_DURATION;
    private long remaining;
    private CountDownTimer timer;
    private OnFinishListener listener;
    private Rect textBounds = new Rect();
    private boolean running = false;
    private String text;
    private boolean finished = false;
    /**
     * Time saved by pause; zero means nothing is saved, which also makes isPaused false.
     */
    private long pausedRemaining;

    private static final long DEFAULT_DURATION = 3000;

    public CountDownNumView(Context context) {
        super(context);
        initPaints(context);
    }

    public CountDownNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public CountDownNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        bgPaint.setColor(ContextCompat.getColor(context, R.color.color_bg_countdown));
        bgPaint.setStyle(Paint.Style.FILL);

        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.stroke_width_countdown);

        strokePaint.setColor(ContextCompat.getColor(context, R.color.color_stroke_countdown));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);

        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size_countdown));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, com.daltedex.business.R.color.colorWhite));

        // The label shows seconds rounded up, so the default 3000 ms starts as "3".
        text = String.valueOf((int) Math.ceil(duration / 1000.0f));
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        remaining = duration;
        startTimer();
    }

    public void reset() {
        finished = false;
        // Only reset clears finished; start alone leaves it as it was.
        start();
    }

    public void resume() {
        remaining = pausedRemaining;
        // Zeroed so isPaused turns false once the countdown is running again.
        pausedRemaining = 0;
        startTimer();
    }

    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        running = true;
        // Ticks every 40 ms so the arc redraws smoothly; each start cancels the previous timer
        // before creating a new one.
        timer = new CountDownTimer(remaining, 40) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
                updateText();
                invalidate();
            }

            @Override
            public void onFinish() {
                // Set explicitly so the final frame draws no arc and the label reads "0".
                remaining = 0;
                running = false;
                finished = true;
                updateText();
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void pause() {
        pausedRemaining = remaining;
        cancel();
    }

    public boolean isPaused() {
        return pausedRemaining != 0 && !finished;
    }

    public void cancel() {
        // timer exists only after start, reset or resume has run, so cancel must follow one of
        // them.
        timer.cancel();
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int totalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int totalHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        arcRect.left = paddingLeft;
        arcRect.top = paddingTop;
        arcRect.right = paddingLeft + totalWidth;
        arcRect.bottom = paddingTop + totalHeight;
        canvas.drawOval(arcRect, bgPaint);

        // Insets the oval by half the stroke width so the stroke is drawn fully inside the
        // background circle.
        arcRect.left += strokeWidth / 2;
        arcRect.right -= strokeWidth / 2;
        arcRect.top += strokeWidth / 2;
        arcRect.bottom -= strokeWidth / 2;

        // Sweep in degrees from remaining over duration: 1500 ms left of 3000 gives 180, half a
        // circle.
        int angle = (int) (remaining * 1.0f / duration * 360);

        // Starts at -90, the top of the circle, and sweeps clockwise for positive angles.
        canvas.drawArc(arcRect, -90, angle, false, strokePaint);

        // A baseline at half the height plus half the text height centres the glyphs vertically.
        canvas.drawText(text, totalWidth / 2, (totalHeight + textBounds.height()) / 2, textPaint);
    }

    private void updateText() {
        // Rounds up: 2001 ms left shows "3", while 2000 ms shows "2".
        String nextText = String.valueOf((int) Math.ceil(remaining / 1000.0f));
        // Text bounds are measured again only when the label actually changes, not on every 40 ms
        // tick.
        if(!nextText.equals(text)) {
            textPaint.getTextBounds(nextText, 0, nextText.length(), textBounds);
            text = nextText;
        }
    }

    public static interface OnFinishListener {
        void onFinish();
    }
}
