package unnamed;

/**
 * Layout of the app upgrade dialog.
 */
public final class Resources3 {
    public static int resourceId7 = R.layout.dialog_upgrade;
}
