/*
 * Sets up the activity's toolbar as its support action bar and offers chainable calls for the
 * title, a back arrow and a close button. The constructor looks up the toolbar and its title and
 * close views, so the activity's layout must already contain them when it runs.
 */
package daily.horoscope.widget;

import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.utils.FontUtils;

public class TitleBar {
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView titleView;
    private ImageView closeButton;

    public TitleBar(AppCompatActivity activity) {
        this.activity = activity;
        toolbar = activity.findViewById(R.id.toolbar_tittle_act);
        // Installing the toolbar as the support action bar is what makes it act as the activity's
        // app bar.
        activity.setSupportActionBar(toolbar);
        closeButton = toolbar.findViewById(R.id.iv_right_close);
        titleView = toolbar.findViewById(R.id.tv_widget_title);
        // The custom typeface is applied once here, so every setTitle variant uses it.
        FontUtils.applyTypeface(titleView);
    }

    public TitleBar setTitle(@StringRes int resId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
        return this;
    }

    /**
     * Uses the activity's own title as the title text.
     */
    public TitleBar setTitle() {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(activity.getTitle());
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public TitleBar showBackButton() {
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        // The back arrow behaves like the system back key, so the activity's back handling applies
        // to it too.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return this;
    }

    public TitleBar setCloseListener(final View.OnClickListener closeListener) {
        // The close button is shown only after a listener is set.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the close button finish the activity.
                if (closeListener == null) {
                    activity.finish();
                    return;
                }
                closeListener.onClick(v);
            }
        });
        return this;
    }
}
