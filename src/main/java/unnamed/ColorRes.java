/*
 * Holds colour resource ids from the generated R class in static fields, so code reads them
 * through this class. The fields are not final, so a read returns whatever was last assigned,
 * which is the R value unless something reassigns it.
 */
package unnamed;

/**
 * Colour resource ids the code reads by name, set from the generated R.
 */
public final class ColorRes {
    /**
     * These are resource ids, not colour values; pass one to ColorUtils.getColor, which resolves
     * it with ContextCompat against the application context, to get the ARGB int.
     */
    public static int DIVIDER = R.color.DIVIDER;
    public static int TEXT_ERROR = R.color.TEXT_ERROR;
    public static int TEXT_PRIMARY = R.color.TEXT_PRIMARY;
    public static int TEXT_SECONDARY = R.color.TEXT_SECONDARY;
    public static int barGradientEnd = R.color.barGradientEnd;
    public static int barGradientStart = R.color.barGradientStart;
    public static int button_text_disabled = R.color.button_text_disabled;
    public static int button_text_enabled = R.color.button_text_enabled;
    public static int chartBorder = R.color.chartBorder;
    public static int chartFill = R.color.chartFill;
    public static int chartPrimary = R.color.chartPrimary;
    public static int gridLine = R.color.gridLine;
    public static int j = R.color.j;
    public static int k = R.color.k;
    public static int linkHighlight = R.color.linkHighlight;
    public static int linkText = R.color.linkText;
    public static int link_text = R.color.link_text;
    public static int seekBarText = R.color.seekBarText;
    public static int statusAbnormal = R.color.statusAbnormal;
    public static int statusNormal = R.color.statusNormal;
    public static int wheelNormalText = R.color.wheelNormalText;
    public static int wheelSelectedText = R.color.wheelSelectedText;

    /**
     * Private constructor: the class is used only through its static fields.
     */
    private ColorRes() {
    }
}
