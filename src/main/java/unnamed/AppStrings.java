/*
 * Copies string resource ids from the generated R into same-named static fields, so code can name
 * them through AppStrings. Each field holds an id to pass to a string lookup, not the text itself.
 */
package unnamed;

/**
 * String resource ids the code reads by name, set from the generated R.
 */
public final class AppStrings {
    public static int close_plan_confirm = R.string.close_plan_confirm;
    public static int data_parse_failed = R.string.data_parse_failed;
    public static int delete_plan_confirm = R.string.delete_plan_confirm;
    public static int every_day = R.string.every_day;
    public static int feeding_portions_format = R.string.feeding_portions_format;
    /**
     * getString and isEmpty here are resource ids like the rest, not methods.
     */
    public static int getString = R.string.getString;
    public static int guide_confirm = R.string.guide_confirm;
    public static int isEmpty = R.string.isEmpty;
    public static int load_plan_failed = R.string.load_plan_failed;
    public static int open_plan_confirm = R.string.open_plan_confirm;
    public static int parse_plan_error = R.string.parse_plan_error;
    public static int plan_cycle_not_set = R.string.plan_cycle_not_set;
    public static int plan_empty = R.string.plan_empty;
    public static int request_failed = R.string.request_failed;
    public static int save_failed = R.string.save_failed;
    public static int save_plan_failed = R.string.save_plan_failed;
    public static int save_plan_success = R.string.save_plan_success;
    public static int setting_failed = R.string.setting_failed;
    public static int setting_success = R.string.setting_success;
    public static int title_feeder_plan = R.string.title_feeder_plan;
    public static int title_guide_feeder_plan = R.string.title_guide_feeder_plan;
    /**
     * The seven week_* fields are in alphabetical order, not weekday order, and nothing here links
     * them, so a weekday sequence must be built by name.
     */
    public static int week_fri = R.string.week_fri;
    public static int week_mon = R.string.week_mon;
    public static int week_sat = R.string.week_sat;
    public static int week_sun = R.string.week_sun;
    public static int week_thu = R.string.week_thu;
    public static int week_tue = R.string.week_tue;
    public static int week_wed = R.string.week_wed;

    /**
     * Private constructor: there are no instances, only the static fields.
     */
    private AppStrings() {
    }
}
