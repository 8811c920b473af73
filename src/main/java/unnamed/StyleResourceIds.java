package unnamed;

/**
 * Style resource ids the code reads by name, set from the generated R.
 */
public final class StyleResourceIds {
    public static int bottomDialog = R.style.bottomDialog;
    public static int bottom_dialog = R.style.bottom_dialog;
    public static int common_dialog = R.style.common_dialog;
    public static int dialogStyle = R.style.dialogStyle;
    public static int dialogTheme = R.style.dialogTheme;

    private StyleResourceIds() {
    }
}
