/*
 * Base row holder for RecyclerView: a subclass binds one item in setData and returns its root view
 * from getItemView.
 */
package com.valrivex.a6ysapp.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The type parameter is chosen per call, so nothing ties the item's type to the holder;
     * implementations cast it.
     */
    public abstract <T> void setData(T data);

    public abstract View getItemView();
}
