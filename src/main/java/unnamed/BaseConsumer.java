/*
 * Wraps an image-pipeline Consumer so that callbacks arriving after a terminal event are dropped,
 * and passes the rest to abstract hooks. The four callbacks are synchronized on the instance and
 * share the finished flag. Cancellation and failure always set it, while a new result sets it only
 * when its status has bit 1 set. Any Exception thrown by a hook goes to handleException, which
 * logs it by default, so it never reaches the caller.
 */
package unnamed;

import com.facebook.imagepipeline.producers.Consumer;

public abstract class BaseConsumer implements Consumer {
    public boolean finished = false;

    public abstract void doCancel();

    public abstract void doFailure(Throwable throwable);

    public abstract void doNewResult(Object result, int flags);

    /**
     * Bit 1 of the status marks the final result: flags 3 gives true, flags 2 gives false.
     */
    public static boolean isLast(int flags) {
        return (flags & 1) == 1;
    }

    public static boolean isNotLast(int flags) {
        return !isLast(flags);
    }

    public static int booleanToInt(boolean flag) {
        return (flag ? 1 : 0);
    }

    public static boolean intersects(int flags, int other) {
        return (flags & other) != 0;
    }

    /**
     * True only when every bit of other is also set in flags: flags 6 with other 2 is true, with
     * other 3 is false, and other 0 is always true.
     */
    public static boolean containsFlags(int flags, int other) {
        return (flags & other) == other;
    }

    public static int clearFlags(int flags, int other) {
        return flags & (~other);
    }

    @Override
    public synchronized void onCancellation() {
        if (finished) {
            return;
        }

        finished = true;

        try {
            doCancel();
        } catch (Exception exception) {
            handleException(exception);
        }
    }

    @Override
    public synchronized void onNewResult(Object newResult, int status) {
        if (finished) {
            return;
        }

        // Set before the hook runs, so the final result is delivered once and any later callback,
        // including a reentrant one made by the hook on the same thread, is ignored.
        finished = isLast(status);

        try {
            doNewResult(newResult, status);
        } catch (Exception exception) {
            handleException(exception);
        }
    }

    @Override
    public synchronized void onProgressUpdate(float progress) {
        if (finished) {
            return;
        }

        try {
            handleProgress(progress);
        } catch (Exception exception) {
            handleException(exception);
        }
    }

    /**
     * Does nothing by default; subclasses override it, and it is only reached while finished is
     * false.
     */
    public void handleProgress(float progress) {
    }

    public void handleException(Exception exception) {
        ExceptionLogger.error(getClass(), "unhandled exception", exception);
    }

    @Override
    public synchronized void onFailure(Throwable throwable) {
        if (finished) {
            return;
        }

        finished = true;

        try {
            doFailure(throwable);
        } catch (Exception exception) {
            handleException(exception);
        }
    }
}
