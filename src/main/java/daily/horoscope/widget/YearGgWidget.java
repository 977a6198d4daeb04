/*
 * Fetches embedded ad material for one slot into the inherited adView and cleans it up on destroy.
 * The inherited loadAd is overridden to do nothing, so loading happens only when a caller calls
 * loadAd2. The fetched material is stored so that onDestroy can release it.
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

import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.ad.template.TemplateAdView;

public class YearGgWidget extends FortuneAdWidget {
    private static final String TAG = "vz-YearGGWidget";
    /**
     * Set only on a successful fetch and released in onDestroy.
     */
    private IEmbeddedMaterial material;

    public YearGgWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(activity, inflater, parent);
    }

    @Override
    void loadAd() {

    }

    public void loadAd2() {
        // The same slot id is used again in onDestroy to finish the slot.
        int id = MaterialConfig.DavinciIds.getFourthId();
        bbase.hades().showEmbeddedUseBBase(id, adView,
                new TemplateAdView(), new HadesManager.OnEmbeddedMaterialFetchCallback() {
                    @Override
                    public void onSuccess(IEmbeddedMaterial material) {
                        // The material is kept for onDestroy, and adView becomes visible only once
                        // material has arrived.
                        YearGgWidget.this.material = material;
                        adView.setVisibility(View.VISIBLE);
                    }


                    @Override
                    public void onFailed() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Material is released only if a fetch succeeded; finishing the slot runs in any case.
        if (material != null) {
            bbase.hades().destroy(material);
        }
        bbase.hades().finish(MaterialConfig.DavinciIds.getFourthId());
    }
}
