/*
 * Callbacks the plan list screen receives: device info, the plan list, a renderEnd signal, and the
 * plan list after an add succeeds.
 */
package unnamed;

import com.daltanor.common.entity.device.DeviceFeederPlanList;
import com.daltanor.common.entity.device.DeviceInfoEntity;

/**
 * View callbacks of the feeding plan list.
 */
public interface PlanListView extends BaseView {

    void renderInfo(DeviceInfoEntity deviceInfo);

    void renderPlanList(DeviceFeederPlanList plans);

    void renderEnd();

    void renderAddSuccess(DeviceFeederPlanList plan);
}
