/*
 * Base view holder that keeps a per-holder cache mapping each view id to the child found under
 * itemView, so repeated lookups during binding skip findViewById. The attach and detach hooks only
 * call Logger.log.
 */
package com.daltanor.common.widget.recyclerview;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.Logger;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public SparseArray viewCache = new SparseArray<View>();

    public ItemViewHolder(int layoutId, ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
    }

    public ItemViewHolder(View view) {
        super(view);
    }

    /**
     * 获取view
     */
    public View getViewById(int id) {
        View view = (View) viewCache.get(id);
        // A stored null reads as a miss, so an id that is absent from the layout is searched for
        // again on every call.
        if (null == view) {
            view = itemView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void onAttachedToWindow() {
        Logger.log("ItemViewHolder:onAttachedToWindow");
    }

    public void onDetachedFromWindow() {
        Logger.log("ItemViewHolder:onDetachedFromWindow");
    }
}
