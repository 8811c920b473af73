/*
 * Subscribes to a source again after errors, up to a count and while a predicate accepts the
 * error. subscribeActual gives the downstream a SequentialDisposable and then starts
 * RetrySubscriber. Each new upstream disposable goes into that shared arbiter. Each accepted error
 * runs subscribeNext again.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicInteger;

public final class ObservableRetryPredicate extends AbstractObservable {
  public final ErrorPredicate predicate;
  public final long times;

  public ObservableRetryPredicate(UpstreamObservable upstream, long count, ErrorPredicate predicate) {
    super(upstream);
    this.predicate = predicate;
    this.times = count;
  }

  @Override
  public void subscribeActual(DisposableObserver observer) {
    SequentialDisposable sequentialDisposable = new SequentialDisposable();
    observer.onSubscribe(sequentialDisposable);

    RetrySubscriber retrySubscriber = new RetrySubscriber(
        observer, times, predicate, sequentialDisposable, source);
    retrySubscriber.subscribeNext();
  }

  /**
   * The inherited int value counts pending subscribe requests, so only one thread runs the loop at
   * a time.
   */
  public static final class RetrySubscriber extends AtomicInteger implements DisposableObserver {

    private static final long serialVersionUID = -7098360935104053232L;
    public final DisposableObserver downstream;
    public final SequentialDisposable arbiter;
    public final ApiResultSingle source;
    public final ErrorPredicate predicate;
    public long remaining;

    public RetrySubscriber(DisposableObserver observer,
        long count,
        ErrorPredicate predicate,
        SequentialDisposable sd,
        ApiResultSingle source) {
      this.downstream = observer;
      this.arbiter = sd;
      this.source = source;
      this.predicate = predicate;
      this.remaining = count;
    }

    public void subscribeNext() {
      // Only the call that moves the counter from 0 runs the loop. Calls that arrive meanwhile
      // raise the count, and the loop subscribes again for them instead of recursing.
      if (getAndIncrement() == 0) {
        int missed = 1;
        for (; ; ) {
          if (arbiter.isDisposed()) {
            return;
          }

          source.subscribe(this);

          // Subtracts the requests already handled, and a nonzero result means more arrived during
          // subscribe.
          missed = addAndGet(-missed);
          if (missed == 0) {
            break;
          }
        }
      }
    }

    @Override public void onComplete() {
      downstream.onComplete();
    }

    @Override public void onError(Throwable t) {
      long remaining = this.remaining;
      // Long.MAX_VALUE means unlimited retries and is never decremented.
      if (remaining != Long.MAX_VALUE) {
        this.remaining = remaining - 1;
      }
      // The check uses the value from before the decrement. With count 2 there are two retries,
      // and the third error goes downstream.
      if (remaining == 0) {
        downstream.onError(t);
        return;
      }

      boolean shouldRetry;
      try {
        shouldRetry = predicate.test(t);
      } catch (Throwable e) {
        // Fatal errors are rethrown. Otherwise a predicate that throws ends the sequence with both
        // errors combined.
        Exceptions.throwIfFatal(e);
        downstream.onError(new CompositeException(t, e));
        return;
      }

      if (!shouldRetry) {
        downstream.onError(t);
        return;
      }

      subscribeNext();
    }

    @Override public void onNext(Object t) {
      downstream.onNext(t);
    }

    @Override public void onSubscribe(CancelListener d) {
      // Each new upstream subscription is stored in the shared arbiter, whose disposal the loop
      // checks before subscribing again.
      arbiter.update(d);
    }
  }
}
