/*
 * Adds touch feedback to views and converts sizes. Both feedback helpers give each view a touch
 * listener that uses isPressed to pick between two values. These listeners return false, so the
 * view keeps its own click handling. The size helpers read the context's display metrics.
 */
package daily.horoscope.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback and size helpers for views.
 */
public class ViewUtils {

    /**
     * Shows each view at pressedAlpha while it is touched and at normalAlpha otherwise.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setAlphaOnTouch(final float pressedAlpha, final float normalAlpha, View... views) {
        // Each view's existing touch listener is replaced, and a later call for the same view
        // replaces this one.
        for (View view : views) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.setAlpha(isPressed(event) ? pressedAlpha : normalAlpha);
                    return false;
                }
            });
        }
    }

    /**
     * Gives each view the pressedColor background while it is touched and normalColor otherwise.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setBackgroundColorOnTouch(final int pressedColor, final int normalColor, View... views) {
        for (View view : views) {
            // The normal color is set up front, so the view shows it before any touch.
            view.setBackgroundColor(normalColor);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.setBackgroundColor(isPressed(event) ? pressedColor : normalColor);
                    return false;
                }
            });
        }
    }

    private static boolean isPressed(MotionEvent event) {
        int action = event.getActionMasked();
        // Down and move count as pressed; up, cancel and every other action restore the normal
        // value. Example: a second finger gives ACTION_POINTER_DOWN, which is not in the list, so
        // the view shows normal until the next move.
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        // The width in pixels that the current display metrics report.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
