/*
 * Watches view-tree scroll changes for one view and reports to JMMIAgent when that view, if it is
 * tracked, is shown or hidden. It also marks the view as shown or not through ViewTrackHelper.
 * bind records the view, the filters and a baseline identity, then reports the current visibility
 * right away. On each scroll, onScrollChanged recomputes the identity. If the identity is
 * unchanged, updateVisibility reports visibility again. If it has changed, the listener sends a
 * hide for the old tracked identity and adopts the new one. A view counts as tracked when any
 * filter matches its path and position, and all throwables are swallowed.
 */
package cn.jiguang.analytics.android.track;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.jiguang.analytics.android.api.aop.JMMIAgent;
import cn.jiguang.analytics.android.model.ViewId;
import cn.jiguang.analytics.android.util.ViewIdUtils;
import cn.jiguang.analytics.android.util.log.DebugLog;
import cn.jiguang.analytics.android.view.ViewTrackHelper;

import java.util.Iterator;
import java.util.List;

public final class TrackScrollListener implements ViewTreeObserver.OnScrollChangedListener
{
    /**
     * Identity of the view at the last bind or identity change, compared on every scroll.
     */
    private ViewId oldViewId;
    /**
     * Whether oldViewId matched any filter; it is recomputed whenever the identity changes.
     */
    private boolean oldTracked;
    /**
     * Last visibility recorded, set only while tracked or when the identity changes.
     */
    private boolean oldVisible;
    private List<ViewFilter> filters;
    private View view;

    private static String TAG = "TrackScrollListener";

    public TrackScrollListener(View viewId,List<ViewFilter> paramViewFilter)
    {
        DebugLog.debug(TAG,"TrackScrollListener");
        bind(viewId, paramViewFilter);
    }

    /**
     * Can be called again to point the listener at another view; it replaces the baseline and
     * immediately reports visibility for it.
     */
    public final void bind(View viewId,List<ViewFilter> paramViewFilter)
    {
        try
        {
            DebugLog.verbose(TAG,"re");
            this.view = viewId;
            this.filters = paramViewFilter;
            this.oldViewId = ViewIdUtils.getViewId(viewId);
            // Any part of the view being on screen gives true; the rectangle itself is not used.
            boolean show = viewId.getGlobalVisibleRect(new Rect());
            this.oldTracked = isTracked(this.oldViewId.getPath(), this.oldViewId.getPos());
            DebugLog.verbose(TAG,"re view:"+ viewId);
            DebugLog.verbose(TAG,"re oldViewId:"+ this.oldViewId);
            DebugLog.verbose(TAG,"re oldIsTracked:"+ this.oldTracked);
            DebugLog.verbose(TAG,"re oldIsVisible:"+ this.oldVisible);
            DebugLog.verbose(TAG,"re show:"+ show);
            updateVisibility(show);
        }
        catch (Throwable localThrowable)
        {
        }
    }

    @Override
    public final void onScrollChanged()
    {
        try
        {
            DebugLog.verbose(TAG,"onScrollChanged");
            ViewId viewId = ViewIdUtils.getViewId(this.view);
            DebugLog.verbose(TAG,"onScrollChanged view:"+ this.view);
            DebugLog.verbose(TAG,"onScrollChanged viewId:"+ viewId);
            boolean show = this.view.getGlobalVisibleRect(new Rect());
           // An equal ViewId means the same content is still in the same place, so only visibility
           // can have changed.
           if (viewId.equals(this.oldViewId))
            {
                DebugLog.info(TAG,"onScrollChanged viewId.equals(oldViewId):" + show);
                this.updateVisibility(show);
            }
            else
            {
                DebugLog.info(TAG,"onScrollChanged //位置或内容已变:"+ this.oldViewId);
                DebugLog.verbose(TAG,"onScrollChanged //位置或内容已变:"+ this.oldVisible);
                DebugLog.verbose(TAG,"onScrollChanged //位置或内容已变:"+ this.oldTracked);
                // The previous identity gets its hide before being replaced, so its show is not
                // left open when the view now shows other content.
                if (this.oldTracked){
                    JMMIAgent.onOldViewHide(this.oldViewId);
                }
                this.oldViewId = viewId;
                this.oldTracked = isTracked(oldViewId.getPath(), this.oldViewId.getPos());
                this.oldVisible = show;
                DebugLog.info(TAG,"onScrollChanged //位置或内容已变 show:" + show);
                DebugLog.info(TAG,"onScrollChanged //位置或内容已变 oldViewId:"+ this.oldViewId);
                DebugLog.info(TAG,"onScrollChanged //位置或内容已变 oldIsTracked:"+ this.oldTracked);
                DebugLog.info(TAG,"onScrollChanged //位置或内容已变 view:"+ view);
                DebugLog.verbose(TAG,"onScrollChanged //位置或内容已变 oldIsVisible:"+ this.oldVisible);
                // A show goes out only when the new identity is both tracked and on screen; in
                // every other case the view is marked not shown.
                if ((this.oldTracked) && (show)){
                    JMMIAgent.onOldViewShow(this.oldViewId);
                    ViewTrackHelper.setShown(this.view, true);
                } else {
                    DebugLog.verbose(TAG,"onScrollChangedshowshowshow //show show:"+show);
                    ViewTrackHelper.setShown(this.view, false);
                }
            }
        }
        catch (Throwable localThrowable)
        {
        }
    }

    /**
     * Does not compare against oldVisible, so a tracked view gets a show or hide event on every
     * scroll, not only on transitions. An untracked view is always marked not shown.
     */
    private void updateVisibility(boolean paramBoolean)
    {
        DebugLog.verbose(TAG,"updateWhenStillLast oldIsTracked:"+ this.oldTracked);
        DebugLog.verbose(TAG,"updateWhenStillLast oldIsVisible:"+ this.oldVisible);
        DebugLog.verbose(TAG,"updateWhenStillLast show:"+ paramBoolean);
        if (this.oldTracked)
        {
            ViewId viewId = this.oldViewId;
            if (paramBoolean){
                JMMIAgent.onOldViewShow(viewId);
            }
            else{
                JMMIAgent.onOldViewHide(viewId);
            }
            ViewTrackHelper.setShown(view, paramBoolean);
            this.oldVisible = paramBoolean;
        }
        else
        {
            ViewTrackHelper.setShown(view, false);
        }
    }

    /**
     * Checks the filters in list order and returns on the first match; an empty filter list means
     * untracked.
     */
    private boolean isTracked(String paramString1, String paramString2)
    {
        Iterator localIterator = this.filters.iterator();
        while (localIterator.hasNext()){
            ViewFilter localViewFilter = (ViewFilter)localIterator.next();
            if (localViewFilter.matches(paramString1, paramString2, true)) {
                return true;
            }
        }
        return false;
    }
}
