/*
 * Holds view id resources as mutable static ints, some as fixed literals and some copied from the
 * generated R class when the class loads.
 */
package unnamed;

public final class ViewResIds {
    public static int resId1 = 2131362481;
    public static int resId2 = 2131362847;
    public static int resId3 = 2131363381;
    public static int resId4 = 2131363501;
    public static int resId5 = 2131363682;
    public static int resId6 = 2131363974;
    public static int resId7 = 2131364091;

    // Names the code reads, set from the generated R.
    public static int backBtn = R.id.backBtn;
    public static int errorUrlTag = R.id.errorUrlTag;
    public static int llError = R.id.llError;
    public static int refreshLayout = R.id.refreshLayout;
    public static int topBar = R.id.topBar;
    public static int tvError = R.id.tvError;
    public static int webView = R.id.webView;

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private ViewResIds() {}
}
