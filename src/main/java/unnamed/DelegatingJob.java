/*
 * A job that is also a channel: every channel call is forwarded to a wrapped delegate, while
 * cancellation is handled here. Cancelling turns the cause into a CancellationException, cancels
 * the delegate with it, then notifies this job's own cancellation.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.JobCancellationException;

public class DelegatingJob extends BaseJob implements CoroutineChannel {
    /**
     * Set once in the constructor; the target of every forwarded channel call and of cancellation.
     */
    public final CoroutineChannel delegate;

    @Override
    public void setCallback(BooleanCallback booleanCallback) {
        this.delegate.setCallback(booleanCallback);
    }

    public DelegatingJob(CoroutineContext coroutineContext, CoroutineChannel channelInternal, boolean firstFlag, boolean secondFlag) {
        super(coroutineContext, firstFlag, secondFlag);
        this.delegate = channelInternal;
    }

    public final CoroutineChannel getDelegate() {
        return this.delegate;
    }

    @Override
    public Object await(Continuation continuation) {
        return this.delegate.await(continuation);
    }

    @Override
    public final void cancel(CancellationException cause) {
        // Returns early once cancellation has begun, so repeated cancel calls reach the delegate
        // only once.
        if (isCancelling()) {
            return;
        }
        // A null cause gets a default JobCancellationException carrying this job's name and the
        // job itself.
        if (cause == null) {
            cause = new JobCancellationException(CoroutineUtils.jobName(this), null, this);
        }
        cancelImpl(cause);
    }

    @Override
    public Object tryEmit(Object value) {
        return this.delegate.tryEmit(value);
    }

    @Override
    public Object sendSuspend(Object value, Continuation continuation) {
        return this.delegate.sendSuspend(value, continuation);
    }

    @Override
    public ValueIterator iterator() {
        return this.delegate.iterator();
    }

    @Override
    public Object poll() {
        return this.delegate.poll();
    }

    @Override
    public boolean closeWith(Throwable cause) {
        return this.delegate.closeWith(cause);
    }

    @Override
    public boolean isClosed() {
        return this.delegate.isClosed();
    }

    @Override
    public void cancelImpl(Throwable cause) {
        // The same exception object is passed to the delegate and to notifyCancelled, so both see
        // one cause.
        CancellationException cancellation = CoroutineUtils.toCancellationException(this, cause, null, 1, null);
        this.delegate.cancel(cancellation);
        notifyCancelled(cancellation);
    }
}
