package unnamed;

/**
 * Theme of the app upgrade dialog.
 */
public final class DialogStyles {
    public static int upgradeDialogStyle = R.style.HomeUpgradeDialog;
}
