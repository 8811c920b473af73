package unnamed;

/**
 * View ids of the app upgrade dialog.
 */
public final class ViewIds2 {
    public static int bannerId = R.id.iv_upgrade_close;
    public static int updateButtonId = R.id.btn_upgrade;
    public static int skipButtonId = R.id.btn_upgrade_skip;
    public static int contentTextId = R.id.tv_upgrade_content;
}
