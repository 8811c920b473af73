/*
 * Wraps FilterStore.bindListener for one view as a Runnable, logging any error under the
 * "FilterList" tag instead of letting it escape the running thread.
 */
package cn.jiguang.analytics.android.track;

import android.view.View;

import cn.jiguang.analytics.android.util.log.DebugLog;

final class FilterBindTask implements Runnable {
    final FilterList filterList;
    final View view;

    public FilterBindTask(FilterList filterList, View view) {
        super();
        this.filterList = filterList;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            FilterStore.bindListener(view);
        } catch (Throwable th) {
            DebugLog.error("FilterList", "bindListener e:" + th);
        }
    }
}
