package unnamed;

/** Reports a caught error or an unexpected state to the log (message parts and throwables). */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Object... parts) {
        Logger.error("report:", parts);
    }

    public static void reportUnexpected() {
        report("unexpected state", new Throwable());
    }
}
