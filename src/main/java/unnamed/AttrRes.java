package unnamed;

/**
 * Theme attribute ids the code reads by name, set from the generated R.
 */
public final class AttrRes {
    public static int buttonHeight = R.attr.buttonHeight;
    public static int buttonStyle = R.attr.buttonStyle;
    public static int dividerColor = R.attr.dividerColor;
    public static int maxWidth = R.attr.maxWidth;
    public static int minWidth = R.attr.minWidth;

    private AttrRes() {
    }
}
