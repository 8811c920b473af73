/*
 * Passes an uncaught coroutine exception to each registered handler in turn. A handler that throws
 * ExceptionSuccessfullyProcessed ends the process with nothing reported. Any other handler failure
 * is merged with the original exception and reported, and the next handler still runs. After the
 * handlers, the context is attached as a suppressed diagnostic and the original exception is
 * reported.
 */
package unnamed;

import java.util.Collection;

import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed;

public abstract class CoroutineExceptionHelper {

    public static final void handleUncaughtException(CoroutineContext context, Throwable exception) {
        for (ExceptionHandler handler : (Collection<ExceptionHandler>) ExceptionHandlerRegistry.getHandlers()) {
            try {
                // never runs; lets Java catch the checked exception thrown from Kotlin code
                if (false) {
                    throw (ExceptionSuccessfullyProcessed) null;
                }
                handler.handleException(context, exception);
            } catch (ExceptionSuccessfullyProcessed e) {
                return;
            } catch (Throwable th) {
                ExceptionHandlerRegistry.report(ExceptionMerger.merge(exception, th));
            }
        }
        try {
            // A failure while attaching is ignored so the final report still happens.
            ThrowableUtils.addSuppressed(exception, new DiagnosticCoroutineContextException(context));
        } catch (Throwable th2) {
        }
        ExceptionHandlerRegistry.report(exception);
    }
}
