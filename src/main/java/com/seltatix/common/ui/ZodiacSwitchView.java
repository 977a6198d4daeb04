/*
 * Adds a zodiac icon to the activity's toolbar and steps the shared current sign on each tap. The
 * icon starts hidden, and show() loads the current sign's image before revealing it. A tap reads
 * the current sign from the Horoscopes singleton and stores the one at the next index through
 * getWrapped. It then redraws the icon and only then calls the listener.
 */
package com.seltatix.common.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltatix.common.AppResources;
import com.seltatix.common.bean.HoroscopeBean;
import com.seltatix.common.core.Horoscopes;

/**
 * The toolbar with a zodiac switcher: the current sign's icon at the end of the toolbar; a tap
 * makes the next sign the current one and tells the listener.
 */
public class ZodiacSwitchView extends ToolbarHelper {
    private final ImageView zodiacIcon;
    private final OnSwitchListener listener;

    public ZodiacSwitchView(AppCompatActivity activity, OnSwitchListener listener) {
        super(activity);
        this.listener = listener;
        zodiacIcon = new ImageView(activity);
        zodiacIcon.setId(AppResources.Id.iv_zodiac_switch);
        zodiacIcon.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(AppResources.Id.toolbar_tittle_act)).addView(zodiacIcon);
        zodiacIcon.setOnClickListener(v -> switchToNext());
    }

    public void show() {
        refreshIcon();
        zodiacIcon.setVisibility(View.VISIBLE);
    }

    public void refreshIcon() {
        HoroscopeBean current = Horoscopes.getInstance().getCurrent();
        // With no current sign, the icon keeps whatever image it had; the second entry of the
        // sign's icon ids is the one shown here.
        if (current != null) zodiacIcon.setImageResource(current.getIconId()[1]);
    }

    private void switchToNext() {
        Horoscopes horoscopes = Horoscopes.getInstance();
        HoroscopeBean current = horoscopes.getCurrent();
        // Example: a current sign with id 11 gives index 12, which is passed to getWrapped; with
        // no current sign, index 0 is used.
        int index = current == null ? 0 : current.getId() + 1;
        horoscopes.setCurrent(horoscopes.getWrapped(index));
        refreshIcon();
        // This runs after refreshIcon, so the listener sees the new sign both stored and shown.
        listener.onHoroscopeChanged();
    }

    public interface OnSwitchListener {
        void onHoroscopeChanged();
    }
}
