package unnamed;

/**
 * Animation resource ids the code reads by name, set from the generated R.
 */
public final class Anims {
    public static int enter = R.anim.enter;
    public static int exit = R.anim.exit;
    public static int popEnter = R.anim.pop_enter;
    public static int popExit = R.anim.pop_exit;

    private Anims() {
    }
}
