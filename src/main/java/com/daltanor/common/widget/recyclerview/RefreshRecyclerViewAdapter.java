/*
 * Lays out a subclass's data items between an optional header at adapter position 0 and an
 * optional footer at the last position, which is either load-more or no-more. getItemCount,
 * getItemViewType and onBindViewHolder use the same rules, subtracting one from positions when a
 * header is shown. Subclasses supply getDataCount, createDataViewHolder and bindDataViewHolder.
 * Header and footer holders are set ahead of time and returned as they are from
 * onCreateViewHolder. Every bind calls checkAutoLoad, which asks the listener for more data once
 * binding is within autoLoadThreshold rows of the end.
 */
package com.daltanor.common.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.CustomClickListener;
import unnamed.ItemClickListener;
import unnamed.Logger;
import unnamed.Tags;

public abstract class RefreshRecyclerViewAdapter<VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {
    public RefreshRecyclerView.OnRefreshListener loadMoreListener;
    /**
     * These single prebuilt holders are returned for every request of their view type. A header or
     * footer is only shown when its holder is set and its flag is true.
     */
    public RecyclerView.ViewHolder loadMoreHolder = null;
    public RecyclerView.ViewHolder noMoreHolder = null;
    public RecyclerView.ViewHolder headerHolder = null;
    public boolean hasHeader = false;
    public boolean hasLoadMore = false;
    public boolean hasNoMore = false;
    public int pageSize = 20;
    public ItemClickListener clickListener;
    /**
     * checkAutoLoad fires when itemCount minus the bound position is at most this value.
     */
    public int autoLoadThreshold = 1;
    /**
     * Set after onLoadMore is called; while it remains true, checkAutoLoad will not call
     * onLoadMore again.
     */
    public boolean loadingMore = false;

    public static ItemClickListener clickListenerOf(RefreshRecyclerViewAdapter adapter) {
        return adapter.clickListener;
    }

    public void setAutoLoadThreshold(int threshold) {
        autoLoadThreshold = threshold;
    }

    /**
     * Example with 5 data items, a header and load-more on: getItemCount is 7. Binding the footer
     * at position 6 gives 7 - 6 = 1 ≤ 1, so onLoadMore runs once and loadingMore blocks repeats.
     */
    public final void checkAutoLoad(int position) {
        Logger.info("auto load position:{} listener:{} hasMore", position, loadMoreListener, hasLoadMore());
        if (loadMoreListener == null) {
        } else if (hasLoadMore() && getItemCount() - position <= autoLoadThreshold && !this.loadingMore) {
            Logger.info("onLoadMore position = {} autoLoadThreshold = {}", position, autoLoadThreshold);
            loadMoreListener.onLoadMore();
            this.loadingMore = true;
        }
    }

    public void setLoadMoreListener(RefreshRecyclerView.OnRefreshListener listener) {
        loadMoreListener = listener;
    }

    public final void resetLoadMore() {
        hasLoadMore = false;
    }

    public abstract int getDataCount();

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        Logger.info("onBindViewHolder holder:{} position:{} payloads:{}", holder, position, payloads);
        // Header rows are not passed to bindDataViewHolder.
        if (position == 0 && hasHeader()) {
        } else if (getItemCount() - 1 != position || (!hasLoadMore() && !hasNoMore())) {
            if (hasHeader()) {
                position--;
            }
            holder.itemView.setTag(Tags.POSITION, position);
            bindDataViewHolder((VH) holder, position, payloads);
        }
        // Receives the data position for data rows, which is one less when there is a header, and
        // the adapter position for header and footer rows.
        checkAutoLoad(position);
    }

    /**
     * Data count plus one for the header and plus one for a footer: 5 data items with both give 7,
     * and 0 data items with only no-more give 1.
     */
    @Override
    public final int getItemCount() {
        int count = getDataCount();
        if (hasHeader()) {
            count++;
        }
        return (hasLoadMore() || hasNoMore()) ? count + 1 : count;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Logger.info("onAttachedToRecyclerView:{}", recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Logger.info("onDetachedFromRecyclerView:{}", recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        Logger.info("onViewAttachedToWindow position:{} type:{} holder:{}", holder.getLayoutPosition(),
                    holder.getItemViewType(), holder);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).onAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        Logger.info("onViewDetachedFromWindow position:{} type:{} holder:{}", holder.getLayoutPosition(),
                    holder.getItemViewType(), holder);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).onDetachedFromWindow();
        }
    }

    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.info("onCreateViewHolder parent:{} viewType:{}", parent, viewType);
        // hasHeader, hasLoadMore and hasNoMore require their holder to be set, so these types are
        // only requested when the matching holder exists.
        if (viewType == 273) {
            return (VH) loadMoreHolder;
        } else if (viewType == 274) {
            return (VH) noMoreHolder;
        } else if (viewType == 272) {
            return (VH) headerHolder;
        }
        VH holder = createDataViewHolder(parent, viewType);
        // Click handlers are attached at creation only if setClickListener was already called and
        // the item view has no click listener of its own; holders created earlier keep none.
        if (!holder.itemView.hasOnClickListeners() && this.clickListener != null) {
            holder.itemView.setOnClickListener(customClickListener);
            holder.itemView.setOnLongClickListener(longClickListener);
        }
        Logger.info("onCreateViewHolder holder:{}", holder);
        return holder;
    }

    protected abstract VH createDataViewHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void bindDataViewHolder(@NonNull VH holder, int position, @NonNull List payloads);

    // 272: header, 273: load-more footer, 274: no-more footer
    @Override
    public final int getItemViewType(int position) {
        // The footer check comes first. For example, with no header, 0 data items and no-more on,
        // position 0 is type 274.
        if (getItemCount() - 1 == position && (hasLoadMore() || hasNoMore())) {
            return hasLoadMore() ? 273 : 274;
        } else if (position == 0 && hasHeader()) {
            return 272;
        } else {
            return getDataViewType(hasHeader() ? position - 1 : position);
        }
    }

    public boolean hasLoadMore() {
        // An empty list never shows the load-more footer, because the data count must be above
        // zero.
        return this.hasLoadMore && this.loadMoreHolder != null && getDataCount() > 0;
    }

    public boolean hasHeader() {
        return this.hasHeader && this.headerHolder != null;
    }

    public int getDataViewType(int position) {
        return 0;
    }

    public final boolean hasNoMore() {
        return this.noMoreHolder != null && this.hasNoMore;
    }

    public final void refreshDataSetChanged() {
        Logger.info("notifyRefreshDataSetChanged");
        notifyDataSetChanged();
    }

    /**
     * Takes data positions and shifts them by one past the header, so data range 0–4 becomes
     * adapter range 1–5.
     */
    public final void notifyRefreshItemRangeChanged(int positionStart, int itemCount) {
        Logger.info("notifyRefreshItemRangeChanged positionStart:{} itemCount:{} hasHead:{}", positionStart,
                    itemCount, hasHeader());
        if (hasHeader()) {
            notifyItemRangeChanged(positionStart + 1, itemCount);
        } else {
            notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    public void setHasNoMore(boolean hasNoMore) {
        this.hasNoMore = hasNoMore;
        // A full refresh is needed because the footer row appears or disappears and getItemCount
        // changes.
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public CustomClickListener customClickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            Logger.info("onCustomClick:{}", v);
            if (clickListener != null) {
                // The tag holds the data position stored in onBindViewHolder, so listeners receive
                // positions without the header offset.
                Object tag = v.getTag(Tags.POSITION);
                Logger.info("onCustomClick:{} position:{}", v, tag);
                if (tag instanceof Integer) {
                    clickListener.onItemClick(v, (Integer) tag);
                }
            }
        }
    };

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Logger.info("onLongClick:{}", v);
            if (clickListener != null) {
                Object tag = v.getTag(Tags.POSITION);
                Logger.info("onLongClick:{} position:{}", v, tag);
                // The tag is cast straight to Integer, with no type check like the one in the
                // click handler.
                return clickListener.onItemLongClick(v, (Integer) tag);
            } else {

                return false;
            }
        }
    };
}
