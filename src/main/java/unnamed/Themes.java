package unnamed;

/**
 * Style resource ids the code reads by name, set from the generated R.
 */
public final class Themes {
    public static int defaultTheme = R.style.defaultTheme;

    private Themes() {
    }
}
