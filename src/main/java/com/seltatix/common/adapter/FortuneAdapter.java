/*
 * Feeds a RecyclerView of home-screen entries, each HomeData rendered by a holder chosen from the
 * first of its fortune, ratings, matches, funs or aphorism fields that is set. While loading is
 * on, one extra slot at loadingPosition shows an AdHolder bound to the current embedded material,
 * and every later adapter position maps to the data index one lower. getItemViewType,
 * createItemHolder and bindItemHolder must keep the same field priority so each holder receives
 * the kind of object it was built for. The AdHolder reports material back through the Callback
 * methods, which store it and notify the load listener.
 */
package com.seltatix.common.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.seltatix.common.adapter.holder.AdHolder;
import com.seltatix.common.adapter.holder.AphorismHolder;
import com.seltatix.common.adapter.holder.BaseHolder;
import com.seltatix.common.adapter.holder.BestMatchHolder;
import com.seltatix.common.adapter.holder.FortuneHolder;
import com.seltatix.common.adapter.holder.MoreFunHolder;
import com.seltatix.common.adapter.holder.RatingHolder;
import com.seltatix.common.adapter.model.HomeData;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;

import java.util.ArrayList;
import java.util.List;

public class FortuneAdapter extends RecyclerView.Adapter implements AdHolder.Callback {

    private List<HomeData> items = new ArrayList<>();

    // view types
    private static final int TYPE_CARD = 1;
    private static final int TYPE_BANNER = 2;
    private static final int TYPE_ITEM = 3;
    private static final int TYPE_FEED = 4;
    private static final int TYPE_LOADING = 5;
    private static final int TYPE_APHORISM = 8;

    /**
     * When true, the slot at loadingPosition is reserved for embedded material and following data
     * positions shift by one; changing it does not notify the RecyclerView, so callers must
     * refresh.
     */
    private boolean loading = false;
    /**
     * Adapter position of the material slot, 2 by default, which is the third row.
     */
    private int loadingPosition = 2;

    private FortuneHolder.ShowMoreListener holderListener;
    private IEmbeddedMaterial embeddedMaterial;
    private RequestManager glideManager;
    private Activity activity;
    private OnLoadListener loadListener;

    /**
     * The cast holds because createItemHolder only returns BaseHolder subclasses.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public FortuneAdapter(Activity activity, RequestManager requestManager) {
        this.activity = activity;
        this.glideManager = requestManager;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadingPosition(int loadingPosition) {
        this.loadingPosition = loadingPosition;
    }

    public void setLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setFooterVisible(boolean visible) {
        // default implementation ignored
    }

    public boolean hasFooter() {
        return false;
    }

    public void setHeaderVisible(boolean visible) {
        // default implementation ignored
    }

    @Override
    public void onMaterialFailed() {
        // default implementation ignored
    }

    @Override
    public int getItemViewType(int position) {
        // The material slot is tested before any data lookup, matching getItem, which returns null
        // there.
        if (isLoading() && position == loadingPosition) {
            return TYPE_LOADING;
        }
        HomeData holderItem = getItem(position);
        if (holderItem == null) {
            // A missing item is reported and falls back to type 0, which createItemHolder turns
            // into a FortuneHolder.
            com.crashlytics.android.Crashlytics.logException(new IllegalStateException("item of FortuneAdapter is null, pos = " + position));
            return 0;
        }
        // The first non-null field wins, so an item carrying both a fortune and ratings becomes
        // TYPE_CARD; bindItemHolder checks in the same order.
        if (holderItem.getFortune() != null) {
            return TYPE_CARD;
        }
        if (holderItem.getRatings() != null) {
            return TYPE_BANNER;
        }
        if (holderItem.getMatches() != null) {
            return TYPE_ITEM;
        }
        if (holderItem.getFuns() != null) {
            return TYPE_FEED;
        }
        if (holderItem.getAphorism() != null) {
            return TYPE_APHORISM;
        }
        return 0;
    }

    @NonNull
    public BaseHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case TYPE_APHORISM:
                return new AphorismHolder(inflater, parent);
            case TYPE_ITEM:
                return new BestMatchHolder(activity, inflater, parent);
            case TYPE_FEED:
                return new MoreFunHolder(activity, inflater, parent);
            case TYPE_BANNER:
                return new RatingHolder(activity, inflater, parent);
            // The slot's holder gets this adapter as its callback, so onMaterialReady and
            // onMaterialFailed arrive here.
            case TYPE_LOADING:
                return new AdHolder(this, inflater, parent);
            case TYPE_CARD:
            // Type 0, from a null item or one with every field null, also gets a FortuneHolder.
            default:
                return new FortuneHolder(inflater, parent, holderListener);
        }
    }

    public void bindItemHolder(@NonNull BaseHolder holder, int position) {
        // The slot binds whatever material is stored, which is still null until onMaterialReady
        // has run.
        if (isLoading() && position == loadingPosition) {
            holder.bind(embeddedMaterial);
            return;
        }
        HomeData item = getItem(position);
        // A null item leaves the holder unbound, and so does an item whose fields are all null,
        // since no branch below matches it.
        if (item == null) {
            return;
        }
        if (item.getFortune() != null) {
            holder.bind(item.getFortune());
            return;
        }
        if (item.getRatings() != null) {
            holder.bind(item.getRatings());
            return;
        }
        if (item.getMatches() != null) {
            holder.bind(item.getMatches());
            return;
        }
        if (item.getFuns() != null) {
            holder.bind(item.getFuns());
            return;
        }
        if (item.getAphorism() != null) {
            holder.bind(item.getAphorism());
            return;
        }
    }

    public void setHolderListener(FortuneHolder.ShowMoreListener listener) {
        this.holderListener = listener;
    }

    public IEmbeddedMaterial getEmbeddedMaterial() {
        return embeddedMaterial;
    }

    public void setEmbeddedMaterial(IEmbeddedMaterial embeddedMaterial) {
        this.embeddedMaterial = embeddedMaterial;
    }

    public HomeData getItem(int position) {
        if (isLoading() && position == loadingPosition) {
            return null;
        }
        if (hasFooter() && position == getItemCount() - 1) {
            return null;
        }
        // Outside the slot, the position is shifted past it and range-checked, so an out-of-range
        // index yields null instead of throwing.
        int dataPosition = toDataPosition(position);
        if (dataPosition <= items.size() - 1 && dataPosition >= 0) {
            return items.get(dataPosition);
        }
        return null;
    }

    /**
     * Example: loading with loadingPosition 2, position 5 reads data index 4, while positions 0
     * and 1 read themselves.
     */
    private int toDataPosition(int position) {
        return isLoading() && position > loadingPosition ? position - 1 : position;
    }


    @Override
    public int getItemCount() {
        int size = items.size();
        // The slot is counted only when there are at least loadingPosition items: with 5 items and
        // position 2 the count is 6, but with 1 item the slot is neither counted nor shown.
        if (isLoading() && size >= loadingPosition) {
            size += 1;
        }
        if (hasFooter()) {
            size += 1;
        }
        return size;
    }

    /**
     * These mutators change the list without notifying the RecyclerView, so the caller must send
     * the matching notify call; addItemAt takes a data index, not an adapter position.
     */
    public void addItem(HomeData item) {
        items.add(item);
    }

    public void addItemAt(int pos, HomeData item) {
        items.add(pos, item);
    }

    public void addItems(List<HomeData> items) {
        this.items.addAll(items);
    }

    public void clearItems() {
        this.items.clear();
    }

    @Override
    public void onMaterialReady(IEmbeddedMaterial embeddedMaterial) {
        if (loadListener != null) {
            loadListener.onLoad();
        }
        this.embeddedMaterial = embeddedMaterial;
    }

    /**
     * Called each time material arrives from the AdHolder.
     */
    public interface OnLoadListener {

        void onLoad();
    }
}
