package unnamed;

/**
 * Strings of the app upgrade dialog.
 */
public final class ExtraStrings {
    public static int forceUpgradeToast = R.string.home_force_upgrade_toast;
}
