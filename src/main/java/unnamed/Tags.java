package unnamed;

/**
 * View and tag ids the code reads by name, set from the generated R.
 */
public final class Tags {
    public static int POSITION = R.id.POSITION;

    private Tags() {
    }
}
