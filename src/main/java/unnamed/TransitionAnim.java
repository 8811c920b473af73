package unnamed;

/**
 * Activity transition animations used when the launcher hands over (0 = none).
 */
public final class TransitionAnim {
    public static final int NONE = 0;
    public static final int ENTRY = android.R.anim.fade_out;

    private TransitionAnim() {
    }
}
