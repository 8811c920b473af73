package unnamed;

/** The React Native bundle code the app needs before a page opens its own route. */
public final class ReactVersions {
    public static final ReactVersions current = new ReactVersions(0);

    private final int minCode;

    private ReactVersions(int minCode) {
        this.minCode = minCode;
    }

    public int minCode() {
        return minCode;
    }
}
