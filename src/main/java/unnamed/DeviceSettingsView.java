/*
 * Callbacks a presenter uses on the feeder settings screen: deletion done, a new name, the device
 * with its rows, and the night mode and child lock states.
 */
package unnamed;

import com.daltanor.common.entity.ItemEntity;
import com.daltanor.common.entity.device.DeviceInfoEntity;

import java.util.List;

/**
 * View callbacks of the feeder settings screen.
 */
public interface DeviceSettingsView extends BaseView {

    void renderDelete();

    void renderName(String deviceName);

    void renderInfo(DeviceInfoEntity deviceInfo, List<ItemEntity> list);

    void renderNightMode(boolean enable, String start, String end);

    void renderChildLock(boolean lock);
}
