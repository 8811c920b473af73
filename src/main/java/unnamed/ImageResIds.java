package unnamed;

/**
 * Icon ids of the mine page's rows, set from the generated R.
 */
public final class ImageResIds {
    public static int iconFeedback = R.drawable.ic_mine_feedback;
    public static int iconAbout = R.drawable.ic_mine_about;
    public static int iconNotify = R.drawable.ic_mine_notify;
    public static int iconHome = R.drawable.ic_mine_home;

    private ImageResIds() {
    }
}
