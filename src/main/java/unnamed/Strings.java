package unnamed;

/**
 * String resource ids the code reads by name, set from the generated R.
 */
public final class Strings {
    public static int all_read_success = R.string.all_read_success;
    public static int clearCache = R.string.clearCache;
    public static int device_not_found = R.string.device_not_found;
    public static int notification_title = R.string.notification_title;

    private Strings() {
    }
}
