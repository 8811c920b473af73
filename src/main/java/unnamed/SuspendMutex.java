/*
 * Lock built over one atomic state slot: null when free, MutexState.locked() when held, a
 * CancellableContinuation while a caller waits, or MutexState.cancelled() after unlock finds no
 * waiter. tryLock and lock claim the slot by compare-and-set. unlock hands the lock to a stored
 * waiter or leaves the cancelled mark, and wasCancelled reads that mark while setting the state
 * back to locked.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.Volatile;

public final class SuspendMutex extends PoolItem {
    public static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SuspendMutex.class, Object.class, "_state");

    @Volatile
    private volatile Object _state;

    public static final AtomicReferenceFieldUpdater stateUpdater() {
        return STATE_UPDATER;
    }

    @Override
    public boolean tryAcquire(Object param) {
        return tryLock((LockOwner) param);
    }

    @Override
    public Continuation[] tryRelease(Object param) {
        return unlockAndClear((LockOwner) param);
    }

    public boolean tryLock(LockOwner owner) {
        AtomicReferenceFieldUpdater updater_state = STATE_UPDATER;
        // Succeeds only from the free state; a held, waiting or cancelled state returns false.
        return updater_state.compareAndSet(this, null, MutexState.locked());
    }

    public final Object lock(Continuation continuation) {
        CancellableContinuation cont = new CancellableContinuation(CoroutineHelper.interceptedContinuation(continuation), 1);
        cont.initCancellability();
        // The continuation is parked only when the state is exactly locked. Any other state
        // resumes it at once with Unit, so the call does not suspend.
        if (!stateUpdater().compareAndSet(this, MutexState.locked(), cont)) {
            Result.Companion companion = Result.Companion;
            Object ret = Unit.INSTANCE;
            Object result = Result.a(ret);
            cont.resumeWith(result);
        }
        Object coroutineSuspended = CoroutineSuspension.getCoroutineSuspended();
        Object res = cont.getResult();
        if (res == coroutineSuspended) {
            NullChecks.assertNonNull(continuation);
        }
        // Returns the suspension marker when parked, otherwise Unit.
        return res == CoroutineSuspension.getCoroutineSuspended() ? res : Unit.INSTANCE;
    }

    public Continuation[] unlockAndClear(LockOwner owner) {
        STATE_UPDATER.set(this, null);
        return EmptyContinuations.EMPTY;
    }

    public final void unlock() {
        AtomicReferenceFieldUpdater updater = STATE_UPDATER;
        while (true) {
            Object state = updater.get(this);
            if (state == null || state == MutexState.cancelled()) {
                return;
            }
            // Handing off keeps the state locked, so the resumed waiter owns the lock without
            // another compare-and-set.
            if (state != MutexState.locked()) {
                // a waiter is stored: reset the state and resume it
                if (STATE_UPDATER.compareAndSet(this, state, MutexState.locked())) {
                    CancellableContinuation waiter = (CancellableContinuation) state;

                    Result.Companion companion = Result.Companion;
                    Object ret = Unit.INSTANCE;
                    Object result = Result.a(ret);
                    waiter.resumeWith(result);
                    return;
                }
                continue;
            }
            // With no waiter, the cancelled mark is left instead of null, so tryLock keeps failing
            // until unlockAndClear resets the state to null.
            if (STATE_UPDATER.compareAndSet(this, state, MutexState.cancelled())) {
                break;
            }
        }
    }

    public final boolean wasCancelled() {
        AtomicReferenceFieldUpdater updaterstate = STATE_UPDATER;
        Object state = updaterstate.getAndSet(this, MutexState.locked());
        return state == MutexState.cancelled();
    }
}
