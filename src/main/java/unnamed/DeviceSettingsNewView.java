package unnamed;

/**
 * View callbacks of the settings screens that delete a device (water settings, video feeder settings).
 */
public interface DeviceSettingsNewView extends BaseView {

    void renderDelete();
}
