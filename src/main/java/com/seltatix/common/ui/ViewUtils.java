/*
 * Gives a view press feedback by changing its alpha as a gesture runs: the pressed value on the
 * first touch down, and the normal value when the gesture ends or is cancelled.
 */
package com.seltatix.common.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class ViewUtils {
    /**
     * Dims the view while it is pressed; its click listener still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setAlphaOnTouch(final float pressed, final float normal, View view) {
        // This replaces any touch listener the view already had.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActionMasked drops the pointer index, so the cases see the plain action;
                // moves and extra pointers leave the alpha as it is.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(normal);
                        break;
                }
                return false;
            }
        });
    }
}
