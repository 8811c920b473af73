package unnamed;

public final class ViewIds {
    /**
     * Generated view id; it must match the build's resource table.
     */
    public static int viewId = 2131362411;

    private ViewIds() {
    }
}
