/*
 * Lets optional global hooks replace schedulers. requireScheduler builds the initial scheduler
 * from a Callable, passing it through initHandler when one is set, and applyMainScheduler passes a
 * scheduler through mainHandler. The hooks are volatile statics. Null inputs are reported and
 * return null instead of throwing, and any exception from a hook or Callable is rethrown through
 * ThrowableUtils.propagate.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class SchedulerPlugins {
    public static volatile ResponseMapper initHandler;
    public static volatile ResponseMapper mainHandler;

    private SchedulerPlugins() {
        throw new AssertionError("No instances.");
    }


    /**
     * The hook receives the Callable itself, not its result, so the hook decides whether to call
     * it.
     */
    public static Scheduler applyCallable(ResponseMapper f,
                                     Callable c) {
        Scheduler scheduler = (Scheduler) applyHandler(f, c);
        if (scheduler != null) {
            return scheduler;
        }
        ErrorReporter2
                .reportNull( "Scheduler Callable returned null" );
        return null;
    }

    public static Object applyHandler(ResponseMapper f, Object c) {
        try {
            return f.apply(c);
        } catch (Throwable ex) {
            throw ThrowableUtils.propagate(ex);
        }
    }


    public static Scheduler callCallable
            (Callable c) {
        try {
            Scheduler result =
                    (Scheduler) c.call();

            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable ex) {
            throw ThrowableUtils.propagate(ex);
        }
    }

    public static Scheduler requireScheduler(
            Callable scheduler) {
        if (scheduler == null) {
            ErrorReporter2
                    .reportNull( "scheduler == null" );
            return null;
        }
        // The hook is read once into a local, so a concurrent change cannot split the null check
        // from the call.
        ResponseMapper f = initHandler;
        if (f == null) {
            return callCallable( scheduler );
        }
        return applyCallable(  f, scheduler);
    }

    public static Scheduler applyMainScheduler(Scheduler scheduler) {
        if( scheduler == null ) {
           ErrorReporter2
                    .reportNull( "scheduler == null");
            return null;
        }
        ResponseMapper f = mainHandler;
        if( f == null ) {
            return scheduler;
        }
        return (Scheduler) applyHandler( f, scheduler );
    }
}
