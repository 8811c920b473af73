/*
 * The success check runs on the completing thread, while the callback runs later on the executor,
 * holding the instance lock.
 */
package unnamed;

import java.util.concurrent.Executor;

/*
 * Forwards the result of a successful, non-cancelled operation to a success listener on the given executor.
 */
public final class SuccessDispatchingListener
implements CompletionListener {
    /**
     * Final, so every queued runnable synchronizes on the same object.
     */
    public final Object lock;
    public SuccessListener listener;
    public Executor executor;

    public SuccessDispatchingListener(Executor executor, SuccessListener listener) {
        this.lock = new Object();
        this.listener = listener;
        this.executor = executor;
    }

    /**
     * The anonymous runnable reaches the owner's fields through these static accessors.
     */
    public static Object getLock(SuccessDispatchingListener owner) {
        return owner.lock;
    }

    public static SuccessListener getListener(SuccessDispatchingListener owner) {
        return owner.listener;
    }

    @Override
    public final void onComplete(final AsyncOperation task) {
        // Failed or cancelled tasks return here without queuing anything.
        if (!task.isSuccessful()) return;
        if (task.isCanceled()) return;
        this.executor.execute(new Runnable(){

            @Override
            public final void run() {
                // The null check and the call share one lock, so code that swaps the listener
                // under this lock cannot change it in between.
                synchronized (SuccessDispatchingListener.getLock(SuccessDispatchingListener.this)) {
                    if (SuccessDispatchingListener.getListener(SuccessDispatchingListener.this) != null) {
                        SuccessDispatchingListener.getListener(SuccessDispatchingListener.this).onSuccess(task.getResult());
                    }
                }
            }
        });
    }

}
