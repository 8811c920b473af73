package unnamed;

/**
 * Colour resource ids the code reads by name, set from the generated R.
 */
public final class ColorIds {
    public static int chartLine = R.color.chartLine;
    public static int dividerColor = R.color.dividerColor;
    public static int lib_dark_separator = R.color.lib_dark_separator;
    public static int lib_lively_accent = R.color.lib_lively_accent;
    public static int lib_white = R.color.lib_white;
    public static int normalColor = R.color.normalColor;
    public static int transparent = R.color.transparent;
    public static int warningColor = R.color.warningColor;

    private ColorIds() {
    }
}
