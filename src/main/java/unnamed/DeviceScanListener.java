/*
 * Callback for scans: onDeviceFound per device model, onError on failure.
 */
package unnamed;

import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity;

public interface DeviceScanListener extends BaseView {

    void onDeviceFound(DeviceScanModelEntity deviceModel);

    void onError(Throwable e);
}
