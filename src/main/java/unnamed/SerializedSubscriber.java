/*
 * The first caller to find emitting false becomes the emitter and delivers directly to downstream.
 * Concurrent callers append lite-encoded notifications to a queue under this object's lock
 * instead. After delivering, the emitter calls drainQueue, which replays the queued items through
 * test. done is set once, by onError or onComplete, and later signals are dropped; errors are
 * reported globally.
 */
package unnamed;

/**
 * Serializes access to the Subscriber.onXXX methods so that notifications do not happen in a overlapping fashion.
 */
public final class SerializedSubscriber extends WrappableNode implements NotificationQueue.Consumer2 {
    public final WrappableNode downstream;
    public NotificationQueue queue;
    /**
     * Volatile so the unlocked fast-path checks see a terminal flag set under the lock by another
     * thread.
     */
    public volatile boolean done;
    /**
     * Guarded by this object's lock. It is true while one thread owns delivery to downstream.
     */
    public boolean emitting;

    public SerializedSubscriber(WrappableNode downstream) {
        this.downstream = downstream;
    }

    @Override
    public void subscribeActual(DisposableObserver observer) {
        downstream.subscribe(observer);
    }

    @Override
    public boolean test(Object o) {
        // The queue's drain calls this for each stored item. NotificationLite.accept dispatches
        // the item to downstream, and its result is returned to the queue.
        return NotificationLite.accept(o, downstream);
    }

    public void drainQueue() {
        for (;;) {
            NotificationQueue o;
            synchronized (SerializedSubscriber.this) {
                // The queue is taken under the lock and drained outside it, so producers can fill
                // a fresh queue meanwhile. emitting is cleared only when the lock finds no queue,
                // so no enqueued item is left behind.
                o = queue;
                if (o == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }
            o.drain(this);
        }
    }

    @Override
    public void onSubscribe(CancelListener disposable) {
        // Stays true when done is already set, and the incoming disposable is then disposed
        // instead of going downstream.
        boolean cancel = true;
        if (!done) {
            synchronized (SerializedSubscriber.this) {
                if (!done) {
                    if (emitting) {
                        NotificationQueue o = queue;
                        if (o == null) {
                            o = new NotificationQueue(4);
                            queue = o;
                        }
                        // Queued while another thread is emitting, for the emitter's drain to
                        // deliver in order.
                        o.add(NotificationLite.subscription(disposable));
                        return;
                    }
                    emitting = true;
                    cancel = false;
                }
            }
        }
        if (cancel) {
            disposable.dispose();
        } else {
            downstream.onSubscribe(disposable);
            drainQueue();
        }
    }

    @Override
    public void onNext(Object t) {
        if (done) {
            return;
        }
        synchronized (SerializedSubscriber.this) {
            if (done) {
                return;
            }
            if (emitting) {
                NotificationQueue o = queue;
                if (o == null) {
                    o = new NotificationQueue(4);
                    queue = o;
                }
                o.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        // Delivered outside the lock, so other producers queue their items instead of blocking.
        downstream.onNext(t);
        drainQueue();
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            ErrorPlugins.reportError(e);
            return;
        }
        boolean reportError = true;
        synchronized (SerializedSubscriber.this) {
            if (!done) {
                done = true;
                if (emitting) {
                    NotificationQueue o = queue;
                    if (o == null) {
                        o = new NotificationQueue(4);
                        queue = o;
                    }
                    o.setFirst(NotificationLite.error(e));
                    return;
                }
                emitting = true;
                reportError = false;
            }
        }
        // Reached only when another thread set done between the unlocked check and the lock. The
        // error then goes to ErrorPlugins instead of downstream.
        if (reportError) {
            ErrorPlugins.reportError(e);
            return;
        }
        // No drain follows: emitting was false on entry, so the queue is empty, and done now stops
        // new items.
        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (SerializedSubscriber.this) {
            if (done) {
                return;
            }
            done = true;
            if (emitting) {
                NotificationQueue o = queue;
                if (o == null) {
                    o = new NotificationQueue(4);
                    queue = o;
                }
                o.add(NotificationLite.complete());
                return;
            }
            emitting = true;
        }
        // As with onError, no drain is needed, because the queue was empty and done blocks new
        // items.
        downstream.onComplete();
    }

}
