/*
 * Contract for an error handler with a callback, cancellation state and transformation steps, one
 * of which suspends through a Kotlin Continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ErrorHandler {
    void setCallback(BooleanCallback callback);

    Object transform(Object transformation);

    Object continueWith(Object transformation, Continuation continuation);

    boolean handleError(Throwable e);

    boolean isCancelled();

    abstract class Helpers {
        /**
         * Applies default arguments for handleError. A non-null defaultCancel always throws, and
         * when bit 0 of defaultsMask is set the throwable is replaced by null. Mask 1 calls
         * handleError(null), while mask 0 or 2 passes e through unchanged.
         */
        public static boolean handleErrorWithDefaults(ErrorHandler errorHandler, Throwable e, int defaultsMask, Object defaultCancel) {
            if (defaultCancel == null) {
                if ((defaultsMask & 1) != 0) {
                    e = null;
                }
                return errorHandler.handleError(e);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
        }
    }
}
