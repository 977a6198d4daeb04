/*
 * Every path builds the face from the sans-serif-light family with the requested style and sets it
 * on non-null views. The toolbar helper picks only the children whose text equals the toolbar's
 * title.
 */
package daily.horoscope.utils;

import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Gives the app's texts its light sans-serif typeface.
 */
public class FontUtils {

    private static final String FAMILY = "sans-serif-light";

    public static void applyTypeface(TextView... views) {
        applyTypefaceStyle(Typeface.NORMAL, views);
    }

    public static void applyTypefaceStyle(int style, TextView... views) {
        // Built once per call and shared by all the views in it.
        Typeface typeface = Typeface.create(FAMILY, style);
        for (TextView view : views) {
            if (view != null) {
                // Passing the style again lets setTypeface fake bold or italic when the family has
                // no face for that style.
                view.setTypeface(typeface, style);
            }
        }
    }

    /**
     * Applies the typeface to the TextView that shows the toolbar's title.
     */
    public static void applyTypefaceToToolbarTitle(Toolbar toolbar) {
        CharSequence title = toolbar.getTitle();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // A null title matches no child, so nothing changes; only direct children are
            // searched.
            if (child instanceof TextView && title != null && title.equals(((TextView) child).getText())) {
                applyTypeface((TextView) child);
            }
        }
    }
}
