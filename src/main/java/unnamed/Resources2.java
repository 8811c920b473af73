package unnamed;

/**
 * View and tag ids the code reads by name, set from the generated R.
 */
public final class Resources2 {
    public static int actionConnectNext = R.id.actionConnectNext;
    public static int ivDeviceIcon = R.id.ivDeviceIcon;
    public static int recyclerView = R.id.recyclerView;
    public static int tagDeviceEntity = R.id.tagDeviceEntity;
    public static int tvBowlSurplusGrams = R.id.tvBowlSurplusGrams;
    public static int tvDeviceAction = R.id.tvDeviceAction;
    public static int tvDeviceName = R.id.tvDeviceName;

    private Resources2() {
    }
}
