package unnamed;

/**
 * Layout resource ids the code reads by name, set from the generated R.
 */
public final class Resources {
    public static int dialogBowlSurplus = R.layout.dialog_bowl_surplus;
    public static int dialogDesiccantTip = R.layout.dialog_desiccant_tip;
    public static int fragmentDeviceConnectSelect = R.layout.fragment_device_connect_select;
    public static int itemDeviceConnectSelect = R.layout.item_device_connect_select;

    private Resources() {
    }
}
