package unnamed;

/**
 * Colour resource ids the code reads by name, set from the generated R.
 */
public final class Colors {
    public static int bannerPlaceholder = R.color.bannerPlaceholder;
    public static int defaultText = R.color.defaultText;
    public static int indicatorNormal = R.color.indicatorNormal;
    public static int indicatorSelected = R.color.indicatorSelected;
    public static int page_background = R.color.page_background;
    public static int schemeColor = R.color.schemeColor;

    private Colors() {
    }
}
