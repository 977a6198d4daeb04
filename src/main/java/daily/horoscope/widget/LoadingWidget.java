/*
 * Shows a loading indicator. Each time show runs, its root view gets the animation loaded from
 * R.anim.loading, and hide clears that animation.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.utils.Logger;

public class LoadingWidget extends BaseWidget {
    private static final String TAG = "vz-LoadingWidget";

    public LoadingWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(activity, inflater, container);
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.widget_loading, container, false);
    }

    @Override
    public void show() {
        super.show();
        // The animation is loaded fresh on every show. rootView is used without a check, so it
        // must exist once super.show() returns.
        Animation rotateAnim = AnimationUtils.loadAnimation(container.getContext(), R.anim.loading);
        rootView.setAnimation(rotateAnim);
    }

    @Override
    public void hide() {
        super.hide();
        // hide can run before any view has been created, so rootView is checked first.
        if(rootView!=null){
            rootView.clearAnimation();
        }

        Logger.error(TAG, "hide " + rootView);
    }
}
