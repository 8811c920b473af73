/*
 * Scroll listener that pauses and resumes Glide requests for an Activity or Fragment as a
 * RecyclerView changes scroll state, and then forwards every event to an optional delegate. The
 * host is held weakly: once it has been collected, the Glide calls are skipped but the delegate
 * still receives events. Pausing on drag and pausing on fling are chosen separately in the
 * constructor, while a return to idle always tries to resume.
 */
package com.daltanor.common.glide.listener;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import unnamed.ImageLoader;
import unnamed.Logger;

/**
 * 用于在 {@link RecyclerView} 滑动过程中暂停 Glide 图片加载的 {@link androidx.recyclerview.widget.RecyclerView.OnScrollListener} 实现
 * <p>
 * <b>Note: If the {@link RecyclerViewPauseOnScrollListener#pauseOnFling} is set and {@link RecyclerView}
 * is flinging at final item then image load will never going to start.
 * To avoid this slight scroll the content between scrolling states.</b>
 */
public class RecyclerViewPauseOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * When true, entering SCROLL_STATE_DRAGGING pauses the host's requests.
     */
    public final boolean pauseOnScroll;

    /**
     * When true, entering SCROLL_STATE_SETTLING pauses requests; the class note explains the case
     * of a fling that ends on the last item.
     */
    public final boolean pauseOnFling;

    /**
     * Optional; when it is null, events are not forwarded anywhere.
     */
    public final RecyclerView.OnScrollListener delegate;

    /**
     * Held weakly so that this listener, which the RecyclerView keeps, does not keep a finished
     * Activity or Fragment reachable.
     */
    public WeakReference hostRef;

    /**
     * @param host         调用 Glide 加载图片的宿主
     * @param pauseOnScroll 是否需要在 {@link RecyclerView} 普通滑动的时候暂停 Glide 加载
     * @param pauseOnFling  是否需要在 {@link RecyclerView} 快速滑动(抛)的时候暂停 Glide 加载
     * @param delegate      用于业务层写跟随 {@link RecyclerView} 事件的回调
     */
    public RecyclerViewPauseOnScrollListener(Fragment host, boolean pauseOnScroll, boolean pauseOnFling,
                                             RecyclerView.OnScrollListener delegate) {
        this.hostRef = new WeakReference<>(host);
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    public RecyclerViewPauseOnScrollListener(Fragment host, boolean pauseOnScroll, boolean pauseOnFling) {
        // Same as the four-argument form, with no delegate.
        this(host, pauseOnScroll, pauseOnFling, null);
    }

    public RecyclerViewPauseOnScrollListener(Activity host, boolean pauseOnScroll, boolean pauseOnFling, RecyclerView.OnScrollListener delegate) {
        this.hostRef = new WeakReference<>(host);
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    public RecyclerViewPauseOnScrollListener(Activity host, boolean pauseOnScroll, boolean pauseOnFling) {
        this(host, pauseOnScroll, pauseOnFling, null);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // Read once for each event; it becomes null after the host has been garbage collected.
        final Object host = hostRef.get();
        Logger.log("scrollState:{}", newState);
        if (null != host) {

            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    Logger.log("onScrollStateChanged resumeRequestsRecursive");
                    // Resume is skipped for a finishing Activity or for a Fragment that is not
                    // visible, and requests paused earlier then stay paused. For example, a drag
                    // pauses the requests, the Fragment is hidden, and when idle arrives nothing
                    // is resumed.
                    if ((host instanceof Activity) && !(((Activity) host).isFinishing())) {
                        ImageLoader.withActivity((Activity) host).resumeRequestsRecursive();
                    } else if ((host instanceof Fragment) && ((Fragment) host).isVisible()) {
                        ImageLoader.withFragment((Fragment) host).resumeRequestsRecursive();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (pauseOnScroll) {
                        Logger.log("onScrollStateChanged pauseRequestsRecursive");
                        // Unlike resume, pause does not check whether the Activity is finishing or
                        // the Fragment is visible.
                        if (host instanceof Activity) {
                            ImageLoader.withActivity((Activity) host).pauseRequestsRecursive();
                        } else if (host instanceof Fragment) {
                            ImageLoader.withFragment((Fragment) host).pauseRequestsRecursive();
                        }
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    // Uses the same pause path as dragging, but it is controlled by pauseOnFling.
                    if (pauseOnFling) {
                        Logger.log("onScrollStateChanged pauseRequestsRecursive");
                        if (host instanceof Activity) {
                            ImageLoader.withActivity((Activity) host).pauseRequestsRecursive();
                        } else if (host instanceof Fragment) {
                            ImageLoader.withFragment((Fragment) host).pauseRequestsRecursive();
                        }
                    }
                    break;
            }
        }

        // The delegate runs after the Glide handling, and it also runs when the host is already
        // gone.
        if (null != delegate) {
            delegate.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scroll offsets play no part in pausing; they are only passed on.
        if (null != delegate) {
            delegate.onScrolled(recyclerView, dx, dy);
        }
    }
}
