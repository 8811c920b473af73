/*
 * Each draw records the clock time, delegates to the wrapped drawable and makes sure one idle
 * check is pending on the executor. The check runs delayMs later under the instance lock. If more
 * than idleThresholdMs has passed since the last draw it calls the listener; otherwise it
 * schedules itself again. The scheduled flag keeps at most one check queued, and after the
 * listener fires no further check runs until the next draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/** A DelegateDrawable that will call a listener once when there haven't been new frames drawn for a while. */
public class IdleDelayDrawable extends DelegateDrawable {
    public interface IdleListener {
        void onIdle();
    }

    public final Clock2 clock;
    public final ScheduledExecutorService executor;
    public long lastDrawTime;
    public boolean scheduled = false;
    @Nullable
    public IdleListener listener;

    // milliseconds
    public long idleThresholdMs = 2000;
    public long delayMs = 1000;

    public final Runnable checkIdleTask =
            new Runnable() {
                @Override
                public void run() {
                    synchronized (IdleDelayDrawable.this) {
                        // Cleared first so that scheduleIdleCheck below, or a later draw, can
                        // queue a new check.
                        scheduled = false;
                        // Trace with the defaults: a draw happens at 0. The check at 1000 fails
                        // (1000 > 2000 is false), and so does the one at 2000. At 3000 idle holds
                        // and the listener runs.
                        if (isIdle()) {
                            if (listener != null) {
                                listener.onIdle();
                            }
                        } else {
                            scheduleIdleCheck();
                        }
                    }
                }
            };

    private IdleDelayDrawable(
            @Nullable DrawableWrapper drawable,
            @Nullable IdleListener listener,
            Clock2 clock,
            ScheduledExecutorService executor) {
        super(drawable);
        this.listener = listener;
        this.clock = clock;
        this.executor = executor;
    }

    public static DelegateDrawable createWithListener(
            DrawableWrapper drawable,
            @Nullable IdleListener listener,
            Clock2 clock,
            ScheduledExecutorService
                    executor) {
        return new IdleDelayDrawable(drawable, listener, clock, executor);
    }

    /** Creates a DelegateDrawable that uses the wrapped drawable itself as its {@link IdleListener}. */
    public static DelegateDrawable create(
            DrawableWrapper drawable, Clock2 clock, ScheduledExecutorService executor) {
        // The wrapped drawable must implement IdleListener, or this cast throws
        // ClassCastException.
        return createWithListener(drawable, (IdleListener) drawable, clock, executor);
    }

    @Override
    public boolean draw(Drawable parent, Canvas canvas, int drawableNumber) {
        // Time is recorded before delegating, so a long draw counts from its start.
        lastDrawTime = clock.now();
        boolean res = super.draw(parent, canvas, drawableNumber);
        scheduleIdleCheck();
        return res;
    }

    public final boolean isIdle() {
        return (clock.now() - lastDrawTime) > idleThresholdMs;
    }

    public final synchronized void scheduleIdleCheck() {
        if (!scheduled) {
            scheduled = true;
            executor.schedule(checkIdleTask, delayMs, TimeUnit.MILLISECONDS);
        }
    }
}
