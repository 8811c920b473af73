package unnamed;

/**
 * View and tag ids the code reads by name, set from the generated R.
 */
public final class TagIds {
    public static int hasNewTag = R.id.hasNewTag;
    public static int visibleTag = R.id.visibleTag;

    private TagIds() {
    }
}
