/*
 * Holds two broadcast action strings, each the decimal text of a BroadcastActionType value, plus a
 * shared lock object.
 */
package unnamed;

public abstract class BroadcastActions {
    public static final String changedAction = String.valueOf(BroadcastActionType.BroadcastActionChanged.getValue());
    public static final Object lock = new Object();
    public static final String restartedAction = String.valueOf(BroadcastActionType.BroadcastActionRestarted.getValue());
}
