/*
 * Wraps a source so that each wait, from subscription to the first item or between items, is
 * limited to a fixed time. A counter shared by item delivery and scheduled timeout tasks decides
 * which one wins: each item bumps the counter and re-arms the timer, and a timeout acts only if
 * the counter still has the value it was armed with. On timeout the downstream gets a
 * TimeoutException, or, when a fallback is given, the source is cancelled and the fallback's
 * events are forwarded instead. Long.MAX_VALUE marks a finished subscriber, so only one terminal
 * event passes.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class TimeoutOperator extends AbstractObservable {

    public final long timeout;

    public final TimeUnit unit;

    public final DisposeAction scheduler;

    public final ApiResultSingle fallback;

    public TimeoutOperator(RequestSingle source, long timeout, TimeUnit unit,
                             DisposeAction scheduler, ApiResultSingle fallback) {
        super(source);
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(DisposableObserver s) {
        // The downstream sees onSubscribe before the first timer is armed with index 0 and before
        // the source is subscribed, so the wait for the first item is timed too.
        if (fallback == null) {
            TimeoutSubscriber parent = new TimeoutSubscriber(s, timeout, unit, scheduler.createWorker());
            s.onSubscribe(parent);
            parent.startTimeout(0L);

            source.subscribe(parent);
        } else {
            TimeoutFallbackSubscriber parent = new TimeoutFallbackSubscriber(s, timeout, unit, scheduler.createWorker(), fallback);
            s.onSubscribe(parent);
            parent.startTimeout(0L);

            source.subscribe(parent);
        }
    }

    /**
     * The inherited long is the current item index; Long.MAX_VALUE means a terminal event or a
     * timeout has already happened.
     */
    public static final class TimeoutSubscriber extends AtomicLong
            implements DisposableObserver, Disposable, TimeoutSupport {

        private static final long serialVersionUID = 3764492702657003550L;

        public final DisposableObserver downstream;

        public final long timeout;

        public final TimeUnit unit;

        public final DisposeAction.Worker worker;

        /**
         * Holds the pending timeout task; replace swaps in each newly scheduled one.
         */
        public final SequentialDisposable task;

        public final AtomicReference upstream;

        public TimeoutSubscriber(DisposableObserver actual, long timeout, TimeUnit unit, DisposeAction.Worker worker) {
            this.downstream = actual;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
            this.task = new SequentialDisposable();
            this.upstream = new AtomicReference();
        }

        @Override
        public void onTimeout(long idx) {
            // Only a timer armed for the current index can win. For example, a timer armed with 0
            // loses once an item moves the index to 1: its compareAndSet(0, MAX) fails and it does
            // nothing.
            if (compareAndSet(idx, Long.MAX_VALUE)) {
                DisposableHelper.dispose(upstream);

                downstream.onError(new TimeoutException(ExceptionHelper.timeoutMessage(timeout, unit)));

                worker.dispose();
            }
        }

        public void startTimeout(long idx) {
            task.replace(worker.schedule(new TimeoutTask(idx, this), timeout, unit));
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(upstream);
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable)upstream.get());
        }

        @Override
        public void onComplete() {
            // getAndSet lets the first terminal event win. A later onComplete is ignored, and a
            // later onError is sent to ErrorPlugins.
            if (getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                task.dispose();

                downstream.onComplete();

                worker.dispose();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                task.dispose();

                downstream.onError(e);

                worker.dispose();
            } else {
                ErrorPlugins.onError(e);
            }
        }

        @Override
        public void onNext(Object t) {
            long idx = get();
            if (idx != Long.MAX_VALUE) {
                // The compareAndSet fails if a timeout or terminal event got in first, and the
                // item is then dropped. The old timer is cancelled before emitting, and a new one
                // is armed with the new index afterwards.
                long next = idx + 1;
                if (compareAndSet(idx, next)) {
                    ((Disposable)task.get()).dispose();

                    downstream.onNext(t);

                    startTimeout(next);
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(upstream, d);
        }
    }

    /**
     * Here the inherited reference holds the fallback's Disposable, which ForwardingSubscriber
     * sets. The item index lives in the separate index field instead.
     */
    public static final class TimeoutFallbackSubscriber extends AtomicReference
            implements DisposableObserver, Disposable, TimeoutSupport {

        private static final long serialVersionUID = 3764492702657003550L;

        public final DisposableObserver downstream;

        public final long timeout;

        public final TimeUnit unit;

        public final DisposeAction.Worker worker;

        public ApiResultSingle fallback;

        public final SequentialDisposable task;

        public final AtomicReference upstream;

        public TimeoutFallbackSubscriber(DisposableObserver actual,
                                  long timeout, TimeUnit unit, DisposeAction.Worker worker, ApiResultSingle fallback) {
            this.downstream = actual;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
            this.fallback = fallback;
            this.task = new SequentialDisposable();
            this.index = new AtomicLong();
            this.upstream = new AtomicReference();
        }

        @Override
        public void onTimeout(long idx) {
            // The upstream is disposed first so that source events stop reaching this subscriber.
            // The fallback is then read and cleared before it is subscribed, with this passed as
            // the reference that stores the fallback's subscription.
            if (index.compareAndSet(idx, Long.MAX_VALUE)) {
                DisposableHelper.dispose(upstream);

                ApiResultSingle f = fallback;
                fallback = null;
                f.subscribe(new ForwardingSubscriber(downstream, this));

                worker.dispose();
            }
        }

        public final AtomicLong index;

        public void startTimeout(long idx) {
            task.replace(worker.schedule(new TimeoutTask(idx, this), timeout, unit));
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(upstream);
            // Disposing this also disposes the fallback subscription, if one has started.
            DisposableHelper.dispose(this);
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Reflects only the fallback subscription, not the source's upstream.
            return DisposableHelper.isDisposed((Disposable)get());
        }

        @Override
        public void onComplete() {
            if (index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                task.dispose();

                downstream.onComplete();

                worker.dispose();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                task.dispose();

                downstream.onError(e);

                worker.dispose();
            } else {
                ErrorPlugins.onError(e);
            }
        }

        @Override
        public void onNext(Object t) {
            long idx = index.get();
            // Uses the same index gate as the plain subscriber: after a timeout the index is
            // MAX_VALUE, so late source items are ignored.
            if (idx != Long.MAX_VALUE) {
                long next = idx + 1;
                if (index.compareAndSet(idx, next)) {
                    ((Disposable)task.get()).dispose();

                    downstream.onNext(t);

                    startTimeout(next);
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(upstream, d);
        }
    }

    /**
     * Passes fallback events straight downstream. It stores the fallback's Disposable in the
     * parent's reference so that the parent's dispose reaches it.
     */
    public static final class ForwardingSubscriber implements DisposableObserver {

        public final DisposableObserver downstream;

        public final AtomicReference upstream;

        public ForwardingSubscriber(DisposableObserver downstream, AtomicReference<Disposable> upstream) {
            this.downstream = downstream;
            this.upstream = upstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.replace(upstream, d);
        }

        @Override
        public void onNext(Object t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }

    /**
     * Captures the index at scheduling time so that onTimeout can tell whether an item has arrived
     * since.
     */
    public static final class TimeoutTask implements Runnable {
        public final TimeoutSupport parent;

        public final long index;

        public TimeoutTask(long index, TimeoutSupport parent) {
            this.index = index;
            this.parent = parent;
        }

        @Override
        public void run() {
            parent.onTimeout(index);
        }

    }

    /**
     * Lets TimeoutTask call back either subscriber type.
     */
    public interface TimeoutSupport {

        void onTimeout(long idx);
    }
}
