/*
 * Copies a further set of R.id values into static fields named as in R, set once when the class is
 * first used. The fields are not final, so readers get whatever the last assignment left. No name
 * here repeats one in IdRes.
 */
package unnamed;

/**
 * View and tag ids the code reads by name, set from the generated R.
 */
public final class Ids {
    public static int banner = R.id.banner;
    public static int confirmButton = R.id.confirmButton;
    public static int imageUrlTag = R.id.imageUrlTag;
    public static int itemTag = R.id.itemTag;
    public static int ivClose = R.id.ivClose;
    public static int iv_empty = R.id.iv_empty;
    public static int message = R.id.message;
    public static int root_layout = R.id.root_layout;
    public static int rvSettings = R.id.rvSettings;
    public static int rv_notification = R.id.rv_notification;
    public static int tag_position = R.id.tag_position;
    public static int title = R.id.title;
    public static int tv_all_read = R.id.tv_all_read;
    public static int tv_empty = R.id.tv_empty;
    public static int uriTag = R.id.uriTag;

    private Ids() {
    }
}
