/*
 * Holder for a no-more-items row that only inflates a fixed layout into the parent without
 * attaching it and binds no data. The layout is not attached because RecyclerView attaches item
 * views itself.
 */
package com.daltanor.common.widget.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.LayoutIds;
import unnamed.RecyclerItem;

/**
 * 没有更多了
 */
public class NoMoreViewHolder extends RecyclerView.ViewHolder implements RecyclerItem {
    public NoMoreViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.NO_MORE_LAYOUT, viewGroup, false));
    }

    private NoMoreViewHolder(View view) {
        super(view);
    }

}
