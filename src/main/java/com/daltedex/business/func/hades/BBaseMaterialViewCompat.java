/*
 * A FrameLayout that holds one embedded material at a time inside a template's root view.
 * registerCustomMaterialView moves the template root into itself, fills the title, description and
 * call-to-action text, puts the material's media into the banner sized by screen width times
 * ratio, sets up the extra logo and registers the non-null template views as clickable. The
 * material becomes current, and its impression is recorded, only when registration succeeds.
 */
package com.daltedex.business.func.hades;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.ISSPMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The place of an embedded material on a page: it lays the material's title, description, call
 * to action, media and logo into a template's views and registers the template for clicks.
 */
public class BBaseMaterialViewCompat extends FrameLayout {
    /**
     * Zero or less means the material's own height-to-width ratio is used.
     */
    private float bannerRatio;
    /**
     * The material registered last; it is unregistered when a different material comes in, not
     * when the same one is registered again.
     */
    private EmbeddedMaterialImpl current;

    public BBaseMaterialViewCompat(Context context) {
        super(context);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ratio height to width of the banner, 0 for the material's own
     */
    public void setBannerRatio(float ratio) {
        this.bannerRatio = ratio;
    }

    /**
     * @return whether the material now shows in the template
     */
    public boolean registerCustomMaterialView(ICustomMaterialView template, IEmbeddedMaterial embedded) {
        // Only the mediation's own implementation can be laid out; anything else throws before any
        // view changes.
        if (!(embedded instanceof EmbeddedMaterialImpl))
            throw new IllegalArgumentException("not a mediation material: " + embedded);
        EmbeddedMaterialImpl material = (EmbeddedMaterialImpl) embedded;
        if (current != null && current != material)
            current.unRegisterView();

        // A view can have only one parent, so the root leaves any earlier parent first; addView
        // would throw otherwise.
        View root = template.getRootView();
        ViewParent parent = root.getParent();
        if (parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(root);
        removeAllViews();
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setText(template.getTitleView(), material.getTitle());
        setText(template.getDescriptionView(), material.getDescription());
        setText(template.getCTAView(), material.getActionTitle());

        View banner = template.getBannerView();
        ISSPMedia media = material.getMedia(getContext());
        if (banner instanceof ViewGroup && media != null) {
            ViewGroup bannerGroup = (ViewGroup) banner;
            bannerGroup.removeAllViews();
            View mediaView = media.getMediaView();
            ViewParent mediaParent = mediaView.getParent();
            if (mediaParent instanceof ViewGroup)
                ((ViewGroup) mediaParent).removeView(mediaView);
            // Banner height follows screen width, e.g. 1080 px at ratio 0.5 gives 540 px; the
            // banner is filled only when it is a ViewGroup and media exists.
            int width = getResources().getDisplayMetrics().widthPixels;
            float ratio = bannerRatio > 0 ? bannerRatio : material.getHeightWidthRatio();
            bannerGroup.addView(mediaView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (width * ratio)));
            media.loadMedia();
        }
        View adChoice = template.getAdChoiceView();
        if (adChoice != null)
            material.setUpExtraLogo(adChoice);

        List<View> clickable = new ArrayList<>();
        for (View view : new View[]{template.getTitleView(), template.getIconView(), banner, template.getDescriptionView(), template.getCTAView()}) {
            if (view != null)
                clickable.add(view);
        }
        // On failure the method returns false with no impression recorded and current unchanged.
        if (!material.registerView(getContext(), root, clickable))
            return false;
        current = material;
        // shown in the template: the material's impression (a network that counts its own is counted once)
        material.onRecordImpression();
        return true;
    }

    /**
     * Views that are not TextViews are left as they are.
     */
    private static void setText(View view, String text) {
        if (view instanceof TextView)
            ((TextView) view).setText(text);
    }
}
