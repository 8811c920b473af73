package unnamed;

public abstract class NoOp {
    /**
     * A nothing operation.
     */
    public static void doNothing() {
        // No Operation
    }
}
