/*
 * Shows a horizontal strip of feature items. The constructor sets up a nested RecyclerView with a
 * MoreFunAdapter, and bind hands the adapter a list of FunItem. Item clicks come back to
 * onItemClick, which chooses an action by the item's icon resource. Each branch calls one
 * GlobalConfig.getLogger() method with the activity and the source "HOME", then records an
 * Analytics event.
 */
package com.seltatix.common.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.common.AppResources;
import com.seltatix.common.GlobalConfig;
import com.seltatix.common.adapter.MoreFunAdapter;
import com.seltatix.common.bean.FunItem;
import com.seltatix.common.core.Horoscopes;
import com.seltatix.common.support.Analytics;
import com.seltatix.common.ui.DensityUtil;

import java.util.List;

public class MoreFunHolder extends BaseHolder implements MoreFunAdapter.OnMoreFunClickListener {

    private Activity activity;
    private MoreFunAdapter adapter;

    public MoreFunHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
        super(AppResources.Layout2.holder_more_fun, inflater, parent);

        this.activity = activity;

        // activity must already be set here, because the adapter created in setupRecyclerView
        // receives it.
        setupRecyclerView(inflater.getContext());
    }

    private void setupRecyclerView(Context context) {
        RecyclerView rvList = itemView.findViewById(AppResources.Id.rv_more_fun);
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Without an adapter no spacing is applied.
                if (parent.getAdapter() == null) {
                    return;
                }

                int position = parent.getChildAdapterPosition(view);
                // A view with no adapter position, such as one being removed, gets no spacing.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // Every item gets 7dp on the left and right. Two neighbours therefore sit 14dp
                // apart, and the first and last items are inset 7dp from the ends.
                int offset = DensityUtil.dpToPx(7);
                outRect.set(offset, 0, offset, 0);
            }
        });

        adapter = new MoreFunAdapter(activity, this);
        rvList.setAdapter(adapter);
    }

    @Override
    public void bind(Object item) {
        if (item != null && item instanceof List) {
            // Unchecked cast: the elements are assumed to be FunItem. Unlike the other holders
            // there is no tag check, so every bind replaces the adapter's items.
            List<FunItem> funList = (List<FunItem>) item;
            adapter.setItems(funList);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (adapter == null) return;
        // Read on every click but used only by the characteristic branch.
        String curHoroscope = Horoscopes.getInstance().getCurrentName();

        FunItem item = adapter.getItem(position);

        // Items are matched by their icon drawable id, not by position; an icon that matches no
        // branch does nothing.
        if (item.getIconRes() == AppResources.Drawable2.ic_fun_crystal) {
            GlobalConfig.getLogger().share(activity, "HOME");
            Analytics.recordAndAppsflyerWithValue("/ITEM_DISC_CRYSTAL_CLICK", "HOME");
        } else if (item.getIconRes() == AppResources.Drawable2.ic_fun_characterisitc) {

            GlobalConfig.getLogger().shareWithTitle(activity, curHoroscope, "HOME");
            Analytics.recordAndAppsflyerWithValue("/PAGE_CHARACTERISTIC_CLICK_PV", "HOME");

        } else if (item.getIconRes() == AppResources.Drawable2.ic_fun_compatibility) {
            GlobalConfig.getLogger().rate(activity, "HOME");
            Analytics.recordAndAppsflyerWithValue("/PAGE_COMPATIBILITY_CLICK_PV", "HOME");
        } else if (item.getIconRes() == AppResources.Drawable2.ic_fun_lucky) {
            GlobalConfig.getLogger().feedback(activity, "HOME");
            Analytics.record("/TAB_LUCKY_CLICK");
        } else if (item.getIconRes() == AppResources.Drawable2.ic_fun_palm) {
            GlobalConfig.getLogger().openWebsite(activity, "HOME");
            Analytics.record("/TAB_PALM_CLICK");
        }
    }
}
