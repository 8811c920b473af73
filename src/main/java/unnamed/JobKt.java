/*
 * Static helpers for the job stored under CoroutineJob.KEY in a context, or for a job passed in
 * directly. They create standalone jobs, cancel jobs or their children, join jobs, attach a handle
 * to completion and check whether a job is active. The mask overloads fill in defaults by nulling
 * each argument whose bit is set, then delegate to JobFacade.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class JobKt {

    public static final CompletableJobHandle createJob(CoroutineJob coroutineJob) {
        return new StandaloneJob(coroutineJob);
    }

    // Default-argument bridge: bit 0 of the mask replaces the parent with null
    public static CompletableJobHandle createJob(CoroutineJob parent, int mask, Object unused) {
        if ((mask & 1) != 0) {
            parent = null;
        }

        return JobFacade.createJob(parent);
    }

    /**
     * Does nothing when the context holds no job.
     */
    public static final void cancelContextJob(CoroutineContext coroutineContext, CancellationException parent) {
        CoroutineJob activeJob = (CoroutineJob) coroutineContext.get(CoroutineJob.KEY);
        CoroutineJob job = activeJob;
        if (activeJob != null) {
            job.cancel(parent);
        }
    }

    public static final void cancelWithMessage(CoroutineJob coroutineJob, String message, Throwable cause) {
        coroutineJob.cancel(CancellationExceptions.create(message, cause));
    }

    // Default-argument bridge: bit 0 of the mask replaces the exception with null
    public static void cancelContextJob(CoroutineContext coroutineContext, CancellationException parent, int mask, Object unused) {
        if ((mask & 1) != 0) {
            parent = null;
        }

        JobFacade.cancelContext(coroutineContext, parent);
    }

    // Default-argument bridge: bit 1 of the mask replaces the cause with null
    public static void cancelWithMessage(CoroutineJob coroutineJob, String message, Throwable cause, int mask, Object unused) {
        // Bit 0 is left alone here, because the message has no default.
        if ((mask & 2) != 0) {
            cause = null;
        }

        JobFacade.cancelWithMessage(coroutineJob, message, cause);
    }

    public static final Object joinJob(CoroutineJob job, Continuation continuation) {
        // Cancels the job with its default cause, through the mask-1 bridge, before waiting on it.
        CoroutineJob.Defaults.cancel(job, null, 1, null);
        Object result = job.join(continuation);
        // The suspension marker is passed back unchanged so the caller suspends; any other result
        // from join becomes Unit.
        return result == CoroutineSuspension.getCoroutineSuspended() ? result : Unit.INSTANCE;
    }

    public static final Handle attachChild(CoroutineJob coroutineJob, Handle child) {
        // The returned handle is the completion registration on the job, not the child that was
        // passed in.
        return coroutineJob.invokeOnCompletion(new DisposeHandler(child));
    }

    public static final void cancelChildrenInContext(CoroutineContext coroutineContext) {
        CoroutineJob activeJob = (CoroutineJob) coroutineContext.get(CoroutineJob.KEY);
        CoroutineJob job = activeJob;
        if (activeJob != null) {
            JobFacade.cancelChildren(job);
        }
    }

    public static final void ensureActive(CoroutineJob job) {
        if (!job.isActive()) {
            // Throws the job's own cancellation exception rather than building a new one.
            throw job.getCancellationException();
        }
    }

    public static final CoroutineJob getJobFromContext(CoroutineContext coroutineContext) {
        CoroutineJob activeJob = (CoroutineJob) coroutineContext.get(CoroutineJob.KEY);
        CoroutineJob job = activeJob;
        if (activeJob == null) {
            String message = "Current context doesn't contain Job in it: ";
            // The context itself is appended to the message for reporting.
            Failures.raise(message, coroutineContext);
        }

        return job;
    }

    public static final boolean isActiveInContext(CoroutineContext coroutineContext) {
        boolean active;
        CoroutineJob activeJob = (CoroutineJob) coroutineContext.get(CoroutineJob.KEY);
        CoroutineJob job = activeJob;
        if (activeJob != null) {
            active = job.isActive();
        } else {
            // A context without a job counts as active.
            active = true;
        }

        return active;
    }
}
