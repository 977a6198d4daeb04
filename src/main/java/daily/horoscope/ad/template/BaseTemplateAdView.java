/*
 * Holds a click listener that ad templates extending this class can attach to one of their own
 * views, such as a close button.
 */
package daily.horoscope.ad.template;

import android.view.View;

import com.eldedor.android.mediation.api.ICustomMaterialView;

public abstract class BaseTemplateAdView implements ICustomMaterialView {
    protected View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
