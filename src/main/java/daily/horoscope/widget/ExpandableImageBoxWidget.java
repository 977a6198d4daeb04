/*
 * Shows a titled text box with an optional icon, whose body collapses to four lines and toggles on
 * tap. setData stores the title, body, title color and icon resource for createView to apply, so
 * it must come before the view is built. The listener is read inside the toggle callback, so
 * setListener can be called at any time before a toggle. On each user toggle the listener receives
 * the new collapsed state and the current title text. The initial collapse done by the delegate is
 * not reported.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

public class ExpandableImageBoxWidget extends BaseWidget {
    private static final String TAG = "vz-ExpandableBoxWidget";
    private String title;
    private String content;
    private int titleColor;
    private TextView contentView;
    private ExpandableTextDelegate delegate;
    private TextView titleView;
    private int iconRes;
    private ImageView iconView;

    public ExpandableImageBoxWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(activity, inflater, container);
    }

    public void setData(String title, String content, int titleColor, int iconRes) {
        this.title = title;
        this.content = content;
        this.titleColor = titleColor;
        this.iconRes = iconRes;
    }

    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View rootView = inflater.inflate(R.layout.widget_toogle_box2, container, false);
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.expandable_text);
        iconView = rootView.findViewById(R.id.iv_top);
        // A titleColor of 0 keeps the layout's text color. That is also what happens when setData
        // was never called.
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        titleView.setText(title);
        contentView.setText(content);
        // 0 means no icon. The image is then removed from layout with GONE rather than left blank.
        if (iconRes == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }
        View btn_toggle = rootView.findViewById(R.id.btn_toggle);
        delegate = new ExpandableTextDelegate();

        // The body starts collapsed at 4 lines once the text has been laid out.
        delegate.setup(contentView, 4, btn_toggle, true, new ExpandableTextDelegate.OnCollapseListener() {
            @Override
            public void onCollapsed(boolean collapsed, boolean clicked) {
                // clicked is false for the initial collapse from setup, so the listener hears only
                // toggles made by the user.
                if (clicked) {
                    CharSequence text = titleView.getText();
                    // An empty title is sent if getText returns null.
                    String title = "";
                    if (text != null) {
                        title = String.valueOf(text);
                    }
                    if (listener != null)
                        listener.onToggle(collapsed, title);
                }
            }
        });
        return rootView;
    }

    public interface OnToggleListener {
        void onToggle(boolean collapsed, String title);
    }

    /**
     * When this is null, toggles are not reported to anyone.
     */
    private OnToggleListener listener;
}
