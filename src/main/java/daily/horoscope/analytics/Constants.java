/*
 * Holds app-wide constant strings and builds the color state list used by tabs.
 */
package daily.horoscope.analytics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.seltatix.astrology.crystalball.predict.R;

public class Constants {

    public static final String SUPPORT_EMAIL = "support@mail.example";
    public static final String PRIVACY_URL = "https://docs.example/privacy";
    public static final String TERMS_URL = "https://docs.example/terms";


    public static ColorStateList createTabColors(final Context context) {
        final int enabledColor = Color.WHITE;
        final int disabledColor = context.getResources().getColor(R.color.compat_icon_selected);

        // The first matching state set wins: unselected tabs use white and selected tabs use the
        // compat_icon_selected resource color.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},};
        final int[] colors = new int[]{enabledColor, disabledColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);

        return colorStateList;
    }

}
