/*
 * Wraps a loaded Amazon AdLayout as a strip material. pause and resume do nothing, destroy passes
 * through to the layout, and addStrip attaches the layout to a container.
 */
package com.eldedor.android.mediation.impl.amazon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.eldedor.android.mediation.impl.StripMaterialImpl;
import daltedex.util.config.StringFogHelper;

import java.lang.reflect.Field;

public class AmazonBannerMaterial extends StripMaterialImpl {

    private AdLayout adLayout;

    AmazonBannerMaterial(AdLayout adLayout) {
        this.adLayout = adLayout;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        adLayout.destroy();
    }

    @Override
    public void addStrip(ViewGroup containView) {
        // After the layout is added, and only when the container's context is an Activity, the
        // same private field the loader filled with a placeholder is pointed at the window's root
        // view. Any other context keeps the placeholder, and reflection errors are only printed.
        containView.addView(adLayout);
        Context context = containView.getContext();
        if (context instanceof Activity) {
            final View rootView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
            try {
                Field f = AdLayout.class.getDeclaredField(StringFogHelper.decode("OAIMABcHE1kAAA0dOEktHg=="));
                f.setAccessible(true);
                f.set(adLayout, rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getMaterialType() {
        return 39;
    }
}
