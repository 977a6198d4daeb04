/*
 * Sets a serif typeface on text views, either one view or several views with a chosen style. It
 * can also target the TextView children that sit directly inside a toolbar. Every path ends in
 * applyTypefaceStyle, which builds the face from Typeface.SERIF and skips null views.
 */
package com.seltatix.common.ui;

import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class TypefaceUtils {
    /**
     * The titles' typeface (a serif face; the app ships no font file).
     */
    public static void applyTypeface(TextView textView) {
        applyTypefaceStyle(Typeface.NORMAL, textView);
    }

    public static void applyTypefaceStyle(int style, TextView... textViews) {
        for (TextView textView : textViews) {
            if (textView != null)
                textView.setTypeface(Typeface.create(Typeface.SERIF, style));
        }
    }

    public static void applyToolbarTitleTypeface(Toolbar toolbar) {
        // Only direct children are checked, so a TextView nested inside another child group keeps
        // its face.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView)
                applyTypeface((TextView) child);
        }
    }
}
