/*
 * Inflates one ad layout once, at construction, and gives the mediation layer its sub-views by
 * resource id so the ad network can fill the title, icon, banner, description, call-to-action and
 * ad markers. The click listener inherited from the base class is attached to the close image only
 * inside getRootView. So setClickListener must be called before getRootView for the close button
 * to respond. A listener set afterwards stays unattached until getRootView is called again.
 */
package daily.horoscope.ad.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.business.bbase;
import com.seltatix.astrology.crystalball.predict.R;

public class CloseableTemplateAdView extends BaseTemplateAdView {

    private View rootView;

    public CloseableTemplateAdView() {
        // Inflated with no parent, so the XML root's layout params are not applied until the view
        // is added to a container. The context comes from bbase.app().
        rootView = LayoutInflater.from(bbase.app()).inflate(R.layout.template_ad_2, null);
    }

    @Override
    public View getRootView() {
        if (clickListener == null) {
            return rootView;
        }
        // A layout without iv_close leaves the listener unattached and still returns the root
        // unchanged.
        View closeView = rootView.findViewById(R.id.iv_close);
        if (closeView == null) {
            return rootView;
        }
        closeView.setOnClickListener(clickListener);
        return rootView;
    }

    @Override
    public View getTitleView() {
        if (rootView == null) return null;
        // Ids come from the R classes of several libraries. Each lookup returns null when the
        // layout lacks that id.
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
        // findViewById infers ImageView from the return type, so the view with this id must be an
        // ImageView or the cast throws ClassCastException.
        return rootView.findViewById(com.daltedex.privacywrapper.R.id.opt_out_view);
    }

    @Override
    public ImageView getFlurryBrandLogo() {
        return rootView.findViewById(com.daltedex.privacywrapper.R.id.flurry_brand_logo);
    }
}
