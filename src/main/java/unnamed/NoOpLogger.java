/*
 * A LogSink singleton that discards every message and reports every tag as not loggable.
 */
package unnamed;

public class NoOpLogger implements LogSink {

    public static final NoOpLogger INSTANCE = new NoOpLogger();

    private NoOpLogger() {

    }

    @Override
    public void logMessage(LogTag tag, String message) {

    }

    @Override
    public boolean isLoggable(LogTag tag) {
        // Returns false for every tag, so any isLoggable check against this sink fails.
        return false;
    }

    @Override
    public void logWithArgs(LogTag tag, String formatString, Object... args) {

    }
}
