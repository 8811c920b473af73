/*
 * Copies R.layout ids into static fields, named either as in R or in camel case, set once when the
 * class is first used. The fields are not final, so code that inflates a layout through them gets
 * whatever value they hold at that moment.
 */
package unnamed;

/**
 * Layout resource ids the code reads by name, set from the generated R.
 */
public final class LayoutIds {
    /**
     * The upper-case names keep the spelling their callers read, while each maps to a lower-case R
     * layout.
     */
    public static int EMPTY_LAYOUT = R.layout.empty_layout;
    public static int LOAD_MORE_LAYOUT = R.layout.load_more_layout;
    public static int NO_MORE_LAYOUT = R.layout.no_more_layout;
    /**
     * Camel-case names such as activityDeviceFeederLimit map to the snake-case resource made of
     * the same words.
     */
    public static int activityDeviceFeederLimit = R.layout.activity_device_feeder_limit;
    public static int activity_device_info = R.layout.activity_device_info;
    public static int activity_device_settings = R.layout.activity_device_settings;
    public static int commonMessageDialog = R.layout.common_message_dialog;
    public static int deviceFaultDialog = R.layout.device_fault_dialog;
    public static int dialog_bowl_margin = R.layout.dialog_bowl_margin;
    public static int dialog_mode_settings_layout = R.layout.dialog_mode_settings_layout;
    public static int dialog_power = R.layout.dialog_power;
    public static int faultPageItem = R.layout.fault_page_item;
    public static int fragment_device_list = R.layout.fragment_device_list;
    public static int item_device_list = R.layout.item_device_list;
    public static int item_device_setting_head = R.layout.item_device_setting_head;
    public static int item_device_setting_normal = R.layout.item_device_setting_normal;
    public static int item_empty = R.layout.item_empty;
    /**
     * wifiActionItem and wifiListItem are two separate layouts, each with its own id.
     */
    public static int wifiActionItem = R.layout.wifi_action_item;
    public static int wifiListItem = R.layout.wifi_list_item;
    public static int workRecordItem = R.layout.work_record_item;

    private LayoutIds() {
    }
}
