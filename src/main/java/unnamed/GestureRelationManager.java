/*
 * Keeps three tables of gesture-handler relations, each mapping a handler's P() value to an int
 * array of other handlers' ids. configure fills them from the waitFor, simultaneousHandlers and
 * blocksHandlers keys of a React config map, and it also hands this object to the handler through
 * u0. The should* callbacks then answer by a linear search of the first handler's array for the
 * second handler's P() value. Entries stay until removeHandler or clear drops them.
 */
package unnamed;

import android.util.SparseArray;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.swmansion.gesturehandler.core.GestureHandler;

public final class GestureRelationManager implements GestureRelationDelegate {
    public static final Companion Companion = new Companion(null);
    public final SparseArray waitForHandlers = new SparseArray<>();
    public final SparseArray simultaneousHandlers = new SparseArray<>();
    public final SparseArray blockingHandlers = new SparseArray<>();

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    public final void configure(GestureHandler handler, ReadableMap config) {
        handler.u0(this);
        // A key missing from the config leaves any earlier entry for this handler in that table
        // untouched.
        if (config.hasKey("waitFor")) {
            int[] ids = readHandlerIds(config, "waitFor");
            this.waitForHandlers.put(handler.P(), ids);
        }
        if (config.hasKey("simultaneousHandlers")) {
            int[] ids2 = readHandlerIds(config, "simultaneousHandlers");
            this.simultaneousHandlers.put(handler.P(), ids2);
        }
        if (config.hasKey("blocksHandlers")) {
            int[] ids3 = readHandlerIds(config, "blocksHandlers");
            this.blockingHandlers.put(handler.P(), ids3);
        }
    }

    /**
     * Copies the array element by element into a new int array, keeping its order and any
     * duplicates.
     */
    public final int[] readHandlerIds(ReadableMap config, String key) {
        ReadableArray array = config.getArray(key);
        int length = array.size();
        int[] ids = new int[length];
        for (int i = 0; i < length; i++) {
            ids[i] = array.getInt(i);
        }
        return ids;
    }

    /**
     * Clears the wait-for, simultaneous and blocking tables for the tag.
     */
    public final void removeHandler(int handlerTag) {
        this.waitForHandlers.remove(handlerTag);
        this.simultaneousHandlers.remove(handlerTag);
        this.blockingHandlers.remove(handlerTag);
    }

    public final void clear() {
        this.waitForHandlers.clear();
        this.simultaneousHandlers.clear();
        this.blockingHandlers.clear();
    }

    @Override
    public boolean shouldWaitFor(GestureHandler handler, GestureHandler otherHandler) {
        // Relations are one-way: only the first handler's list is searched. With waitFor [3, 5]
        // stored under 1, asking about a handler whose P() is 5 gives true, one whose P() is 4
        // gives false, and a handler with no entry always gives false.
        int[] related = (int[]) this.waitForHandlers.get(handler.P());
        if (related != null) {
            int length = related.length;
            for (int i = 0; i < length; i++) {
                int it = related[i];
                if (it == otherHandler.P()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldBlock(GestureHandler handler, GestureHandler otherHandler) {
        int[] blocking = (int[]) this.blockingHandlers.get(handler.P());
        if (blocking != null) {
            int length = blocking.length;
            for (int i = 0; i < length; i++) {
                int it = blocking[i];
                if (it == otherHandler.P()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldRecognizeSimultaneously(GestureHandler handler, GestureHandler otherHandler) {
        int[] related = (int[]) this.simultaneousHandlers.get(handler.P());
        if (related != null) {
            int length = related.length;
            for (int i = 0; i < length; i++) {
                int it = related[i];
                if (it == otherHandler.P()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldBeDelayed(GestureHandler handler, GestureHandler otherHandler) {
        // Unlike the other callbacks, this ignores the tables and depends only on the other
        // handler, returning its L0() when it is a d.
        if (otherHandler instanceof com.swmansion.gesturehandler.core.d) {
            return ((com.swmansion.gesturehandler.core.d) otherHandler).L0();
        }
        return false;
    }
}
