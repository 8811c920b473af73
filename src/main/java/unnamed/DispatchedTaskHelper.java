/*
 * Decides how a DispatchedTask resumes its delegate continuation. dispatchResume sends the task to
 * the continuation's dispatcher when the modes allow it, or otherwise runs it at once.
 * resumeDirect turns the task's state into a success or failure result and resumes the
 * continuation; in undispatched mode it first installs the continuation's thread context and
 * restores it afterwards. resumeInEventLoop runs the task on the current thread's event loop and
 * drains queued unconfined events. It keeps the loop's use count raised for the whole run.
 */
package unnamed;

public abstract class DispatchedTaskHelper {
    public static final void dispatchResume(DispatchedTask task, int mode) {
        Continuation taskContext = task.delegate();
        // Mode 4 always takes the direct path and never consults a dispatcher.
        boolean undispatched = mode == 4;
        CoroutineContextDefault dispatcher;
        // The dispatcher path is taken only when the requested mode and the task's own resumeMode
        // agree on being a dispatch mode, meaning 1 or 2.
        if (!undispatched && taskContext instanceof DispatchedContinuation && isDispatchMode(mode) == isDispatchMode(task.resumeMode)) {
            dispatcher = ((DispatchedContinuation) taskContext).dispatcher;
            CoroutineContext context = taskContext.getContext();
            // When no dispatch is needed, the task runs on the current thread's event loop rather
            // than being queued.
            if (dispatcher.isDispatchNeeded(context)) {
                dispatcher.dispatch(context, task);
            } else {
                resumeInEventLoop(task);
            }
        } else {
            resumeDirect(task, taskContext, undispatched);
        }

    }

    public static final boolean isDispatchMode(int mode) {
        return mode == 1 || mode == 2;
    }

    public static final boolean isCancelMode(int mode) {
        return mode == 2;
    }

    /**
     * With undispatched true, the continuation must be a DispatchedContinuation because it is cast
     * without a check.
     */
    public static final void resumeDirect(DispatchedTask task, Continuation continuation, boolean undispatched) {
        Object state = task.takeState();
        Throwable exception = task.getExceptionalResult(state);
        Object result;
        if (exception != null) {
            result = ResultUnwrapper.createFailure(exception);
        } else {
            result = task.getSuccessfulResult(state);
        }

        Object value = Result.wrap(result);
        ProbeHandle probeHandle;
        if (undispatched) {
            DispatchedContinuation delegate = (DispatchedContinuation) continuation;
            Continuation innerContinuation = delegate.continuation;
            Object countOrElement = delegate.countOrElement;
            CoroutineContext context = innerContinuation.getContext();
            Object oldValue = ThreadContext.updateThreadContext2(context, countOrElement);
            // A probe handle is created only when updateThreadContext2 returned something other
            // than noThreadElements.
            probeHandle = oldValue != ThreadContext.noThreadElements ? CoroutineContextsKt.probeCoroutineResumed(innerContinuation, context, oldValue) : null;

            try {
                delegate.continuation.resumeWith(value);
            } catch (Throwable e) {
                // The context is restored on failure under the same condition as on success, and
                // the exception is then rethrown unchanged.
                if (probeHandle == null || probeHandle.isUndispatched()) {
                    ThreadContext.restoreThreadContext2(context, oldValue);
                }

                throw e;
            }

            if (probeHandle == null || probeHandle.isUndispatched()) {
                ThreadContext.restoreThreadContext2(context, oldValue);
            }
        } else {
            continuation.resumeWith(value);
        }

    }

    public static final void resumeInEventLoop(DispatchedTask task) {
        EventLoop eventLoop = ThreadLocalEventLoop.INSTANCE.current();
        // If an unconfined loop is already running on this thread, the task is queued to it
        // instead of nesting another run.
        if (eventLoop.isUnconfinedLoopActive()) {
            eventLoop.dispatchUnconfined(task);
        } else {
            eventLoop.incrementUseCount(true);

            try {
                resumeDirect(task, task.delegate(), true);

                // Processes queued unconfined events until processUnconfinedEvent returns false.
                while (eventLoop.processUnconfinedEvent()) {
                }
            } catch (Throwable e) {
                try {
                    // If handleFatalException throws, the use count is decremented here before
                    // rethrowing, so it is released exactly once on every path.
                    task.handleFatalException(e, null);
                } catch (Throwable fatal) {
                    eventLoop.decrementUseCount(true);
                    throw fatal;
                }
            }

            eventLoop.decrementUseCount(true);
        }

    }
}
