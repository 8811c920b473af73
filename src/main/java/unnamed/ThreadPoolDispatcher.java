/*
 * Dispatches runnables to a CoroutineScheduler created once in the constructor from four pool
 * settings. dispatch and dispatchYield forward to it, differing only in the tail-dispatch flag and
 * mask they pass. close shuts the scheduler down. The mask constructor swaps each setting for a
 * default when its bit is set, and the no-argument constructor sets all four bits.
 */
package unnamed;

public class ThreadPoolDispatcher extends CloseableDispatcher {
    public final int corePoolSize;
    public final int maxPoolSize;
    public final long idleWorkerKeepAliveNs;
    public final String schedulerName;
    /**
     * The scheduler is built from the four final fields, so it must be created after they are
     * assigned, as the constructor does.
     */
    public CoroutineScheduler coroutineScheduler;

    public final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(this.corePoolSize, this.maxPoolSize, this.idleWorkerKeepAliveNs, this.schedulerName);
    }

    public final void dispatchInternal(Runnable block, SizedReleasable context, boolean tailDispatch) {
        this.coroutineScheduler.dispatch(block, context, tailDispatch);
    }

    @Override
    public void close() {
        this.coroutineScheduler.close();
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        CoroutineScheduler.dispatchWithDefaults$default(this.coroutineScheduler, block, (SizedReleasable) null, false, 6, (Object) null);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        // Passes true for tail dispatch with mask 2, whereas dispatch passes false with mask 6.
        CoroutineScheduler.dispatchWithDefaults$default(this.coroutineScheduler, block, (SizedReleasable) null, true, 2, (Object) null);
    }

    public ThreadPoolDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        this.coroutineScheduler = this.createScheduler();
    }

    public ThreadPoolDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4 and 8 select defaults for the core size, maximum size, keep-alive and name
        // respectively. For example, mask 8 keeps the given sizes and keep-alive but names the
        // scheduler "CoroutineScheduler".
        this((mask & 1) != 0 ? SchedulerDefaults.CORE_POOL_SIZE : corePoolSize,
                (mask & 2) != 0 ? SchedulerDefaults.MAX_POOL_SIZE : maxPoolSize,
                (mask & 4) != 0 ? SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS : idleWorkerKeepAliveNs,
                (mask & 8) != 0 ? "CoroutineScheduler" : schedulerName);
    }

    public ThreadPoolDispatcher() {
        // Mask 15 sets all four bits, so every argument passed here is replaced by its default.
        this(0, 0, 0L, (String) null, 15, (DefaultConstructorMarker) null);
    }
}
