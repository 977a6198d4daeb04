/*
 * Hosts the baby prediction input screen, which takes a father's and a mother's name. onCreateView
 * inflates the layout and hands its content container to a BabyPredictInputView, which draws the
 * inputs and reports a prediction back through onPredict. The fragment only relays that result to
 * an outer OnPredictListener given through setListener, and reload clears the inputs. The
 * toolbar's back arrow defers to the hosting activity's back handling.
 */
package com.seltatix.common.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.business.base.BBaseFragment;
import com.seltatix.common.AppResources;
import com.seltatix.common.ui.TypefaceUtils;
import com.seltatix.common.ui.panel.BabyPredictInputView;

public class BabyPredictNormalFragment extends BBaseFragment implements View.OnClickListener, BabyPredictInputView.OnPredictListener {

    private View rootView;
    private LinearLayout contentLayout;
    private BabyPredictInputView controller;

    /**
     * Receiver for relayed predictions; while it is null, results from the input view are dropped.
     */
    private OnPredictListener listener;

    public void setListener(OnPredictListener listener) {
        this.listener = listener;
    }

    /**
     * Reuses the fragment registered under tag in the given manager, or builds a fresh one; a new
     * instance is not added to the manager here, so the caller has to add it.
     */
    public static BabyPredictNormalFragment findOrCreate(@NonNull FragmentManager fm, @NonNull String tag) {
        BabyPredictNormalFragment fragment = (BabyPredictNormalFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new BabyPredictNormalFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(AppResources.Layout2.fragment_baby_predict_by_name, container, false);
        contentLayout = rootView.findViewById(AppResources.Id.ll_content);
        // The input view is rebuilt each time the view is created and draws into contentLayout, so
        // it lives only as long as this view hierarchy.
        controller = new BabyPredictInputView(getActivity(), inflater, contentLayout);
        controller.setPredictListener(this);
        controller.show();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(AppResources.Id.toolbar_tittle_act);
        toolbar.setNavigationIcon(AppResources.Drawable2.icon_back);
        // Back goes to the activity's own back handling, not to a listener.
        toolbar.setNavigationOnClickListener(view1 -> BabyPredictNormalFragment.this.onBackClick(view1));
        TypefaceUtils.applyToolbarTitleTypeface(toolbar);
    }

    private void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    /**
     * Does nothing before onCreateView has run, because controller is still null then.
     */
    public void reload() {
        if (controller != null) {
            controller.clearInputs();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Passes the input view's result on unchanged.
     */
    @Override
    public void onPredict(int predictId, int percent, String fatherName, String motherName) {
        if (listener != null) {
            listener.onPredict(predictId, percent, fatherName, motherName);
        }
    }

    /**
     * Implemented by the code that embeds this fragment, to receive the prediction id, percentage
     * and both names.
     */
    public interface OnPredictListener {

        void onPredict(int predictId, int percent, String fatherName, String motherName);
    }
}
