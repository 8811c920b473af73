/*
 * Dispatcher that runs each task on a supplied Executor and rejects a null executor or a null
 * task.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher implements Dispatcher {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        if (executor != null) {
            this.executor = executor;
        } else {
            Checks.fail("Required value was null.");
            // This is reached only if Checks.fail returns; throwing null raises a
            // NullPointerException, so a null executor still aborts construction.
            throw null;
        }
    }

    @Override
    public void checkTask(Runnable task) {
        task.getClass();
    }

    @Override
    public void dispatch(Runnable task) {
        task.getClass();
        this.executor.execute(task);
    }
}
