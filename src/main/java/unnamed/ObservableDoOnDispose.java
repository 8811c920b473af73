/*
 * Wraps a source so each subscriber gets an OnDisposeObserver in between. That observer's
 * AtomicBoolean is its disposed flag. Once the flag is set, onNext and onComplete are dropped and
 * errors go to ErrorPlugins instead of downstream. The first dispose call hands a task to the
 * onDispose action, and that task later disposes the upstream, so onSubscribe must have stored the
 * upstream by the time it runs.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ObservableDoOnDispose extends AbstractObservable {
    public final DisposeAction onDispose;

    public ObservableDoOnDispose(ApiResultSingle source, DisposeAction onDispose) {
        super(source);
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(DisposableObserver observer) {
        this.source.subscribe(new OnDisposeObserver(observer, this.onDispose));
    }


    /**
     * The AtomicBoolean value is the disposed flag, false until the first dispose call.
     */
    public static final class OnDisposeObserver extends AtomicBoolean implements DisposableObserver, CancelListener {
        private static final long serialVersionUID = 1015244841293359600L;
        public final DisposableObserver downstream;
        public final DisposeAction onDispose;
        public CancelListener upstream;


        public OnDisposeObserver(DisposableObserver downstream, DisposeAction onDispose) {
            this.downstream = downstream;
            this.onDispose = onDispose;
        }

        @Override
        public void dispose() {
            // With compareAndSet, only the first of repeated or concurrent dispose calls schedules
            // the task.
            if (compareAndSet(false, true)) {
                this.onDispose.schedule(new DisposeTask());
            }
        }


        public final class DisposeTask implements Runnable {
            @Override
            public void run() {
                // Reads the upstream that onSubscribe stored, so this depends on a successful
                // onSubscribe having happened first.
                OnDisposeObserver.this.upstream.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }

        @Override
        public void onComplete() {
            if (!get()) {
                this.downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            // After disposal the error is not sent downstream; ErrorPlugins.onError receives it so
            // it is not lost.
            if (get()) {
                ErrorPlugins.onError(e);
            } else {
                this.downstream.onError(e);
            }
        }

        @Override
        public void onNext(Object value) {
            if (!get()) {
                this.downstream.onNext(value);
            }
        }

        @Override
        public void onSubscribe(CancelListener d) {
            // The new upstream is stored, and this wrapper passed downstream as its disposable,
            // only when DisposableHelper.validate accepts it.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }
    }
}
