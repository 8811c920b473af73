package unnamed;

/**
 * Array resource ids the code reads by name, set from the generated R.
 */
public final class AppArrays {
    public static int default_diet_tag_names = R.array.default_diet_tag_names;

    private AppArrays() {
    }
}
