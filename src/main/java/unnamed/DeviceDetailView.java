/*
 * Callbacks a presenter uses to update the feeder detail screen: the device with its list rows, a
 * business error, a dispense count, one day's records, child lock and night mode.
 */
package unnamed;

import com.daltanor.common.entity.ItemEntity;
import com.daltanor.common.entity.device.DeviceInfoEntity;
import com.daltanor.lib.http.BizException;

import java.util.List;

/**
 * View callbacks of the feeder detail screen.
 */
public interface DeviceDetailView extends BaseView {

    void renderInfo(DeviceInfoEntity deviceInfo, List<ItemEntity> list);

    void renderError(BizException exception);

    void renderDispense(int count);

    void renderRecord(List<ItemEntity> list);

    void renderChildLock(boolean lock);

    void renderNightMode(boolean enable, String start, String end);
}
