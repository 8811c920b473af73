/*
 * Debounces clicks on a view and turns quick repeats into double-click callbacks. onClick keeps
 * the last accepted click time in the shared Analytics cache, under a key for this listener and
 * view. A click at least intervalMs after that time goes to onCustomClick. A sooner one goes to
 * onDoubleClick, which fires onCustomDoubleClick when two such suppressed clicks come within 300
 * ms. Long clicks are debounced by a separate time kept in a field. Subclasses override the
 * onCustom* hooks, and the dispatching methods are final.
 */
package unnamed;

import android.view.View;

import java.util.Locale;

public abstract class CustomClickListener implements View.OnClickListener, View.OnLongClickListener {

    // 记录上一次执行onLongClick时间
    public long lastLongClickTime;
    // 点击事件最小间隔
    public final long intervalMs;
    // 记录上一次执行onDoubleClick时间
    public long lastDoubleClickTime;

    public CustomClickListener() {
        intervalMs = 800L;
        // 默认延迟（防抖）时间800毫秒，该字段表示重复点击多少毫秒不进行响应操作
    }

    public CustomClickListener(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void onCustomClick(View view) {
        Logger.debug("onCustomClick:{}", view);
    }

    public void onCustomDoubleClick(View view) {
        Logger.debug("onCustomDoubleClick:{}", view);
    }

    public boolean onCustomLongClick(View view) {
        Logger.debug("onCustomLongClick:{}", view);
        return false;
    }

    public final void onDoubleClick(View view) {
        Logger.debug("onDoubleClick view:{}", view);
        final long curClickTime = System.currentTimeMillis();
        // Trace: a click is accepted at T, and repeats at T+200 and T+400 (both under 800 ms)
        // reach here. The second repeat sees a 200 ms gap, which is at most 300, so it counts as a
        // double click.
        boolean isDoubleClick = (curClickTime - lastDoubleClickTime) <= 300;

        if (isDoubleClick) {
            lastDoubleClickTime = curClickTime;
            // 双击的逻辑
            Logger.debug("onDoubleClick view:{}", view);
            onCustomDoubleClick(view);
        }
        // 更新最后一次点击时间
        lastDoubleClickTime = curClickTime;
    }

    @Override
    final public void onClick(View view) {
        // 进行点击事件后的逻辑操作
        Logger.debug("onClick view:{}", view);
        final long curClickTime = System.currentTimeMillis();
        // The key combines the view id, this listener's hashCode and the view's hashCode, so
        // different listeners or views sharing an id keep separate timestamps.
        final String key = String.format(Locale.getDefault(), "click-%d-%d-%d", view.getId(), Math.abs(hashCode()), Math.abs(view.hashCode()));
        // A missing entry reads as 0, so the first click always passes the interval check.
        final Long lastClickTime = (Long) Analytics.getCache().get(key, 0L);
        Logger.debug("onClick cacheKey:{} curClickTime:{} lastClickTime:{} distance:{}", key, curClickTime, lastClickTime, intervalMs);
        // 判断是否在有效的时间间隔内
        boolean isValidClick = (curClickTime - lastClickTime) >= intervalMs;

        if (isValidClick) {
            // Only accepted clicks update the stored time, so repeats inside the interval don't
            // extend the window.
            Analytics.getCache().put(key, curClickTime, intervalMs);
            Logger.debug("onCustomClick view:{}", view);
            onCustomClick(view);
        } else {
            Logger.debug("onDoubleClick view:{}", view);
            onDoubleClick(view);
        }
    }

    @Override
    final public boolean onLongClick(View view) {
        Logger.debug("onLongClick view:{}", view);
        final long curClickTime = System.currentTimeMillis();
        // 计算和上一次执行长按的时间间隔
        boolean isValidClick = (curClickTime - lastLongClickTime) > intervalMs;

        // 重复最小间隔不处理长按事件
        if (isValidClick) {
            // The check here is strictly greater than intervalMs, unlike the >= in onClick.
            // lastLongClickTime starts at 0, so the first long press passes.
            lastLongClickTime = curClickTime;
            Logger.debug("onCustomLongClick view:{}", view);
            return onCustomLongClick(view);
        }

        // Returning false leaves the long press unconsumed.
        return false;
    }
}
