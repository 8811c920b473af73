package unnamed;

/**
 * Colour resource ids the code reads by name, set from the generated R.
 */
public final class TabColors {
    public static int labelColor = R.color.labelColor;

    private TabColors() {
    }
}
