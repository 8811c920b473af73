/*
 * Holds string resource ids read by field name, each copied from the generated R when the class
 * initialises; as plain static ints they can be reassigned, and the private constructor stops
 * instantiation.
 */
package unnamed;

/**
 * String resource ids the code reads by name, set from the generated R.
 */
public final class StringResIds {
    public static int aboutTitle = R.string.aboutTitle;
    public static int debugTitleA = R.string.debugTitleA;
    public static int debugTitleB = R.string.debugTitleB;
    public static int defaultTitle = R.string.defaultTitle;
    public static int feedbackTitle = R.string.feedbackTitle;
    public static int fixedTitle = R.string.fixedTitle;
    public static int homeTitle = R.string.homeTitle;
    public static int loadFailed = R.string.loadFailed;
    public static int noAppToOpen = R.string.noAppToOpen;
    public static int notifyTitle = R.string.notifyTitle;
    public static int settingsTitle = R.string.settingsTitle;

    private StringResIds() {
    }
}
