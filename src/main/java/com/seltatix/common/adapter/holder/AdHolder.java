/*
 * Shows an embedded ad card in a list. When bind receives a ready IEmbeddedMaterial, it renders
 * that material into adView with a TemplateAdView. When bind receives null, it asks bbase.hades()
 * to fetch and render one, then reports the result to the Callback given at construction.
 */
package com.seltatix.common.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.BBaseMaterialViewCompat;
import com.daltedex.business.func.hades.HadesManager;
import com.crashlytics.android.Crashlytics;
import com.seltatix.common.AppResources;
import com.seltatix.common.GlobalConfig;
import daily.horoscope.ad.template.TemplateAdView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;

public class AdHolder extends BaseHolder {

    /**
     * May be null; both fetch callbacks check it before calling it.
     */
    private Callback listener;

    private BBaseMaterialViewCompat adView;

    public AdHolder(Callback listener, LayoutInflater inflater, ViewGroup parent) {
        super(AppResources.Layout2.holder_fortune_ad, inflater, parent);

        adView = itemView.findViewById(AppResources.Id.adView_fortune);
        this.listener = listener;
    }

    @Override
    public void bind(Object item) {
        if (item != null) {
            if (item instanceof IEmbeddedMaterial) {
                IEmbeddedMaterial embeddedMaterial = (IEmbeddedMaterial) item;

                // A failure while registering the material is logged to Crashlytics and swallowed,
                // so adView's visibility stays as it was.
                try {
                    adView.registerCustomMaterialView(new TemplateAdView(), embeddedMaterial);
                    adView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        } else {
            // The placement id is read from GlobalConfig.getListener().count() on every fetch, not
            // stored.
            int placementId = GlobalConfig.getListener().count();
            bbase.hades().showEmbeddedUseBBase(placementId, adView, new TemplateAdView(), new HadesManager.OnEmbeddedMaterialFetchCallback() {
                @Override
                public void onFailed() {
                    if (listener != null) {
                        listener.onMaterialFailed();
                    }
                }

                @Override
                public void onSuccess(IEmbeddedMaterial material) {
                    // adView is made visible only on success; on failure its visibility is left
                    // unchanged.
                    adView.setVisibility(View.VISIBLE);

                    if (listener != null) {
                        listener.onMaterialReady(material);
                    }
                }
            });
        }
    }

    public interface Callback {
        void onMaterialReady(IEmbeddedMaterial material);

        void onMaterialFailed();
    }
}
