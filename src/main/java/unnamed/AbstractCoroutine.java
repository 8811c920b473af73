/*
 * Base class for a coroutine that is its own job, its own continuation and its own scope. The
 * constructor can attach it to the parent job found in the given context, and it stores that
 * context with itself added. Resuming turns the value into a completion state and tries to
 * complete the job. Unless completion is still pending, the result goes through onResumed to
 * afterCompletion. When completion is reported, a CancellableContinuationBase state goes to
 * onCancellation and any other state goes to onSuccess; both are empty hooks for subclasses.
 */
package unnamed;

public abstract class AbstractCoroutine extends JobBase implements CoroutineJob, Continuation, CoroutineScope {
    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext coroutineContext, boolean initParentJob, boolean active) {
        super(active);
        if (initParentJob) {
            // The parent is read from the incoming context before this coroutine is added to it.
            // When that context holds no job, null is passed.
            this.attachParent((CoroutineJob) coroutineContext.get(CoroutineJob.KEY));
        }

        // The incoming context plus this coroutine is what getContext and getCoroutineContext
        // return from here on.
        this.context = coroutineContext.plus(this);
    }

    public void onResumed(Object state) {
        this.afterCompletion(state);
    }

    @Override
    public String cancellationMessage() {
        return DebugStrings.classSimpleName(this) + " was cancelled";
    }

    public void onCancellation(Throwable th, boolean handled) {
    }

    public void onSuccess(Object state) {
    }

    public final void startInternal(StartModeImpl start, Object receiver, Function2 block) {
        start.startCoroutine(block, receiver, (Continuation) this);
    }

    @Override
    public final void handleException(Throwable th) {
        ExceptionHandlers.handle(this.context, th);
    }

    @Override
    public String nameString() {
        String name = CoroutineContextsKt.coroutineNameOf(this.context);
        // For a context named "io", the result is "\"io\":" followed by the base name string.
        return name == null ? super.nameString() : '"' + name + "\":" + super.nameString();
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public final void onCompletion(Object state) {
        if (state instanceof CancellableContinuationBase) {
            CancellableContinuationBase exceptional = (CancellableContinuationBase) state;
            // The cause and its handled flag come from the exceptional state object.
            this.onCancellation(exceptional.cause, exceptional.isHandled());
        } else {
            this.onSuccess(state);
        }
    }

    @Override
    public final void resumeWith(Object value) {
        Object state = CompletionStates.toState(value, null, 1, null);
        Object result = this.completeWith(state);
        // PENDING means completion has not finished yet, so onResumed is skipped for now.
        if (result == CoroutineResults.PENDING) {
            return;
        }

        this.onResumed(result);
    }
}
