package unnamed;

/**
 * Style resource ids the code reads by name, set from the generated R.
 */
public final class StyleRes {
    public static int bottomSheetDialog = R.style.bottomSheetDialog;
    public static int loadingDialog = R.style.loadingDialog;

    private StyleRes() {
    }
}
