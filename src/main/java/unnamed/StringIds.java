/*
 * Holds the string resource ids this code looks up by field name, each copied from the generated R
 * when the class is first used. The fields are plain static ints, not constants, so a caller
 * reading a field gets whatever it holds at that moment; reassigning one changes every later
 * lookup but leaves R itself untouched. The private constructor keeps the class from being
 * instantiated.
 */
package unnamed;

/**
 * String resource ids the code reads by name, set from the generated R.
 */
public final class StringIds {
    /**
     * Each value is an id to hand to a resource or string lookup, not the text itself. The field
     * names mirror their R entries one to one, so renaming a resource means renaming the R
     * reference here as well.
     */
    public static int child_lock = R.string.child_lock;
    public static int defaultNickname = R.string.defaultNickname;
    public static int delete_device = R.string.delete_device;
    public static int delete_device_message = R.string.delete_device_message;
    public static int delete_device_title = R.string.delete_device_title;
    public static int device_help = R.string.device_help;
    public static int device_name = R.string.device_name;
    public static int device_name_empty = R.string.device_name_empty;
    public static int device_name_too_long = R.string.device_name_too_long;
    public static int device_reset = R.string.device_reset;
    public static int device_settings_title = R.string.device_settings_title;
    public static int device_share = R.string.device_share;
    public static int feed_adjust = R.string.feed_adjust;
    public static int feed_limit = R.string.feed_limit;
    public static int feederFoodLimitTitle = R.string.feederFoodLimitTitle;
    public static int feederFoodLimitValue = R.string.feederFoodLimitValue;
    public static int firmware_upgrade = R.string.firmware_upgrade;
    public static int intervalHalf = R.string.intervalHalf;
    public static int intervalOne = R.string.intervalOne;
    public static int intervalOneAndHalf = R.string.intervalOneAndHalf;
    public static int intervalTwo = R.string.intervalTwo;
    public static int intervalUnit = R.string.intervalUnit;
    public static int loadingMessage = R.string.loadingMessage;
    public static int loadingTitle = R.string.loadingTitle;
    public static int nickname_empty = R.string.nickname_empty;
    public static int nickname_too_long = R.string.nickname_too_long;
    public static int night_mode = R.string.night_mode;
    public static int night_mode_time = R.string.night_mode_time;
    public static int notify_badge_overflow = R.string.notify_badge_overflow;
    public static int parseFailed = R.string.parseFailed;
    public static int pour_food = R.string.pour_food;
    public static int requestErrorFormat = R.string.requestErrorFormat;
    /**
     * The same R entry is also read by StringResourceIds.requestFailed, so both fields hold an
     * equal id.
     */
    public static int requestFailed = R.string.requestFailed;
    public static int statusNotReady = R.string.statusNotReady;
    public static int tt_status_amount_drink = R.string.tt_status_amount_drink;
    public static int tt_status_amount_food = R.string.tt_status_amount_food;
    public static int tt_status_humidity = R.string.tt_status_humidity;
    public static int tt_status_temperature = R.string.tt_status_temperature;
    public static int unshare_device = R.string.unshare_device;
    public static int unshare_device_message = R.string.unshare_device_message;
    public static int unshare_device_title = R.string.unshare_device_title;

    /**
     * These five follow the same pattern as the block above; setting them apart only groups them
     * in the source and has no effect at run time.
     */
    public static int child_lock_desc = R.string.child_lock_desc;
    public static int feed_limit_desc = R.string.feed_limit_desc;
    public static int firmware_latest = R.string.firmware_latest;
    public static int night_mode_desc = R.string.night_mode_desc;
    public static int wifi_name = R.string.wifi_name;
    private StringIds() {
    }
}
