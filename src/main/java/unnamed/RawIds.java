package unnamed;

/**
 * Raw resource ids the code reads by name, set from the generated R.
 */
public final class RawIds {
    public static int feederGuidePour = R.raw.feeder_guide_pour;

    private RawIds() {
    }
}
