package unnamed;

/**
 * Crash reporting hook: a reporter (e.g. BuglyReporter) takes extra data and caught exceptions.
 */
public final class CrashReporting {
    public interface Reporter {
        void putData(String key, String value);

        void reportException(Throwable throwable);
    }

    private CrashReporting() {
    }
}
