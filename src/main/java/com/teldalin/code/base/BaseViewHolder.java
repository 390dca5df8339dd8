/*
 * Gives screens a single holder type to use with the adapter library, adding nothing to its base
 * class.
 */
package com.teldalin.code.base;

import android.view.View;

/**
 * 列表 ViewHolder：适配器库的 BaseViewHolder（getView、itemView）
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
