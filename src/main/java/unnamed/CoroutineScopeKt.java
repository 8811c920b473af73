/*
 * Helpers that build, cancel, inspect and run coroutine scopes, keyed on the job stored in a
 * scope's context under CoroutineJob.Key. createScope makes sure that job exists, while
 * cancelScope fails and isScopeActive reports true when it is absent.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class CoroutineScopeKt {
    public static final CoroutineScope createScope(CoroutineContext context) {
        // A context that already has a job is used as is; only a context without one gets a new
        // job added.
        return new CoroutineContextScope(context.get(CoroutineJob.Key) == null ? context.plus(JobFactory.newJob(null, 1, null)) : context);
    }

    public static final CoroutineScope createDefaultScope() {
        return new CoroutineContextScope(SupervisorJobFactory.newSupervisorJob(null, 1, null).plus(Dispatchers.c()));
    }

    public static final void cancelScope(CoroutineScope scope, CancellationException cancellationException) {
        CoroutineJob job = (CoroutineJob) scope.getCoroutineContext().get(CoroutineJob.Key);
        if (job != null) {
            job.cancel(cancellationException);
        } else {
            // Reached when the context holds no job, so there is nothing to cancel.
            MessageThrower.fail("Scope cannot be cancelled because it does not have a job: ", scope);
        }
    }

    public static void cancelScope$default(CoroutineScope scope, CancellationException cancellationException, int i, Object obj) {
        // Bit 0 of the mask set means the caller left the exception out, so null is passed on; obj
        // is ignored.
        if ((i & 1) != 0) {
            cancellationException = null;
        }
        cancelScope(scope, cancellationException);
    }

    public static final Object coroutineScope(Function2 block, Continuation continuation) {
        ScopeCoroutine coroutine = new ScopeCoroutine(continuation.getContext(), continuation);
        Object result = UndispatchedStart.startOrReturn(coroutine, coroutine, block);
        // The suspension marker is reported to SuspensionProbes and still returned so the caller
        // suspends; any other value is the block's finished result.
        if (result == CoroutineSuspension.getCoroutineSuspended()) {
            SuspensionProbes.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public static final boolean isScopeActive(CoroutineScope scope) {
        CoroutineJob job = (CoroutineJob) scope.getCoroutineContext().get(CoroutineJob.Key);
        if (job != null) {
            return job.isActive();
        }
        return true;
    }
}
