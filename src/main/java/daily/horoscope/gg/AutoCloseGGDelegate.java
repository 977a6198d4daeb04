/*
 * Shows one embedded ad material inside a material view and its container, and hides both when the
 * ad is clicked. requestMaterial records a feature page view, asks the hades manager whether
 * loading is allowed, and then requests material for sourceId. requestShow makes the view visible
 * and, once loading is allowed, showEmbedded renders the material with a new template from the
 * TemplateProvider. The fetched material is kept in a field so that destroyAndFinish can release
 * it. create builds an instance bound to the third Davinci id that uses a closeable template.
 */
package daily.horoscope.gg;

import android.support.annotation.NonNull;
import android.view.View;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.BBaseMaterialViewCompat;
import com.daltedex.business.func.hades.HadesManager;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.ad.template.BaseTemplateAdView;
import daily.horoscope.ad.template.CloseableTemplateAdView;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.Logger;

public class AutoCloseGGDelegate {
    private static final String TAG = "vz-AutoCloseGGDelegate";

    /**
     * Set only in the embedded fetch's onSuccess and null before that, which is why
     * destroyAndFinish checks it before destroying.
     */
    private IEmbeddedMaterial material;
    private TemplateProvider templateProvider;
    private View containerView;
    private int sourceId;
    private final BBaseMaterialViewCompat materialView;

    public AutoCloseGGDelegate(int sourceId, @NonNull BBaseMaterialViewCompat materialView,
        @NonNull TemplateProvider templateProvider, View containerView) {
        // A non-positive source id is reported through Assert.fail; the id is still stored below
        // if that call returns.
        if (sourceId <= 0) {
            Assert.fail();
        }

        this.sourceId = sourceId;
        this.materialView = materialView;
        this.templateProvider = templateProvider;
        this.containerView = containerView;
    }

    public void hideView() {
        materialView.setVisibility(View.GONE);
        containerView.setVisibility(View.GONE);
    }

    public void destroyAndFinish() {
        if (material != null) {
            bbase.hades().destroy(material);
        }

        // Finishes the third Davinci id, which is the id that create passes as sourceId.
        bbase.hades().finish(MaterialConfig.DavinciIds.getThirdId());
    }

    private void showEmbedded() {
        materialView.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.VISIBLE);
        // The provider is asked for a template on every call, and create's provider returns a new
        // CloseableTemplateAdView each time. Clicks go to onMaterialClicked.
        bbase.hades().showEmbeddedUseBBase(sourceId, materialView, templateProvider.onNewTemplate(), 0f,  () -> onMaterialClicked(), new HadesManager.OnEmbeddedMaterialFetchCallback() {
                @Override
                public void onSuccess(IEmbeddedMaterial material) {
                    // The material is kept so destroyAndFinish can destroy it, and the shown count
                    // is recorded only after a successful fetch, not when the views become
                    // visible.
                    AutoCloseGGDelegate.this.material = material;
                    bbase.usage().recordADShown(sourceId);
                    Logger.warn(TAG, "show->recordADShown");
                }

                @Override
                public void onFailed() {
                }
        }, false);
    }

    /**
     * A click is counted and then both views are hidden, which closes the ad as soon as it is
     * clicked.
     */
    private void onMaterialClicked() {
        bbase.usage().recordADClick(sourceId);
        hideView();
        Logger.warn(TAG, "show->onMaterialClick");
    }

    public void requestShow() {
        // Only the material view becomes visible here; the container is made visible in
        // showEmbedded once checkCanLoad succeeds. On token failure or error the failure is only
        // logged, so the material view stays visible with nothing rendered in it.
        materialView.setVisibility(View.VISIBLE);
        bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {
                AutoCloseGGDelegate.this.showEmbedded();
            }

            @Override
            public void OnTokenFail() {
                Logger.error(TAG, "OnTokenFail " + sourceId);
            }

            @Override
            public void OnError() {
                Logger.error(TAG, "OnError " + sourceId);
            }
        });
    }

    public void requestMaterial(LoadMaterialCallBack callBack) {
        // The page view is counted before the load check, so it is recorded even when loading is
        // refused. On OnTokenFail or OnError the callBack is never invoked.
        bbase.usage().recordADFeaturePv(sourceId);
        Logger.warn(TAG, "request->recordADFeaturePv");
        bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {
                Logger.warn(TAG, "request->recordADShouldShow");
                bbase.usage().recordADShouldShow(sourceId);
                bbase.hades().requestMaterialBySourceName(sourceId, callBack);
            }

            @Override
            public void OnTokenFail() {

            }

            @Override
            public void OnError() {

            }
        });
    }

    public int getSourceId() {
        return sourceId;
    }

    public interface TemplateProvider {
        BaseTemplateAdView onNewTemplate();
    }

    /**
     * The source id comes from the third Davinci id, and each template request gets a new
     * closeable template view.
     */
    public static AutoCloseGGDelegate create(@NonNull BBaseMaterialViewCompat materialViewCompat, View containerView) {

        int sourceId = MaterialConfig.DavinciIds.getThirdId();

        return new AutoCloseGGDelegate(sourceId, materialViewCompat, () -> {
            return new CloseableTemplateAdView();
        }, containerView);
    }
}
