/*
 * Bundles three executors that callers share. One posts work to the main thread through the app's
 * main handler. One wraps the platform's serial background executor, and one wraps its thread
 * pool. The public constructor builds all three and the private one only assigns them, so an
 * instance keeps the same set for its whole life.
 */
package unnamed;

import android.os.AsyncTask;

import com.daltanor.common.tools.AppTools;

public final class AppExecutors {
    public final ExecutorBase serialExecutor;
    public final ExecutorBase mainThread;
    public final ExecutorBase threadPool;

    public AppExecutors() {
        this(new MainThreadExecutor(), new ExecutorBase(AsyncTask.SERIAL_EXECUTOR),
                new ExecutorBase(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    private AppExecutors(ExecutorBase mainThreadExecutor, ExecutorBase serialExecutor, ExecutorBase threadPoolExecutor) {
        this.mainThread = mainThreadExecutor;
        this.serialExecutor = serialExecutor;
        this.threadPool = threadPoolExecutor;
    }

    public ExecutorBase getSerialExecutor() {
        return serialExecutor;
    }

    public ExecutorBase getMainThreadExecutor() {
        return mainThread;
    }

    public ExecutorBase getThreadPoolExecutor() {
        return threadPool;
    }

    /**
     * Posts each task to the main handler instead of running it, so execute returns at once and
     * the task runs later on the main thread's queue. Each call is logged first.
     */
    public static class MainThreadExecutor extends ExecutorBase {
        @Override
        public void execute(Runnable runnable) {
            Logger.log("execute:{}", runnable);
            AppTools.getMainHandler().post(runnable);
        }


        @Override
        public void executeDelayed(Runnable runnable, long delayMillis) {
            Logger.log("execute:{} delayMillis:{}", runnable, delayMillis);
            AppTools.getMainHandler().postDelayed(runnable, delayMillis);
        }

    }

}
