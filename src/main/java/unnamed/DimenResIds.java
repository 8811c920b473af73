package unnamed;

/**
 * Dimension resource ids the code reads by name, set from the generated R.
 */
public final class DimenResIds {
    public static int space = R.dimen.space;

    private DimenResIds() {
    }
}
