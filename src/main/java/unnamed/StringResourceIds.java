/*
 * Holds string resource ids read by field name, each copied from the generated R at class
 * initialisation. Upper-case and camel-case names sit side by side because each field repeats its
 * R entry name exactly, so the field name is also the one to search for in the resource files.
 */
package unnamed;

/**
 * String resource ids the code reads by name, set from the generated R.
 */
public final class StringResourceIds {
    public static int BAD_REQUEST_MESSAGE = R.string.BAD_REQUEST_MESSAGE;
    public static int BLUETOOTH_PERMISSION_TITLE = R.string.BLUETOOTH_PERMISSION_TITLE;
    public static int CALENDAR_PERMISSION_TITLE = R.string.CALENDAR_PERMISSION_TITLE;
    public static int CAMERA_PERMISSION_TITLE = R.string.CAMERA_PERMISSION_TITLE;
    public static int DEFAULT_TITLE = R.string.DEFAULT_TITLE;
    public static int DEFAULT_TOP_BAR_TITLE = R.string.DEFAULT_TOP_BAR_TITLE;
    public static int INVALID_DOWNLOAD_URL = R.string.INVALID_DOWNLOAD_URL;
    public static int LOCATION_PERMISSION_TITLE = R.string.LOCATION_PERMISSION_TITLE;
    public static int NOTIFICATION_PERMISSION_TITLE = R.string.NOTIFICATION_PERMISSION_TITLE;
    public static int PROGRESS_TEXT = R.string.PROGRESS_TEXT;
    public static int STORAGE_PERMISSION_TITLE = R.string.STORAGE_PERMISSION_TITLE;
    public static int bleNotifyFailed = R.string.bleNotifyFailed;
    public static int choose_image = R.string.choose_image;
    public static int cipherConfig = R.string.cipherConfig;
    public static int f = R.string.f;
    public static int notificationContent = R.string.notificationContent;
    public static int notificationTitle = R.string.notificationTitle;
    public static int periodWeekDefault = R.string.periodWeekDefault;
    /**
     * Reads the same R entry as StringIds.requestFailed, so the two classes hand out an equal id
     * for it.
     */
    public static int requestFailed = R.string.requestFailed;
    public static int request_timeout = R.string.request_timeout;

    private StringResourceIds() {
    }
}
