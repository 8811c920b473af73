/*
 * Cancellation state for a continuation whose resume can be claimed at most once, using an atomic
 * 0-to-1 flag.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.Volatile;

public final class CancellableResume extends CancellableContinuationBase {
    public static final AtomicIntegerFieldUpdater resumedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CancellableResume.class, "_resumed");
    @Volatile
    private volatile int _resumed = 0;

    public CancellableResume(Continuation<?> co, Throwable th, boolean z) {
        // A null cause is replaced by a CancellationException that names the continuation.
        super(th != null ? th : new CancellationException("Continuation " + co + " was cancelled normally"), z);
    }

    public final boolean tryResume() {
        // Only the first caller sees 0 and gets true; every later call fails.
        return resumedUpdater.compareAndSet(this, 0, 1);
    }
}
