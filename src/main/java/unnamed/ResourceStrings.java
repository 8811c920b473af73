package unnamed;

/**
 * String resource ids the code reads by name, set from the generated R.
 */
public final class ResourceStrings {
    public static int formatString = R.string.formatString;
    public static int getString = R.string.getString;

    private ResourceStrings() {
    }
}
