/*
 * An ImageView whose drawing swallows any Exception thrown by the normal image drawing, passing an
 * event path to UsageStats.record and printing the stack trace instead of letting the error
 * propagate out of onDraw.
 */
package daily.horoscope.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import daily.horoscope.analytics.UsageStats;

public class CrashCatchImageView extends AppCompatImageView{
    public CrashCatchImageView(Context context) {
        super(context);
    }

    public CrashCatchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrashCatchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            UsageStats.record("/APP_CRASH_USE_RECYCLED_BITMAP_PV");
            e.printStackTrace();
        }
    }
}
