/*
 * Shows palm-reading result tips as rows with a colored title and collapsible content text. Each
 * row's expanded flag is kept in a SparseBooleanArray by position, so a recycled holder is
 * restored to the state the user left that row in, not the previous row's. User toggles update
 * that array and send an analytics event.
 */
package com.seltatix.common.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.common.AppResources;
import com.seltatix.common.core.ExpandableText;
import com.seltatix.common.core.PalmManager;
import com.seltatix.common.support.Analytics;

import java.util.List;

public class PalmResultAdapter extends RecyclerView.Adapter {

    /**
     * Positions never toggled read as false, so rows start collapsed; keys are positions, not
     * tips, so they stay valid only while the list order is unchanged.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private List<PalmManager.LineTip> items;

    public PalmResultAdapter(@NonNull List<PalmManager.LineTip> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public PalmResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.holder_palm_result, parent, false);
        return new PalmResultHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((PalmResultHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull PalmResultHolder holder, int position) {
        PalmManager.LineTip item = items.get(position);
        holder.titleView.setText(item.title);
        holder.titleView.setTextColor(item.color);
        holder.contentView.setText(item.content);
        // Restores the saved state on every bind, so a holder reused from an expanded row
        // collapses again when its new row was never opened.
        holder.expandHelper.setExpanded(expandedStates.get(holder.getLayoutPosition(), false), false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PalmResultHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView contentView;
        private ImageView toggleButton;
        private ExpandableText expandHelper;

        public PalmResultHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(AppResources.Id.tv_title);
            contentView = itemView.findViewById(AppResources.Id.tv_content);
            toggleButton = itemView.findViewById(AppResources.Id.btn_toggle);


            expandHelper = new ExpandableText(contentView, toggleButton, 2, false, this::onToggle);
        }

        private void onToggle(boolean expanded, boolean fromUser) {
            // Toggles not flagged as user-initiated are neither logged nor saved, so only user
            // actions change the stored state.
            if (fromUser) {
                Analytics.recordWithValue("/PALM_V2_RESULT_TOGGLE_CLICK", expanded ? "expand" : "collapse");
                expandedStates.put(getLayoutPosition(), expanded);
            }
        }
    }
}
