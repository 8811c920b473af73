package unnamed;

/**
 * Default insets, in pixels, of a fragment's content (left, top, right, bottom).
 */
public final class Dimens {
    public static int INSET_LEFT = 0;
    public static int INSET_TOP = 0;
    public static int INSET_RIGHT = 0;
    public static int INSET_BOTTOM = 0;

    private Dimens() {
    }
}
