/*
 * Makes the calling thread wait for a coroutine to finish. joinBlocking parks that thread in a
 * loop, letting the optional event loop ow1 set how long each park lasts. The completion callback
 * v unparks the thread unless it runs on that same thread. If the hook from e3.a() exists, it
 * takes the place of LockSupport for parking and unparking. The final state is then returned, or
 * thrown when it is an hi0.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class BlockingEventLoopCoroutine extends p1 {
    /**
     * Thread parked in joinBlocking and woken from v.
     */
    public final Thread blockedThread;
    public final ow1 eventLoop;

    public BlockingEventLoopCoroutine(
            km0 parentContext,
            Thread blockedThread, ow1 eventLoop
    ) {
        super(parentContext, true, true);
        this.blockedThread = blockedThread;
        this.eventLoop = eventLoop;
    }

    @Override
    public void v(Object state) {
        // wake the blocked thread unless it is the current one
        if (!bz2.b(Thread.currentThread(), blockedThread)) {
            Thread thread = blockedThread;
            d3 hook = e3.a();
            dk6 handled;
            // With a hook present, the hook's f receives the thread and LockSupport.unpark is
            // skipped.
            if (hook != null) {
                hook.f(thread);
                handled = dk6.a;
            } else {
                handled = null;
            }
            if (handled == null) {
                LockSupport.unpark(thread);
            }
        }
    }

    public Object joinBlocking() {
        try {
            d3 hook = e3.a();
            if (hook != null) hook.c();
            try {
                // Paired with ow1.S in the inner finally, so that call runs even when the loop
                // throws.
                if (eventLoop != null) ow1.o0(eventLoop, false, 1, null);
                try {
                    for (; ; ) {
                        if (Thread.interrupted()) { // also clears the interrupted status
                            InterruptedException ie = new InterruptedException();
                            // w receives the InterruptedException before it propagates to the
                            // caller.
                            w(ie);
                            throw ie;
                        }
                        final ow1 currentEventLoop = this.eventLoop;
                        // With no event loop the park lasts Long.MAX_VALUE nanoseconds, so only an
                        // unpark or interrupt ends it.
                        long parkNanos = currentEventLoop != null ? currentEventLoop.r0() : Long.MAX_VALUE;
                        // The loop ends only when X() returns true; otherwise the thread parks
                        // again.
                        if (X()) break;
                        d3 hook2 = e3.a();
                        dk6 parked;
                        if (hook2 != null) {
                            hook2.b(this, parkNanos);
                            parked = dk6.a;
                        } else {
                            parked = null;
                        }
                        if (parked == null)
                            LockSupport.parkNanos(this, parkNanos); // not complete yet, block until woken
                    }
                } finally {
                    if (eventLoop != null) ow1.S(eventLoop, false, 1, null);
                }
            } finally {
                d3 hook3 = e3.a();
                if (hook3 != null) hook3.g();
            }
            // now return result
            Object d = u03.h(S());
            // An hi0 state carries a throwable in field a, which is thrown instead of returned.
            hi0 t = d instanceof hi0 ? (hi0) d : null;
            if (t == null) return d;
            throw t.a;
        } catch (Throwable thrown) {
            // Rethrows any throwable, checked or not, without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean Y() {
        return true;
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
