package unnamed;

import com.daltanor.common.entity.device.DeviceInfoEntity;

/**
 * View callbacks of the firmware upgrade screen.
 */
public interface DeviceUpgradeView extends BaseView {

    void renderDeviceInfo(DeviceInfoEntity info, String currentVersion, String latestVersion);

    void renderError(Throwable throwable);

    void renderUpgrade(int progressValue);
}
