package unnamed;

/**
 * Drawable resource ids the code reads by name, set from the generated R.
 */
public final class Drawables {
    public static int divider_line = R.drawable.divider_line;

    private Drawables() {
    }
}
