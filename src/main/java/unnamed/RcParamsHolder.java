/*
 * Holds a static listener. validateRcParams ignores its argument, logs a fixed message and always
 * returns false.
 */
package unnamed;

public abstract class RcParamsHolder {
    public static Listener listener;

    public static void setListener(Listener newListener) {
        listener = newListener;
    }

    public static boolean validateRcParams(ActivityEvent2 params) {
        Log2.info("rc params is null, not cpra");
        return false;
    }

    public interface Listener {
    }
}
