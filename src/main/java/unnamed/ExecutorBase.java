package unnamed;

import java.util.concurrent.Executor;

/** Runs tasks on a wrapped executor; subclasses may run them elsewhere (see AppExecutors). */
public class ExecutorBase implements Executor {

    private final Executor executor;

    public ExecutorBase() {
        this(null);
    }

    public ExecutorBase(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /** Runs the task after the delay. */
    public void executeDelayed(Runnable runnable, long delayMillis) {
        com.daltanor.common.tools.AppTools.getMainHandler().postDelayed(() -> execute(runnable), delayMillis);
    }
}
