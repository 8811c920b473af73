/*
 * Static factories for CancelListener instances: one shared already-disposed instance, and
 * wrappers around a Runnable or Task that reject null before building.
 */
package unnamed;

public final class Disposables {

    private Disposables() {
        throw new IllegalStateException("No instances!");
    }

    public static CancelListener disposed() {
        return DisposedCancelListener.INSTANCE;
    }

    public static CancelListener empty() {
        // Wraps a shared no-op runnable, but returns a new listener on each call.
        return fromRunnable(Callbacks.EMPTY_RUNNABLE);
    }

    public static CancelListener fromAction(Task action) {
        NullChecks.requireNonNull(action, "run is null");
        return new ActionCancelListener(action);
    }

    public static CancelListener fromRunnable(Runnable run) {
        NullChecks.requireNonNull(run, "run is null");
        return new RunnableCancelListener(run);
    }
}
