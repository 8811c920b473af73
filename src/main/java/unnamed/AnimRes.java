package unnamed;

/**
 * Animation resource ids the code reads by name, set from the generated R.
 */
public final class AnimRes {
    public static int q = R.anim.q;
    public static int r = R.anim.r;

    private AnimRes() {
    }
}
