/*
 * Wraps the toolbar of an AppCompat activity so a screen can set its title, back arrow and close
 * icon through chained calls. Each call returns the same helper. The constructor looks up the
 * toolbar and installs it as the support action bar, so it must run after the activity's content
 * view is set and before any setter is used.
 */
package com.seltatix.common.ui;

import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.common.AppResources;

public class ToolbarHelper {
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView titleView;
    private ImageView closeIcon;

    public ToolbarHelper(AppCompatActivity activity) {
        this(activity, true);
    }

    /**
     * The activity layout must contain the toolbar id, and the toolbar must contain the title and
     * close views. The typeface is applied only when the flag is true, which is what the
     * one-argument constructor passes.
     */
    public ToolbarHelper(AppCompatActivity activity, boolean applyTypeface) {
        this.activity = activity;
        toolbar = activity.findViewById(AppResources.Id.toolbar_tittle_act);
        activity.setSupportActionBar(toolbar);

        closeIcon = toolbar.findViewById(AppResources.Id.iv_right_close);
        titleView = toolbar.findViewById(AppResources.Id.tv_widget_title);
        if (applyTypeface) {
            TypefaceUtils.applyTypeface(titleView);
        }
    }

    public ToolbarHelper setTitleRes(@StringRes int res) {
        // Each title setter makes the title view visible before setting its text.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(res);
        return this;
    }

    public ToolbarHelper setTitleFromActivity() {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(activity.getTitle());
        return this;
    }

    public ToolbarHelper setTitle(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public ToolbarHelper setBackNavigation() {
        toolbar.setNavigationIcon(AppResources.Drawable2.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return this;
    }

    /**
     * @param listener may be null, in which case the activity is finished
     */
    public ToolbarHelper setCloseClickListener(View.OnClickListener listener) {
        closeIcon.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    activity.finish();
                } else {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

}
