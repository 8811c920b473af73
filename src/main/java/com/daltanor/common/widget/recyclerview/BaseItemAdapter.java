/*
 * Adapter that hands binding, view type, stable id and recycle handling to each item in a public
 * list, while view holders come from BaseItem's static factory by view type. The items list starts
 * null and must be assigned before RecyclerView asks for the count.
 */
package com.daltanor.common.widget.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.BaseItem;

public class BaseItemAdapter<Item extends BaseItem> extends RecyclerView.Adapter<ItemViewHolder> {

    public List<Item> items;

    public BaseItemAdapter() {
        this(false);
    }

    public BaseItemAdapter(boolean hasStableIds) {
        setHasStableIds(hasStableIds);
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        items.get(position).bind(holder, position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseItem.createViewHolder(parent, viewType);
    }

    /**
     * The adapter position can be NO_POSITION (-1) or out of date after changes, and the range
     * check then skips the item callback.
     */
    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        super.onViewRecycled(holder);
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < items.size()) {
            items.get(position).onRecycled(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getItemId();
    }

    /**
     * Also stores this adapter in the item, since RecyclerView asks for the view type before it
     * creates a holder for that row.
     */
    @Override
    public final int getItemViewType(int position) {
        Item item = items.get(position);
        item.adapter = this;
        return item.getViewType();
    }
}
