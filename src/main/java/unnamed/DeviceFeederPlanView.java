/*
 * View contract for showing a feeder plan list, and a success result carrying integers and a
 * reason string.
 */
package unnamed;

import com.daltanor.common.entity.device.DeviceFeederPlanList;

import java.util.List;

public interface DeviceFeederPlanView extends BaseView {
    void renderPlanList(DeviceFeederPlanList list);

    void renderSuccess(List<Integer> list, String reason);
}
