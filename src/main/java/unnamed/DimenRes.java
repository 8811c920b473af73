/*
 * Holds dimension resource ids copied from R when the class loads. The fields are public and not
 * final, so a caller can point a name at another dimension at runtime; each holds an id, not a
 * pixel size, and must be resolved through Resources.
 */
package unnamed;

/**
 * Dimension resource ids the code reads by name, set from the generated R.
 */
public final class DimenRes {
    public static int DEFAULT_TEXT_SIZE = R.dimen.DEFAULT_TEXT_SIZE;
    public static int MESSAGE_TEXT_SIZE = R.dimen.MESSAGE_TEXT_SIZE;
    public static int TEXT_SIZE_SECTION = R.dimen.TEXT_SIZE_SECTION;
    public static int TITLE_TEXT_SIZE = R.dimen.TITLE_TEXT_SIZE;
    public static int axisTextSize = R.dimen.axisTextSize;
    public static int buttonTextSize = R.dimen.buttonTextSize;
    public static int d = R.dimen.d;
    public static int defaultTextSize = R.dimen.defaultTextSize;
    public static int seekBarTextSize = R.dimen.seekBarTextSize;
    public static int textSize = R.dimen.textSize;
    public static int wheelNormalTextSize = R.dimen.wheelNormalTextSize;
    public static int wheelSelectedTextSize = R.dimen.wheelSelectedTextSize;

    private DimenRes() {
    }
}
