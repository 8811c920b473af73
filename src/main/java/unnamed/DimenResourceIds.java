package unnamed;

/**
 * Dimension resource ids the code reads by name, set from the generated R.
 */
public final class DimenResourceIds {
    public static int planItemSpacing = R.dimen.planItemSpacing;

    private DimenResourceIds() {
    }
}
