/*
 * Closes a possibly null resource and decides what becomes of a close failure from an earlier
 * throwable.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableUtils {
    public static final void closeQuietly(Closeable closeable, Throwable th) {
        if (closeable != null) {
            // With a pending throwable, a close failure is attached to it as suppressed. Without
            // one, the close failure is rethrown unchanged, whether checked or not.
            if (th != null) {
                try {
                    closeable.close();
                } catch (Throwable th2) {
                    ThrowableUtils.addSuppressed(th, th2);
                }
            } else {
                try {
                    closeable.close();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
