/*
 * Footer holder for a load-more row that inflates a fixed layout. Results delivered to onResult
 * are cast to ItemEntity and passed to bindItem, which is empty here.
 */
package com.daltanor.common.widget.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltanor.common.entity.ItemEntity;

import unnamed.LayoutIds;

/**
 * 加载更多Item
 */
public class LoadMoreViewHolder extends RenderItemViewHolder {
    public LoadMoreViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.LOAD_MORE_LAYOUT, viewGroup, false));
    }

    private LoadMoreViewHolder(View view) {
        super(view);
    }

    @Override
    public void onResult(Object o) {
        // An argument that is not an ItemEntity throws ClassCastException.
        bindItem((ItemEntity) o);
    }

    public void bindItem(ItemEntity entity) {

    }

}
