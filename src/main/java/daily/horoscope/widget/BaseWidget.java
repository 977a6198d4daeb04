/*
 * Base for views that are built lazily. The first show calls the subclass's createView and adds
 * the result to the container, and later calls only toggle visibility. Before the first show, hide
 * and setVisibility do nothing and isShowing is false.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseWidget {
    protected View rootView;
    private Activity activity;
    protected LayoutInflater inflater;
    protected ViewGroup container;

    protected BaseWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        this.activity = activity;
        this.inflater = inflater;
        this.container = container;
    }

    public Activity getActivity() {
        return activity;
    }

    public void show() {
        // The view is created at most once per widget. Repeated show calls reuse rootView instead
        // of adding duplicates to the container.
        if (rootView == null) {
            rootView = createView(inflater, container);
            container.addView(rootView);
        }

        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    public void setVisibility(int visibility) {
        if (rootView == null) return;
        rootView.setVisibility(visibility);
    }

    /**
     * Empty hook that subclasses may override to release resources.
     */
    public void onDestroy() { }

    protected abstract View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container);
}
