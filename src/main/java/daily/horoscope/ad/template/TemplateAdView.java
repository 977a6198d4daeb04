/*
 * Inflates a second ad layout once, at construction, and exposes its sub-views to the mediation
 * API by id so the ad network can bind the title, icon, banner, description, call-to-action,
 * ad-choice and tag. Unlike the closeable variant, it implements the interface directly and has no
 * click listener, so getRootView returns the inflated view unchanged. Each getter runs
 * findViewById on every call and returns null for an id missing from the layout.
 */
package daily.horoscope.ad.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.business.bbase;
import com.seltatix.astrology.crystalball.predict.R;
import com.eldedor.android.mediation.api.ICustomMaterialView;

public class TemplateAdView implements ICustomMaterialView {
    /**
     * Package-private and assigned only in the constructor; the getters read it on each call.
     */
    View rootView;

    public TemplateAdView() {
        // template_ad_1 must contain the ids looked up below, or the matching getter returns null.
        rootView = LayoutInflater.from(bbase.app()).inflate(R.layout.template_ad_1, null);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public View getTitleView() {
        if (rootView == null) return null;
        return rootView.findViewById(com.facebook.ads.R.id.title);
    }

    @Override
    public View getIconView() {
        if (rootView == null) return null;
        return rootView.findViewById(com.facebook.ads.R.id.icon);
    }

    @Override
    public View getBannerView() {
        if (rootView == null) return null;
        return rootView.findViewById(com.daltedex.business.R.id.image);
    }

    @Override
    public View getDescriptionView() {
        if (rootView == null) return null;
        return rootView.findViewById(com.daltedex.privacywrapper.R.id.description);
    }

    @Override
    public View getCTAView() {
        if (rootView == null) return null;
        return rootView.findViewById(com.facebook.ads.R.id.button);
    }

    @Override
    public View getAdChoiceView() {
        if (rootView == null) return null;
        return rootView.findViewById(com.daltedex.privacywrapper.R.id.ad_choice);
    }

    @Override
    public View getAdTagView() {
        if (rootView == null) return null;
        return rootView.findViewById(com.daltedex.privacywrapper.R.id.tag);
    }

    @Override
    public ImageView getOptOutView() {
        // The generic findViewById casts to ImageView here, so a view of another type with this id
        // throws ClassCastException.
        return rootView.findViewById(com.daltedex.privacywrapper.R.id.opt_out_view);
    }

    @Override
    public ImageView getFlurryBrandLogo() {
        return rootView.findViewById(com.daltedex.privacywrapper.R.id.flurry_brand_logo);
    }
}
