/*
 * Tracks whether a fragment is resumed and whether its user-visible hint is set, and calls
 * onShowToUser whenever both are true. onResume and setUserVisibleHint each run the check, so
 * whichever of the two arrives last fires the hook. onPause clears the resumed flag, and
 * onDestroyView clears both.
 */
package daily.horoscope.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.business.base.BBaseFragment;

import daily.horoscope.utils.Logger;

public class SuperFragment extends BBaseFragment {
    protected boolean isUserVisible;
    protected boolean isResumed;

    private ViewGroup containerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        containerView = container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        checkFirstShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;

        Logger.warn(getClass().getSimpleName(), "setUserVisibleHint " + isVisibleToUser);

        checkFirstShow();
    }

    // Notifies subclasses once the fragment is both resumed and visible to the user
    private void checkFirstShow() {
        Logger.warn(getClass().getSimpleName(), "checkFirstShow " + isResumed + ", " + isUserVisible);
        if (isShowable()) {
            onShowToUser();
        }
    }

    /**
     * Can run more than once per view, e.g. on every resume while visible, so overrides must
     * tolerate repeated calls; the base only logs.
     */
    protected void onShowToUser() {
        Logger.error(getClass().getSimpleName(), "onShowToUser");
    }

    protected boolean isShowable() {
        return isResumed && isUserVisible;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.warn(getClass().getSimpleName(), "onDestroyView");
        // Reset so that tasks posted by subclasses see isShowable as false once the view is gone.
        isUserVisible = false;
        isResumed = false;
    }
}
