package unnamed;

/**
 * Layout resource ids the code reads by name, set from the generated R.
 */
public final class LayoutResIds {
    public static int activityWebView = R.layout.activity_web_view;

    private LayoutResIds() {
    }
}
