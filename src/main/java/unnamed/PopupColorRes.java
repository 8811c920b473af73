package unnamed;

/**
 * Colour resource ids the code reads by name, set from the generated R.
 */
public final class PopupColorRes {
    public static int popupBackground = R.color.popupBackground;

    private PopupColorRes() {
    }
}
