/*
 * Shows one baby prediction result and lets the user share it as plain text. findOrCreate attaches
 * the prediction id, percentage and both names as arguments, onCreate copies them into fields, and
 * onCreateView passes them to a BabyPredictResultView that draws the result and calls onShare with
 * the text to send. Sharing opens a system chooser from the application context and records an
 * analytics event. The toolbar back arrow is routed to an OnBackListener instead of the activity.
 */
package com.seltatix.common.fragments;

import android.content.Intent;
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
import com.daltedex.business.bbase;
import com.seltatix.common.AppResources;
import com.seltatix.common.support.Analytics;
import com.seltatix.common.ui.TypefaceUtils;
import com.seltatix.common.ui.panel.BabyPredictResultView;

public class BabyPredictResultFragment extends BBaseFragment implements BabyPredictResultView.OnShareListener {

    private View rootView;
    private LinearLayout contentLayout;
    private BabyPredictResultView controller;
    private OnBackListener listener;

    /**
     * These defaults hold only when there is no arguments bundle; with a bundle, a missing key
     * reads as 0 for the ints and null for the names.
     */
    private int predictId = 1;
    private int percent = 50;
    private String father = "";
    private String mother = "";

    @Override
    public void onShare(String text) {
        // ACTION_SEND with a text/plain type and EXTRA_TEXT is the standard Android share request.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        Intent chooser = Intent.createChooser(intent, "share to");
        // The chooser is started from the application object rather than an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK or Android refuses to start it.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bbase.app().startActivity(chooser);
        Analytics.record("/BABY_SHARE_CLICK");

    }

    /**
     * Keys read in onCreate; the bundle passed to findOrCreate must use these same keys.
     */
    public static String KEY_ID = "id";
    public static String KEY_PERCENT = "percent";
    public static String KEY_FATHER = "father";
    public static String KEY_MOTHER = "mother";

    public void setListener(OnBackListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the fragment is reused or new, args replace its arguments, so onCreate reads the
     * values from the latest call.
     */
    public static BabyPredictResultFragment findOrCreate(@NonNull FragmentManager fm,
                                                         @NonNull Bundle args, @NonNull String tag) {
        BabyPredictResultFragment fragment = (BabyPredictResultFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new BabyPredictResultFragment();
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are copied here, before any view exists, so onCreateView always draws from
        // these fields.
        Bundle extra = getArguments();
        if (extra != null) {
            predictId = extra.getInt(KEY_ID);
            percent = extra.getInt(KEY_PERCENT);
            father = extra.getString(KEY_FATHER);
            mother = extra.getString(KEY_MOTHER);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(AppResources.Layout2.fragment_baby_predict_result, container, false);
        contentLayout = rootView.findViewById(AppResources.Id.ll_content);
        controller = new BabyPredictResultView(getActivity(), inflater, contentLayout, this);
        // Draws the result at once from the values read in onCreate.
        controller.showResult(predictId, percent, father, mother);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(AppResources.Id.toolbar_tittle_act);
        toolbar.setNavigationIcon(AppResources.Drawable2.icon_back);
        toolbar.setNavigationOnClickListener(view1 -> BabyPredictResultFragment.this.onBackClick(view1));
        TypefaceUtils.applyToolbarTitleTypeface(toolbar);
    }

    /**
     * With no listener set, the back arrow does nothing.
     */
    private void onBackClick(View v) {
        if (listener != null) {
            listener.onBack();
        }

    }

    /**
     * Implemented by the code that embeds this fragment, to leave the result screen.
     */
    public interface OnBackListener {

        void onBack();
    }
}
