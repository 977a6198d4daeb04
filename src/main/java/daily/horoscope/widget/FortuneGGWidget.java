/*
 * Loads an embedded ad into the inherited adView using the second placement id, and keeps
 * FortuneAdWidget's createView. On success, adView is made visible and the material is kept.
 * onDestroy releases that material, if there is one, and finishes the same placement id.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.HadesManager;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;

import daily.horoscope.ad.template.TemplateAdView;
import daily.horoscope.analytics.MaterialConfig;

public class FortuneGGWidget extends FortuneAdWidget {
    private static final String TAG = "vz-FortuneGGWidget";
    private IEmbeddedMaterial material;


    public FortuneGGWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(activity, inflater, container);
    }

    @Override
    protected void loadAd() {
        int gamePageNoAdsAd = MaterialConfig.DavinciIds.getSecondId();
        TemplateAdView templateAdView = new TemplateAdView();
        // adView must already be bound here, because it is passed to the ad library as the
        // container.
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
        // material is null when no ad has loaded. finish still runs for the placement in that
        // case.
        if (material != null) {
            bbase.hades().destroy(material);
        }
        bbase.hades().finish(MaterialConfig.DavinciIds.getSecondId());
    }
}
