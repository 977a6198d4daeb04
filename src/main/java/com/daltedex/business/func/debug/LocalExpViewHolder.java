/*
 * Bare RecyclerView holder; the adapter finds row views through itemView.
 */
package com.daltedex.business.func.debug;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class LocalExpViewHolder extends RecyclerView.ViewHolder {

    LocalExpViewHolder(View itemView) {
        super(itemView);

    }
}
