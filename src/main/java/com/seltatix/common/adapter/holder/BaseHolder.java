/*
 * Common base for the home list's holders. Each subclass inflates its own layout resource and
 * implements bind for an untyped item. The base also keeps expanded and selected flags, which
 * start false and change only through the setters.
 */
package com.seltatix.common.adapter.holder;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class BaseHolder extends RecyclerView.ViewHolder {

    private boolean expanded;
    private boolean selected;

    public BaseHolder(@LayoutRes int id, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent only
        // supplies layout params.
        super(inflater.inflate(id, parent, false));

        expanded = false;
        selected = false;
    }

    public abstract void bind(Object item);

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSelected() {
        return selected;
    }
}
