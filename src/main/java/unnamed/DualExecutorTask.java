/*
 * Base for Dispatcher2 implementations that hold two executors fixed at construction. Each
 * subclass decides how execute runs a Task2 across them and reports to its ProgressCallback.
 */
package unnamed;

import java.util.concurrent.Executor;

public abstract class DualExecutorTask implements Dispatcher2 {

    public final Executor primaryExecutor;
    public final Executor secondaryExecutor;

    public DualExecutorTask(Executor primaryExecutor, Executor secondaryExecutor) {
        this.primaryExecutor = primaryExecutor;
        this.secondaryExecutor = secondaryExecutor;
    }

    public abstract void execute(Task2 job, ProgressCallback callback);
}
