/*
 * Holds color resource ids as mutable static ints, some as fixed literals and some copied from the
 * generated R class when the class loads.
 */
package unnamed;

public final class ColorResIds {
    public static int resId1 = 2131100712;
    public static int resId2 = 2131100721;
    public static int resId3 = 2131100723;
    public static int resId4 = 2131100724;
    public static int resId5 = 2131100728;

    // Names the code reads, set from the generated R.
    public static int NAVIGATION_BAR = R.color.NAVIGATION_BAR;
    public static int bottomSheetSeparator = R.color.bottomSheetSeparator;
    public static int refreshColor = R.color.refreshColor;

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private ColorResIds() {}
}
