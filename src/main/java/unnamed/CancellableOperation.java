/*
 * Tracks a one-shot cancellation request and the callbacks to run when it happens. All state is
 * guarded by lock. requestCancel sets cancelRequested once and cancels any pending scheduled
 * future. It then copies the listeners under the lock and runs the copies after releasing it.
 * close cancels the scheduled future, closes every registered callback and clears the list. After
 * close, removeListener, requestCancel, isCancellationRequested and createHandle all go to
 * Checks.fail through ensureOpen.
 */
package unnamed;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class CancellableOperation implements Closeable {
    public final Object lock = new Object();
    public final ScheduledExecutorService executor;
    public final List<CancelCallback> listeners;
    /**
     * cancelScheduled cancels this with interruption and nulls it, and both of its callers hold
     * lock when they call it.
     */
    public ScheduledFuture cancelFuture;
    public boolean closed;
    public boolean cancelRequested;

    public CancellableOperation() {
        listeners = new ArrayList<>();
        executor = ThreadPools.newScheduledExecutor();
    }

    public void removeListener(CancelCallback cancelCallback) {
        synchronized (lock) {
            ensureOpen();
            listeners.remove(cancelCallback);
        }
    }

    public void requestCancel() {
        List<CancelCallback> localCallbacks;
        synchronized (lock) {
            ensureOpen();
            // A second request returns early, so listeners are notified at most once per object.
            if (cancelRequested) {
                return;
            }
            cancelScheduled();
            cancelRequested = true;

            // The copy lets callbacks run outside the lock, so a callback that changes listeners
            // cannot disturb the loop below.
            localCallbacks = new ArrayList<>(listeners);
        }
        notifyListeners(localCallbacks);
    }

    public final void notifyListeners(List<CancelCallback> localCallbacks) {
        for (CancelCallback callback : localCallbacks) {
            callback.onCancel();
        }
    }

    public final void cancelScheduled() {
        Future future = cancelFuture;
        if (future != null) {
            future.cancel(true);
            cancelFuture = null;
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            // A repeated close is a no-op and does not close the callbacks again.
            if (closed) {
                return;
            }

            cancelScheduled();

            for (CancelCallback callback : listeners) {
                callback.close();
            }
            listeners.clear();

            closed = true;
        }
    }

    @Override
    public String toString() {
        // isCancellationRequested calls ensureOpen, so toString on a closed object goes to
        // Checks.fail.
        return String.format(Locale.US, "%s@%s[cancellationRequested=%s]", getClass().getName(), Integer.toHexString(hashCode()), Boolean.toString(isCancellationRequested()));
    }

    public boolean isCancellationRequested() {
        synchronized (lock) {
            ensureOpen();
            return cancelRequested;
        }
    }

    public final void ensureOpen() {
        if (closed) {
            Checks.fail("Object already closed");
        }
    }

    public CancelHandle createHandle() {
        synchronized (lock) {
            ensureOpen();
            // The handle receives this object, and creating one after close is rejected by
            // ensureOpen.
            return new CancelHandle(this);
        }
    }
}
