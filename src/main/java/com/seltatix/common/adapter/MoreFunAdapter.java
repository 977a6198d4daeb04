/*
 * Shows a list of FunItem entries as icon-and-name rows and reports the tapped row's position to a
 * listener. The adapter keeps its own list, filled by copying from the constructor or setItems,
 * and binds each row by position.
 */
package com.seltatix.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.common.AppResources;
import com.seltatix.common.bean.FunItem;
import com.seltatix.common.ui.RoundedDrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreFunAdapter extends RecyclerView.Adapter {

    private List<FunItem> items = new ArrayList<>();
    private Context context;
    private OnMoreFunClickListener listener;

    public MoreFunAdapter(Context context, OnMoreFunClickListener listener) {
        items.clear();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen; a null list throws.
     */
    public MoreFunAdapter(Context context, List<FunItem> items, OnMoreFunClickListener listener) {
        this.items.clear();
        this.items.addAll(items);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the whole list and refreshes every row; an empty list clears the display.
     */
    public void setItems(@NonNull List<FunItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns null for a negative or too-large position, such as -1 from a holder no longer laid
     * out, instead of throwing.
     */
    public FunItem getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @NonNull
    @Override
    public MoreFunHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.item_more_fun, parent, false);
        MoreFunHolder holder = new MoreFunHolder(view);
        // The click handler is set once per created holder and reads the holder's layout position
        // at click time, so it stays correct after the holder is rebound to another row.
        view.setOnClickListener(v -> onItemClicked(holder, v));
        return holder;
    }

    private void onItemClicked(MoreFunHolder holder, View view) {
        if (listener != null) {
            listener.onItemClick(holder.getLayoutPosition());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Forwards to the typed overload below; the framework calls this signature.
        onBindViewHolder((MoreFunHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull MoreFunHolder holder, int position) {
        // Unlike getItem, this indexes the list directly, so position must lie within it.
        FunItem item = items.get(position);
        holder.icon.setImageDrawable(RoundedDrawableUtils.createRoundedDrawable(context.getResources(), item.getIcon(), 4));
        holder.name.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MoreFunHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;

        public MoreFunHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(AppResources.Id.iv_fun_icon);
            name = itemView.findViewById(AppResources.Id.tv_fun_name);
        }
    }

    public interface OnMoreFunClickListener {

        void onItemClick(int position);
    }
}
