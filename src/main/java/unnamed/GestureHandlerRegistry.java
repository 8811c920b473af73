/*
 * Keeps gesture handlers keyed by what their P() returns and records which view id each one is
 * attached to, with every public instance method holding the instance lock. handlers maps a key to
 * its handler, tagToViewId maps a key to its attached view id, and viewHandlers maps a view id to
 * the list of its handlers. attachHandler and detachHandler keep the last two in step.
 * updateHandler moves a registered handler by detaching it, passing actionType to it and
 * reattaching it. Detaching also schedules resetHandler on the UI thread whenever S() is non-null.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import com.facebook.react.bridge.UiThreadUtil;
import com.swmansion.gesturehandler.core.GestureHandler;

import java.util.ArrayList;
import java.util.Objects;

public final class GestureHandlerRegistry implements HandlerRegistry {
    public final SparseArray<GestureHandler> handlers = new SparseArray<>();
    public final SparseArray<Integer> tagToViewId = new SparseArray<>();
    public final SparseArray<ArrayList<GestureHandler>> viewHandlers = new SparseArray<>();

    public static void resetHandler(GestureHandler gestureHandler) {
        Objects.requireNonNull(gestureHandler);
        gestureHandler.o();
    }

    public synchronized void registerHandler(GestureHandler gestureHandler) {
        Objects.requireNonNull(gestureHandler);
        // A second handler with the same key replaces the first in handlers, while any attachment
        // already recorded under that key stays.
        this.handlers.put(gestureHandler.P(), gestureHandler);
    }

    public synchronized boolean updateHandler(int handlerTag, int viewId, int actionType) {
        GestureHandler handler = this.handlers.get(handlerTag);
        if (handler == null) {
            return false;
        }
        // Detaching first clears the old attachment, so attachHandler below does not throw for a
        // handler that is already attached.
        detachHandler(handler);
        handler.o0(actionType);
        attachHandler(viewId, handler);
        return true;
    }

    public synchronized void removeHandler(int handlerTag) {
        GestureHandler handler = this.handlers.get(handlerTag);
        if (handler != null) {
            detachHandler(handler);
            this.handlers.remove(handlerTag);
        }
    }

    public synchronized void clear() {
        this.handlers.clear();
        this.tagToViewId.clear();
        this.viewHandlers.clear();
    }

    public synchronized GestureHandler getHandler(int handlerTag) {
        return this.handlers.get(handlerTag);
    }

    @Override
    public synchronized ArrayList<GestureHandler> getHandlersForView(View view) {
        Objects.requireNonNull(view);
        return getHandlersByViewId(view.getId());
    }

    public synchronized ArrayList<GestureHandler> getHandlersByViewId(int viewId) {
        // Returns null, not an empty list, when no handler is attached to the view id. Callers get
        // the live list, which attach and detach lock on while changing it.
        return this.viewHandlers.get(viewId);
    }

    public synchronized void attachHandler(int viewId, GestureHandler gestureHandler) {
        if (this.tagToViewId.get(gestureHandler.P()) != null) {
            throw new IllegalStateException("Handler " + gestureHandler + " already attached");
        }
        this.tagToViewId.put(gestureHandler.P(), viewId);
        ArrayList<GestureHandler> arrayList = this.viewHandlers.get(viewId);
        if (arrayList == null) {
            ArrayList<GestureHandler> newList = new ArrayList<>(1);
            newList.add(gestureHandler);
            this.viewHandlers.put(viewId, newList);
            return;
        }
        synchronized (arrayList) {
            arrayList.add(gestureHandler);
        }
    }

    public synchronized void detachHandler(GestureHandler gestureHandler) {
        Integer viewId = this.tagToViewId.get(gestureHandler.P());
        if (viewId != null) {
            this.tagToViewId.remove(gestureHandler.P());
            ArrayList<GestureHandler> arrayList = this.viewHandlers.get(viewId.intValue());
            if (arrayList != null) {
                synchronized (arrayList) {
                    arrayList.remove(gestureHandler);
                }
                if (arrayList.size() == 0) {
                    // Empty lists are dropped, so getHandlersByViewId returns null for views with
                    // no handlers left.
                    this.viewHandlers.remove(viewId.intValue());
                }
            }
        }
        if (gestureHandler.S() != null) {
            UiThreadUtil.runOnUiThread(() -> resetHandler(gestureHandler));
        }
    }
}
