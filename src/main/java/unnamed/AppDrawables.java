package unnamed;

/**
 * Drawable resource ids the code reads by name, set from the generated R.
 */
public final class AppDrawables {
    public static int divider_plan_list = R.drawable.divider_plan_list;

    private AppDrawables() {
    }
}
