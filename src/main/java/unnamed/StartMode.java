/*
 * Lists four start modes. startCoroutine passes block, receiver and completion to the starter for
 * the current mode, except that LAZY starts nothing there. isLazy tests for LAZY.
 */
package unnamed;

public enum StartMode {
    DEFAULT,

    LAZY,

    ATOMIC,

    UNDISPATCHED;

    /**
     * Builds a new array on each call, in declaration order.
     */
    public static final StartMode[] allValues() {
        return new StartMode[] {DEFAULT, LAZY, ATOMIC, UNDISPATCHED};
    }


    public final void startCoroutine(xh2 block, Object receiver, ol0 completion) {
        switch (this) {
            case DEFAULT:
                CoroutineStartersKt.startDefault(block, receiver, completion, null, 4, null);
                break;
            case ATOMIC:
                AtomicStart.start(block, receiver, completion);
                break;
            case UNDISPATCHED:
                UndispatchedStart.start(block, receiver, completion);
            case LAZY:
                break;
            default:
                SwitchErrors.unmatched();
                break;
        }

    }

    public final boolean isLazy() {
        return this == LAZY;
    }
}
