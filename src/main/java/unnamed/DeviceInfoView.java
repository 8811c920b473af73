/*
 * View callbacks that render device info, a desiccant router for a device id, and a desiccant
 * reset value.
 */
package unnamed;

import com.daltanor.common.entity.device.DeviceInfoEntity;

public interface DeviceInfoView extends BaseView {

	void renderInfo(DeviceInfoEntity deviceInfoEntity);

	void renderDesiccantRouter(String devId);

	void renderDesiccantReset(int time);
}
