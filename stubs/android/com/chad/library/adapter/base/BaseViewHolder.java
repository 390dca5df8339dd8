/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): the row holder
 * that BaseQuickAdapter passes to convert. Only the lookup the project uses is here.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one row of a BaseQuickAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Finds a view of this row by id, typed as the caller needs it.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }
}
