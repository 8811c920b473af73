/*
 * Delays every signal from the source by the given time, using a worker from the scheduler.
 * subscribeActual wraps the downstream observer, creates one worker per subscription and
 * subscribes a DelayObserver upstream. That observer turns each onNext, onError and onComplete
 * into a runnable scheduled on the worker. After an error or completion is delivered, the worker
 * is disposed.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class ObservableDelay extends AbstractObservable {
    public final long delay;
    public final TimeUnit unit;
    public final DisposeAction scheduler;
    public final boolean delayError;

    public ObservableDelay(ApiResultSingle source, long delay, TimeUnit unit, DisposeAction scheduler, boolean delayError) {
        super(source);
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(DisposableObserver t) {
        // Downstream is wrapped in SerializedObserver only when delayError is false, the case in
        // which errors are scheduled with zero delay while delayed items may still be pending.
        DisposableObserver observer = delayError ? t : new SerializedObserver(t);
        DisposeAction.Worker w = scheduler.createWorker();

        source.subscribe(new DelayObserver(observer, delay, unit, w, delayError));
    }

    public static final class DelayObserver implements DisposableObserver, CancelListener {
        public final DisposableObserver downstream;
        public final long delay;
        public final TimeUnit unit;
        public final DisposeAction.Worker w;
        public final boolean delayError;

        public CancelListener upstream;

        public DelayObserver(DisposableObserver actual, long delay, TimeUnit unit, DisposeAction.Worker w, boolean delayError) {
            this.downstream = actual;
            this.delay = delay;
            this.unit = unit;
            this.w = w;
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(CancelListener d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // Downstream receives this observer, so its disposal goes through dispose below
                // and reaches both upstream and the worker.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(Object t) {
            w.schedule(new DelayObserver.OnNext(t), delay, unit);
        }

        @Override
        public void onError(Throwable t) {
            // With delay 1 s and delayError false, an item at 0 ms is scheduled for 1000 ms, while
            // an error at 100 ms is scheduled for 100 ms.
            w.schedule(new DelayObserver.OnError(t), delayError ? delay : 0, unit);
        }

        @Override
        public void onComplete() {
            w.schedule(new DelayObserver.OnComplete(), delay, unit);
        }

        @Override
        public void dispose() {
            // Cancels both the upstream and the worker that holds the scheduled runnables.
            upstream.dispose();
            w.dispose();
        }

        @Override
        public boolean isDisposed() {
            // The disposed state is tracked by the worker, so it also reads true once a terminal
            // runnable has disposed it.
            return w.isDisposed();
        }

        public final class OnNext implements Runnable {
            public final Object t;

            public OnNext(Object t) {
                this.t = t;
            }

            @Override
            public void run() {
                downstream.onNext(t);
            }
        }

        public final class OnError implements Runnable {
            public final Throwable throwable;

            public OnError(Throwable throwable) {
                this.throwable = throwable;
            }

            @Override
            public void run() {
                try {
                    downstream.onError(throwable);
                } finally {
                    // The worker is disposed in finally, so it is released even if downstream
                    // throws.
                    w.dispose();
                }
            }
        }

        public final class OnComplete implements Runnable {
            @Override
            public void run() {
                try {
                    downstream.onComplete();
                } finally {
                    w.dispose();
                }
            }
        }
    }
}
