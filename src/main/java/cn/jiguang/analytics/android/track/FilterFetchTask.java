/*
 * Runnable that downloads the filter configuration, resets FilterStore's last fetch time to 0,
 * and, only when FilterParser.parse returns non-null, caches the raw text with the current time
 * before applying the parsed filter. Any error is printed and swallowed.
 */
package cn.jiguang.analytics.android.track;

import android.content.Context;

import cn.jiguang.analytics.android.util.log.DebugLog;

final class FilterFetchTask implements Runnable {

    final Context context;

    public FilterFetchTask(final Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            final String filterConfig = FilterUrls.fetchFilterConfig();
            DebugLog.debug("EventFilter","xxx_fetchFilter from http : " + filterConfig);
            FilterStore.setLastFetchTime(0L);
            final FilterParser filterParser = FilterParser.parse(filterConfig);
            if (filterParser != null) {
                FilterCache.save(context, filterConfig, System.currentTimeMillis());
                FilterStore.applyFilter(filterParser);
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }
}
