/*
 * Places an embedded ad on the discovery page. createView inflates the layout, stores its ad
 * container in the inherited adView field, and starts loading immediately. The ad library fills
 * adView through a TemplateAdView and reports back. On success the container is made visible and
 * the returned material is kept, so that onDestroy can release it. onDestroy also finishes the
 * placement id whether or not an ad arrived.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.HadesManager;
import com.seltatix.astrology.crystalball.predict.R;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;

import daily.horoscope.ad.template.TemplateAdView;
import daily.horoscope.analytics.MaterialConfig;

public class DiscoveryAdWidget extends FortuneAdWidget {
    private static final String TAG = "DiscoveryGGWidget";
    private IEmbeddedMaterial material;

    public DiscoveryAdWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(activity, inflater, container);
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.widget_discovery_ad, container, false);
        // adView has to be bound before loadAd runs, because loadAd hands it to the ad library as
        // the container.
        bindAdView(view);
        loadAd();
        return view;
    }

    private void bindAdView(View view) {
        adView = view.findViewById(R.id.adView_fortune);
    }

    @Override
    void loadAd() {
        // The same sixth id is read again in onDestroy, so finish targets the placement that was
        // loaded here.
        int gamePageNoAdsAd = MaterialConfig.DavinciIds.getSixthId();
        TemplateAdView templateAdView = new TemplateAdView();
        bbase.hades().showEmbeddedUseBBase(gamePageNoAdsAd, adView, templateAdView, new HadesManager.OnEmbeddedMaterialFetchCallback() {
            @Override
            public void onSuccess(IEmbeddedMaterial iEmbeddedMaterial) {
                adView.setVisibility(View.VISIBLE);
                material = iEmbeddedMaterial;
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (material != null) {
            bbase.hades().destroy(material);
        }
        bbase.hades().finish(MaterialConfig.DavinciIds.getSixthId());
    }
}
