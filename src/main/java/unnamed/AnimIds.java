package unnamed;

/**
 * Animation resource ids the code reads by name, set from the generated R.
 */
public final class AnimIds {
    public static int slide_down = R.anim.slide_down;
    public static int slide_up = R.anim.slide_up;

    private AnimIds() {
    }
}
