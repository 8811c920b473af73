/*
 * Gets a WrappedJob for a continuation, reusing a valid job held by a ContinuationWithJob, and
 * attaches completion callbacks to cancellable handles.
 */
package unnamed;

public abstract class CoroutineJobWrapper {
    public static final WrappedJob wrapJob(Continuation continuation) {
        if (!(continuation instanceof ContinuationWithJob)) {
            return new WrappedJob(continuation, 1);
        }
        WrappedJob job = ((ContinuationWithJob) continuation).getJob();
        if (job != null) {
            // An invalid stored job counts as missing, so a new job is built with 2 instead of 1.
            if (!job.isValid()) {
                job = null;
            }
            if (job != null) {
                return job;
            }
        }
        return new WrappedJob(continuation, 2);
    }

    public static final void registerCallback(CancellableHandle cancellableHandle, CompletionCallback completionCallback) {
        cancellableHandle.attach(new CallbackWrapper(completionCallback));
    }
}
