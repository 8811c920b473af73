package unnamed;

import com.daltanor.common.entity.device.DeviceInfoEntity;

/**
 * View callbacks of the food limit screen.
 */
public interface DeviceLimitView extends BaseView {

    void renderInfo(DeviceInfoEntity deviceInfo);

    void renderLimit(boolean enable, int value);
}
