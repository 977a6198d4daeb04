/*
 * Shows a titled text box whose body collapses to four lines and expands on tap. A provider credit
 * is visible only while the body is expanded. setContent stores the title, body and title color,
 * and createView applies them, so setContent must come before the view is built.
 * ExpandableTextDelegate holds the collapse state. Its callback hides or shows the provider line
 * and, for user taps only, records a usage event that carries the title text.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.utils.FontUtils;
import daily.horoscope.utils.Logger;

public class ExpandableBoxWidget extends BaseWidget {
    private static final String TAG = "vz-ExpandableBoxWidget";
    private String title;
    private String content;
    private int titleColor;
    private TextView contentView;
    private TextView providerView;
    private ExpandableTextDelegate delegate;
    private TextView titleView;

    public ExpandableBoxWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(activity, inflater, container);
    }

    public void setContent(String title, String content, int titleColor) {
        this.title = title;
        this.content = content;
        this.titleColor = titleColor;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View rootView = inflater.inflate(R.layout.widget_toogle_box, container, false);
        titleView = rootView.findViewById(R.id.tv_title_fortune);
        contentView = rootView.findViewById(R.id.expandable_text);
        // title must be non-null by this point. It is shown in upper case, and that upper-case
        // text is what later gets logged on toggle.
        titleView.setText(title.toUpperCase());
        Logger.warn(TAG, "colorTitle " + titleColor);
        titleView.setTextColor(titleColor);
        contentView.setText(content);
        FontUtils.applyTypefaceStyle(Typeface.BOLD, new TextView[]{titleView});
        providerView = rootView.findViewById(R.id.tv_provider);
        providerView.setText(R.string.by_jennifer_angel);
        View btn_toggle = rootView.findViewById(R.id.btn_toggle);
        delegate = new ExpandableTextDelegate();

        // 4 is the collapsed line count and true means start collapsed. The delegate applies this
        // only after the text is laid out, and at that point the callback first fires with clicked
        // false and hides the provider line.
        delegate.setup(contentView, 4, btn_toggle, true, new ExpandableTextDelegate.OnCollapseListener() {
            @Override
            public void onCollapsed(boolean collapsed, boolean clicked) {
                setProviderVisible(!collapsed);
                // The initial callback from setup comes with clicked false, so only user taps are
                // recorded.
                if (clicked) {
                    CharSequence text = titleView.getText();
                    UsageStats.recordWithValue("CLICK_FORTUNE_TOGGLE", text != null ? String.valueOf(text) : "");
                }
            }
        });
        return rootView;
    }

    private void setProviderVisible(boolean show) {
        // Guards against a call made before createView has bound the provider view.
        if (providerView != null) {
            providerView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
