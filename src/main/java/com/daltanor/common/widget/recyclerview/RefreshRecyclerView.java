/*
 * Hosts a single full-size CustomRecyclerView inside a pull-to-refresh container and passes list
 * setup calls through to it, such as the adapter, layout manager, decorations and scroll
 * listeners. A pull gesture ends in onRefresh, which forwards to the OnRefreshListener kept in
 * refreshListener. The same listener object is handed to the adapter, which uses it for
 * onLoadMore. setAdapter registers a data observer, so the adapter's change notifications clear
 * the refreshing spinner and the waitingForData flag. setAdapter and setOnRefreshListener can be
 * called in either order, because each one passes the listener to the adapter whenever both are
 * present.
 */
package com.daltanor.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daltanor.common.tools.AppTools;

import java.lang.reflect.Field;

import unnamed.Colors;
import unnamed.Logger;
import unnamed.ScrollViewCallbacks;

public class RefreshRecyclerView extends SwipeRefreshInViewPager2 implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * A single object serves both directions: this view calls onRefresh after a pull, and the
     * adapter calls onLoadMore when binding reaches the end of the list.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
        void onLoadMore();
    }

    public interface ScrollIdleListener {
    }

    public CustomRecyclerView recyclerView = null;
    public RefreshRecyclerViewAdapter adapter = null;
    public OnRefreshListener refreshListener = null;
    public SparseIntArray pendingTypes = new SparseIntArray();
    public int lastX = 0;
    public int lastY = 0;
    public RecyclerView.OnScrollListener scrollListener;
    public int initialScrollState = 0;
    /**
     * Written from outside through setWaitingForData and set back to false by the adapter observer
     * whenever it ends the refreshing state.
     */
    public boolean waitingForData = false;
    public int lastPosition = -1;

    public RefreshRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public static RefreshRecyclerViewAdapter adapterOf(RefreshRecyclerView view) {
        return view.adapter;
    }

    public static CustomRecyclerView recyclerViewOf(RefreshRecyclerView view) {
        return view.recyclerView;
    }

    // Scroll callbacks are not kept, so there is never one to return.
    public static ScrollViewCallbacks scrollCallbacksOf(RefreshRecyclerView view) {
        return null;
    }

    // The scroll idle listener is not kept, so there is never one to return.
    public static ScrollIdleListener scrollIdleListenerOf(RefreshRecyclerView view) {
        return null;
    }

    public static void setWaitingForData(RefreshRecyclerView view, boolean waitingForData) {
        view.waitingForData = waitingForData;
    }

    public final void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(@Nullable RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports scrollable if either the inner list or the container can scroll, so parents see
        // the whole widget as scrollable while the list still has room.
        return recyclerView.canScrollHorizontally(direction) || super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView.canScrollVertically(direction) || super.canScrollVertically(direction);
    }

    /**
     * Clearing the adapter's flag makes hasLoadMore false, so getItemCount drops the footer row.
     * The full data-set notification also reaches the observer installed in setAdapter, which ends
     * refreshing when there is data.
     */
    public void disableLoadMore() {
        Logger.info("disableLoadMore");
        recyclerView.removeOnScrollListener(scrollListener);
        if (adapter != null) {
            adapter.resetLoadMore();
            adapter.notifyDataSetChanged();
        }
    }

    public RefreshRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public int getFirstVisiblePosition() {
        // Needs a LinearLayoutManager or a subclass of it, such as GridLayoutManager, to be set
        // first; any other manager makes the cast fail, and a missing one makes the call fail.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition();
    }

    public final void initView(Context context) {
        recyclerView = new CustomRecyclerView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                             LinearLayout.LayoutParams.MATCH_PARENT);
        // The list is added as the container's child, so the swipe layout can find it as its
        // scroll target.
        addView(recyclerView, layoutParams);
        // The pull gesture starts disabled, and callers must enable the view to allow
        // pull-to-refresh.
        setEnabled(false);
        // The argument is this view, which only implements the framework listener, so Java picks
        // the inherited overload rather than the custom setOnRefreshListener below; pulls then
        // arrive at onRefresh.
        setOnRefreshListener(this);
        setColorSchemeResources(Colors.schemeColor, Colors.schemeColor, Colors.schemeColor);
        // Starts the list at a fling scale of 1.0 until setFlingScale changes it.
        recyclerView.setFlingScale(1.0d);
        // The attach and detach logging listener is only registered in debug builds.
        if (AppTools.isDebugMode()) {
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    Logger.info("onChildViewAttachedToWindow view:{} holder", view,
                                recyclerView.findContainingViewHolder(view)
                    );
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    Logger.info("onChildViewDetachedFromWindow view:{} holder", view,
                                recyclerView.findContainingViewHolder(view)
                    );
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollIdleListenerOf(RefreshRecyclerView.this);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollCallbacksOf(RefreshRecyclerView.this);
            }
        });
    }

    @Override
    public boolean isRefreshing() {
        return super.isRefreshing();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void setAutoLoadThreshold(int threshold) {
        if (adapter != null) {
            adapter.setAutoLoadThreshold(threshold);
        }
    }

    public void setFlingScale(double flingScale) {
        recyclerView.setFlingScale(flingScale);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setHasHorizontalNested(boolean hasHorizontalNested) {
        recyclerView.setHasHorizontalNested(hasHorizontalNested);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return recyclerView.getItemAnimator();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setMaxFlingVelocity(int velocity) {
        try {
            // Looks the field up by name on the list's runtime class and writes it through
            // reflection; any lookup or access exception is logged and not thrown, so the velocity
            // may remain unchanged.
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The adapter copy only happens if an adapter is already set; otherwise setAdapter hands
     * refreshListener to it later.
     */
    public void setOnRefreshListener(@Nullable OnRefreshListener listener) {
        refreshListener = listener;
        if (adapter != null) {
            adapter.setLoadMoreListener(listener);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        recyclerView.setRecycledViewPool(recycledViewPool);
    }

    /**
     * Adds rather than replaces, so each call stacks one more recycler listener.
     */
    public void setRecyclerListener(RecyclerView.RecyclerListener listener) {
        if (recyclerView != null) {
            recyclerView.addRecyclerListener(listener);
        }
    }

    public void setScrollIdleListener(@Nullable ScrollIdleListener listener) {
    }


    public void setScrollViewCallbacks(@Nullable ScrollViewCallbacks scrollViewCallbacks) {
    }

    public void setAdapter(RefreshRecyclerViewAdapter _adapter) {
        // The adapter must not be null, because it is dereferenced right after being stored.
        adapter = _adapter;
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(refreshListener);
        // A newly attached adapter begins without a load-more footer until its flag is set again.
        adapter.resetLoadMore();
        Logger.info("setAdapter");
        // Any refresh indicator left from an earlier adapter is cleared.
        setRefreshing(false);
        // Each call registers a new observer on the given adapter, and none is removed when the
        // adapter is replaced.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public final void updateRefreshing() {
                waitingForData = false;
                Logger.info("update");
                setRefreshing(false);
            }

            @Override
            public void onChanged() {
                super.onChanged();
                Logger.info("onChanged");
                // A full change only ends refreshing when there is data. For example,
                // notifyDataSetChanged with 0 data items keeps the spinner, while
                // notifyItemRangeInserted(0, 20) clears it through the handlers below.
                if (adapterOf(RefreshRecyclerView.this) != null && adapterOf(RefreshRecyclerView.this)
                    .getDataCount() > 0) {
                    updateRefreshing();
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                Logger.info("onItemRangeChanged positionStart = {} itemCount = {} payload = {}", positionStart,
                            itemCount, payload);
                // Range events end refreshing without checking the data count.
                updateRefreshing();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                Logger.info("onItemRangeInserted, positionStart = {} itemCount = {}", positionStart, itemCount);
                updateRefreshing();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                Logger.info("onItemRangeMoved");
                updateRefreshing();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                Logger.info("positionStart, itemCount = {} itemCount = {}", positionStart, itemCount);
                updateRefreshing();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                Logger.info("onItemRangeChanged positionStart = {} itemCount = {}", positionStart, itemCount);
                updateRefreshing();
            }
        });
    }

    @Override
    public final void onRefresh() {
        // Pull events go only to refreshListener, and when it is null the spinner is not stopped
        // here.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public CustomRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshInViewPager2 getSwipeRefreshLayout() {
        return this;
    }
}
