package unnamed;

/**
 * Array resource ids the code reads by name, set from the generated R.
 */
public final class StringArrayRes {
    public static int a = R.array.a;
    public static int alarm_str_week_simple = R.array.alarm_str_week_simple;
    public static int c = R.array.c;
    public static int mealNames = R.array.mealNames;
    public static int mealTagNames = R.array.mealTagNames;

    private StringArrayRes() {
    }
}
