/*
 * View holder for an empty-state row. Each constructor either inflates a layout into the parent
 * without attaching it or takes a ready view; the layout is a default id or one the caller passes
 * in either argument order. renderEmpty only calls Logger.log and touches no view.
 */
package com.daltanor.common.widget.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltanor.common.entity.BaseEntity;

import unnamed.LayoutIds;
import unnamed.Logger;
import unnamed.RecyclerItem;

public class EmptyViewHolder extends ItemViewHolder implements RecyclerItem {
    public EmptyViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.EMPTY_LAYOUT, viewGroup, false));
    }

    public EmptyViewHolder(ViewGroup viewGroup, int layoutId) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
    }

    public EmptyViewHolder(int layoutId, ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
    }

    public EmptyViewHolder(View view) {
        super(view);
    }

    public void renderEmpty(BaseEntity entity) {
        Logger.log("render empty");
    }
}
