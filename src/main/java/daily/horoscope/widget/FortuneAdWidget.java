/*
 * Builds an ad slot. On first inflation it binds adView from the layout and then calls the
 * subclass's loadAd.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.business.func.hades.BBaseMaterialViewCompat;
import com.seltatix.astrology.crystalball.predict.R;

public abstract class FortuneAdWidget extends BaseWidget {
    protected BBaseMaterialViewCompat adView;

    protected FortuneAdWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(activity, inflater, container);
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.widget_fortune_ad, container, false);
        bindAdView(view);
        // Runs after bindAdView, so adView is already looked up when loadAd runs.
        loadAd();
        return view;
    }


    private void bindAdView(View view) {
        adView = view.findViewById(R.id.adView_fortune);
    }

    /**
     * Package-private and abstract, so concrete subclasses must live in this package.
     */
    abstract void loadAd();
}
