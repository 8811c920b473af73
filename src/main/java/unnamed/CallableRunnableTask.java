/*
 * Runs a wrapped Runnable through the Callable interface and records the running thread while it
 * executes.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableRunnableTask extends AbstractRunnableTask implements Callable<Void> {
    private static final long serialVersionUID = 1811839108042568751L;

    public CallableRunnableTask(Runnable runnable) {
      super(runnable);
    }

    @Override
    public Void call() {
      // runner holds the executing thread only while run is in progress.
      runner = Thread.currentThread();
      try {
        runnable.run();
      } finally {
        // Runs in finally, so the task is marked FINISHED and runner is cleared even when run
        // throws; the exception then propagates out of call.
        lazySet(AbstractRunnableTask.FINISHED);
        runner = null;
      }
      return null;
    }
  }
