/*
 * Runs tasks on a plain Executor behind the scheduler interface, returning a cancel handle for
 * each task. Direct tasks are submitted as they are: an ExecutorService gives a Future-backed
 * handle, and any other executor gets an interruptible or immediate wrapper, chosen by
 * delayErrors. Delayed tasks use the executor's own timer when it is a ScheduledExecutorService.
 * Otherwise the shared helperScheduler waits out the delay and then hands the task to this
 * executor. Each worker keeps a queue that one drain loop empties, guarded by the wip counter, so
 * a worker's tasks run one at a time in the order they were offered.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ExecutorScheduler extends DisposeAction {
    /**
     * Shared timer, used only when the wrapped executor cannot delay work itself.
     */
    public static final DisposeAction helperScheduler = SchedulerProvider.defaultScheduler();
    public final Executor executor;
    /**
     * When true, tasks are wrapped in InterruptibleTask, whose dispose interrupts the thread
     * running it. When false, ImmediateTask is used, which can only stop a task that has not
     * started yet.
     */
    public final boolean delayErrors;

    public ExecutorScheduler(Executor executor, boolean interruptibleWorker) {
        this.executor = executor;
        this.delayErrors = interruptibleWorker;
    }

    @Override
    public DisposeAction.Worker createWorker() {
        // Each call builds a fresh worker with its own queue, wip counter and task group. Workers
        // share only the executor.
        return new TrampolineWorker(this.executor, this.delayErrors);
    }

    @Override
    public CancelListener scheduleDirect(Runnable run) {
        Runnable decoratedRun = ErrorPlugins.decorate(run);
        try {
            if (this.executor instanceof ExecutorService) {
                ScheduledDirectTask task = new ScheduledDirectTask(decoratedRun);
                // The Future is stored in the task after submission, so the handle returned to the
                // caller can reach the running submission.
                Future<?> f = ((ExecutorService) this.executor).submit(task);
                task.setFuture(f);
                return task;
            }
            if (this.delayErrors) {
                // A null parent means the task belongs to no group, so its notifyParent does
                // nothing.
                TrampolineWorker.InterruptibleTask task2 = new TrampolineWorker.InterruptibleTask(decoratedRun, null);
                this.executor.execute(task2);
                return task2;
            }
            TrampolineWorker.ImmediateTask task3 = new TrampolineWorker.ImmediateTask(decoratedRun);
            this.executor.execute(task3);
            return task3;
        } catch (RejectedExecutionException ex) {
            // A rejected submission is reported through ErrorPlugins and gets a no-op handle
            // instead of an exception reaching the caller.
            ErrorPlugins.onError(ex);
            return NoOpCancel.INSTANCE;
        }
    }

    @Override
    public CancelListener scheduleDirectDelayed(Runnable run, long delay, TimeUnit unit) {
        Runnable decoratedRun = ErrorPlugins.decorate(run);
        if (this.executor instanceof ScheduledExecutorService) {
            try {
                ScheduledDirectTask task = new ScheduledDirectTask(decoratedRun);
                Future<?> f = ((ScheduledExecutorService) this.executor).schedule(task, delay, unit);
                task.setFuture(f);
                return task;
            } catch (RejectedExecutionException ex) {
                ErrorPlugins.onError(ex);
                return NoOpCancel.INSTANCE;
            }
        }
        // Two-stage path: helperScheduler waits out the delay, then WorkerTask submits sr to this
        // executor. sequential holds the timer's handle and timed holds the submission's handle,
        // so disposing sr cancels whichever stage is still pending.
        ScheduledRunnable sr = new ScheduledRunnable(decoratedRun);
        CancelListener d = helperScheduler.scheduleDirectDelayed(new WorkerTask(sr), delay, unit);
        sr.sequential.replace(d);
        return sr;
    }

    public final class WorkerTask implements Runnable {
        public final ScheduledRunnable task;

        public WorkerTask(ScheduledRunnable task) {
            this.task = task;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Runs on the helper's thread once the delay has elapsed, and stores the handle of the
            // real submission in timed.
            this.task.timed.replace(ExecutorScheduler.this.scheduleDirect(this.task));
        }
    }

    /**
     * The referenced Runnable stays set until the task runs or is disposed; null means either
     * finished or disposed.
     */
    public static final class ScheduledRunnable extends AtomicReference<Runnable> implements Runnable, CancelListener {
        private static final long serialVersionUID = -4101336210206799084L;
        public final SerialCancel sequential = new SerialCancel();
        public final SerialCancel timed = new SerialCancel();

        public ScheduledRunnable(Runnable decoratedRun) {
            super(decoratedRun);
        }

        @Override
        public void dispose() {
            // getAndSet lets only the first dispose cancel the two stages; later calls find null
            // and do nothing.
            if (getAndSet(null) != null) {
                this.sequential.dispose();
                this.timed.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return get() == null;
        }

        @Override // java.lang.Runnable
        public void run() {
            // If the task was disposed before the executor reached it, the reference is null and
            // nothing runs.
            Runnable r = get();
            if (r != null) {
                try {
                    r.run();
                    // Completion overwrites both slots with DISPOSED without disposing what they
                    // held, so a finished task does not cancel its own stages. The same cleanup
                    // runs on the throwing path before the error is rethrown.
                    lazySet(null);
                    this.sequential.lazySet(DisposedState.DISPOSED);
                    this.timed.lazySet(DisposedState.DISPOSED);
                } catch (Throwable th) {
                    lazySet(null);
                    this.sequential.lazySet(DisposedState.DISPOSED);
                    this.timed.lazySet(DisposedState.DISPOSED);
                    throw th;
                }
            }
        }
    }

    /**
     * Serialises a worker's tasks. schedule enqueues a task, and only the call that raises wip
     * from 0 submits this worker to the executor. run then drains the queue on one thread.
     */
    public static final class TrampolineWorker extends DisposeAction.Worker implements Runnable {
        public final Executor executor;
        public final TaskQueue queue;
        public final boolean delayErrors;
        public volatile boolean disposed;
        /**
         * Counts schedule calls not yet matched by the drain loop. Any nonzero value means a drain
         * is submitted or running.
         */
        public final AtomicInteger wip = new AtomicInteger();
        /**
         * Tracks interruptible and delayed tasks so that dispose can cancel all of them together.
         */
        public final TaskGroup tasks = new TaskGroup();

        public TrampolineWorker(Executor executor, boolean interruptibleWorker) {
            this.executor = executor;
            this.queue = new TaskQueue();
            this.delayErrors = interruptibleWorker;
        }

        @Override
        public CancelListener schedule(Runnable run) {
            if (this.disposed) {
                return NoOpCancel.INSTANCE;
            }
            Runnable decoratedRun = ErrorPlugins.decorate(run);
            // Only interruptible tasks go into the group. ImmediateTask entries are dropped only
            // when dispose clears the queue.
            CancelListener task = this.delayErrors ? new InterruptibleTask(decoratedRun, this.tasks) : new ImmediateTask(decoratedRun);
            if (this.delayErrors) {
                this.tasks.add(task);
            }
            this.queue.offer(task);
            // Example: wip 0 to 1 submits this worker. A second schedule while the drain is
            // running takes wip from 1 to 2 and submits nothing; the running loop picks the task
            // up instead.
            if (this.wip.getAndIncrement() == 0) {
                try {
                    this.executor.execute(this);
                } catch (RejectedExecutionException ex) {
                    // A rejected submission disposes the whole worker and drops everything still
                    // queued.
                    this.disposed = true;
                    this.queue.clear();
                    ErrorPlugins.onError(ex);
                    return NoOpCancel.INSTANCE;
                }
            }
            return task;
        }

        @Override
        public CancelListener scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
            // A zero or negative delay goes straight onto the queue.
            if (delay <= 0) {
                return schedule(run);
            }
            if (this.disposed) {
                return NoOpCancel.INSTANCE;
            }
            SerialCancel sr = new SerialCancel();
            // mar starts out holding sr and is the handle returned to the caller. DelayedRunnable
            // later replaces mar's content with the queued task's handle, so one handle covers
            // both the timer stage and the queue stage.
            final SerialCancel mar = new SerialCancel(sr);
            Runnable decoratedRun = ErrorPlugins.decorate(run);
            TrackedDelayedTask delayed = new TrackedDelayedTask(new DelayedRunnable(mar, decoratedRun), this.tasks);
            // Registering delayed in the group lets worker dispose cancel timers that are still
            // pending.
            this.tasks.add(delayed);
            Executor exec = this.executor;
            if (exec instanceof ScheduledExecutorService) {
                try {
                    Future<?> f = ((ScheduledExecutorService) exec).schedule((Callable) delayed, delay, unit);
                    delayed.setFuture(f);
                } catch (RejectedExecutionException ex) {
                    this.disposed = true;
                    ErrorPlugins.onError(ex);
                    return NoOpCancel.INSTANCE;
                }
            } else {
                // The helper's handle is adapted into a Future, so both timer paths give delayed
                // the same kind of cancel target.
                delayed.setFuture(new CancelListenerFuture(ExecutorScheduler.helperScheduler.scheduleDirectDelayed(delayed, delay, unit)));
            }
            sr.replace(delayed);
            return mar;
        }

        @Override
        public void dispose() {
            if (!this.disposed) {
                this.disposed = true;
                this.tasks.dispose();
                // If no drain is active (wip was 0), this thread clears the queue itself;
                // otherwise the running drain sees disposed and clears it. The increment also
                // keeps wip nonzero, so no new drain is started.
                if (this.wip.getAndIncrement() == 0) {
                    this.queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public void run() {
            // missed is the number of wip units this pass accounts for. It starts at 1 for the
            // submission that started this run.
            int missed = 1;
            TaskQueue q = this.queue;
            outer:
            while (!this.disposed) {
                do {
                    Runnable run = (Runnable) q.poll();
                    if (run == null) {
                        if (this.disposed) {
                            q.clear();
                            return;
                        }
                        // Example: wip is 3 when the queue empties. Subtracting missed 1 leaves 2,
                        // so the loop goes around again. At the next empty queue, subtracting 2
                        // leaves 0 and the loop exits.
                        missed = this.wip.addAndGet(-missed);
                        if (missed == 0) {
                            return;
                        }
                        continue outer;
                    }
                    run.run();
                } while (!this.disposed);
                // A dispose during draining stops the loop here, and the remaining queued tasks
                // are dropped.
                q.clear();
                return;
            }
            q.clear();
        }

        /**
         * Int state: 0 ready, 1 running, 2 finished, 3 interrupt in progress, 4 disposed. Any
         * value of 2 or more counts as disposed.
         */
        public static final class InterruptibleTask extends AtomicInteger implements Runnable, CancelListener {
            private static final long serialVersionUID = -3603436687413320876L;
            public volatile Thread runner;
            public final Runnable task;
            public final TaskContainer parent;

            public InterruptibleTask(Runnable task, TaskContainer parent) {
                this.task = task;
                this.parent = parent;
            }

            public void notifyParent() {
                TaskContainer container = this.parent;
                if (container != null) {
                    container.remove(this);
                }
            }

            @Override
            public void dispose() {
                while (true) {
                    int s = get();
                    if (s >= 2) {
                        return;
                    }
                    if (s == 0) {
                        // Not started yet: moving to 4 makes a later run skip the task.
                        if (compareAndSet(0, 4)) {
                            notifyParent();
                            return;
                        }
                    } else if (compareAndSet(1, 3)) {
                        Thread t = this.runner;
                        if (t != null) {
                            t.interrupt();
                            this.runner = null;
                        }
                        set(4);
                        notifyParent();
                        return;
                    }
                }
            }

            @Override
            public boolean isDisposed() {
                return get() >= 2;
            }

            @Override
            public void run() {
                if (get() == 0) {
                    // runner is published before the CAS, so a dispose that sees state 1 finds the
                    // thread to interrupt. If the CAS fails because of a dispose in between,
                    // runner is cleared again below.
                    this.runner = Thread.currentThread();
                    if (compareAndSet(0, 1)) {
                        try {
                            this.task.run();
                        } catch (Throwable th) {
                            this.runner = null;
                            // If dispose won the race, this waits until state 3 becomes 4. It then
                            // clears the thread's interrupt flag so the interrupt does not carry
                            // over into the executor's next task. The same happens on the normal
                            // path.
                            if (compareAndSet(1, 2)) {
                                notifyParent();
                            } else {
                                for (int state2 = get(); state2 == 3; state2 = get()) {
                                    Thread.yield();
                                }
                                Thread.interrupted();
                            }
                            throw th;
                        }
                        this.runner = null;
                        if (compareAndSet(1, 2)) {
                            notifyParent();
                            return;
                        }
                        for (int state = get(); state == 3; state = get()) {
                            Thread.yield();
                        }
                        Thread.interrupted();
                        return;
                    }
                    this.runner = null;
                }
            }
        }

        public final class DelayedRunnable implements Runnable {
            public final SerialCancel delayedSequential;
            public final Runnable decoratedTask;

            public DelayedRunnable(SerialCancel mar, Runnable decoratedRun) {
                this.delayedSequential = mar;
                this.decoratedTask = decoratedRun;
            }

            @Override // java.lang.Runnable
            public void run() {
                // Runs when the delay has elapsed: the task moves onto this worker's queue, and
                // the caller's handle is pointed at the queued task. A disposed worker yields a
                // no-op handle here.
                this.delayedSequential.replace(TrampolineWorker.this.schedule(this.decoratedTask));
            }
        }

        /**
         * true means disposed or done. dispose only prevents a run that has not started; it cannot
         * stop one already in progress.
         */
        public static final class ImmediateTask extends AtomicBoolean implements Runnable, CancelListener {
            private static final long serialVersionUID = -2421395018820541164L;
            public final Runnable task;

            public ImmediateTask(Runnable task) {
                this.task = task;
            }

            @Override
            public void dispose() {
                lazySet(true);
            }

            @Override
            public boolean isDisposed() {
                return get();
            }

            @Override
            public void run() {
                if (!get()) {
                    try {
                        this.task.run();
                    } finally {
                        // finally marks the task done even when it throws.
                        lazySet(true);
                    }
                }
            }
        }
    }
}
