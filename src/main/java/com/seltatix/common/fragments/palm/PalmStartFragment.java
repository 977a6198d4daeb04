/*
 * Shows a left and a right palm image and passes the user's choice to the hosting context. The
 * host is taken in onAttach only if it implements SelectionListener, and it is dropped in
 * onDetach. Each tap records a palm-selection analytics event and then calls onPalmSelected with
 * true for left or false for right.
 */
package com.seltatix.common.fragments.palm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.business.base.BBaseFragment;
import com.seltatix.common.AppResources;
import com.seltatix.common.support.Analytics;
import com.seltatix.common.view.MirrorImageView;

import java.util.HashMap;
import java.util.Map;

public class PalmStartFragment extends BBaseFragment {
    public interface SelectionListener {
        /**
         * Called when palm is selected.
         * @param left {@code true} indicates left palm is selected.
         *             {@code false} indicates right palm is selected.
         */
        void onPalmSelected(boolean left);
    }

    /**
     * Host context that receives the choice. It is null before attach, after detach, or when the
     * host does not implement the interface.
     */
    private SelectionListener listener;

    public static PalmStartFragment newInstance() {
        return new PalmStartFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement SelectionListener, the listener stays null and taps are
        // ignored.
        if (context instanceof SelectionListener) {
            listener = (SelectionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.Layout2.fragment_palm_start, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView left = view.findViewById(AppResources.Id.iv_palm_left);
        MirrorImageView right = view.findViewById(AppResources.Id.iv_palm_right);
        // Flips the right image horizontally about its centre without scaling, so it shows as the
        // mirror of its drawable.
        right.setMirror(ImageView.ScaleType.CENTER, true);
        left.setOnClickListener(this::onLeftClick);
        right.setOnClickListener(this::onRightClick);
    }

    private void onLeftClick(View v) {
        // With no listener nothing happens, not even the analytics event. Both handlers send
        // identical event data; only the boolean passed on tells left from right.
        if (listener != null) {
            Map eventData = new HashMap<>();
            eventData.put("type", "palm");
            Analytics.recordWithMap("/PALM_SELECTION_CLICK", eventData);
            listener.onPalmSelected(true);
        }
    }

    private void onRightClick(View v) {
        if (listener != null) {
            Map eventData = new HashMap<>();
            eventData.put("type", "palm");
            Analytics.recordWithMap("/PALM_SELECTION_CLICK", eventData);
            listener.onPalmSelected(false);
        }
    }
}
