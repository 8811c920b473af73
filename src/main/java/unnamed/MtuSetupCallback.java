/*
 * Binds MTU results to the device given at construction. The final single-argument overrides
 * forward to the methods that take the device, whose empty defaults let a subclass override only
 * the results it needs.
 */
package unnamed;

import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;

/** DeviceConnectManager's MTU callback for one ScanBleDevice, plus the notify set-up that follows it. */
public abstract class MtuSetupCallback extends MtuChangeCallback {
    public final ScanBleDevice device;

    public MtuSetupCallback(ScanBleDevice device) {
        this.device = device;
    }

    public void onMtuChanged(ScanBleDevice data, int mtu) {
    }

    public void onSetMTUFailure(ScanBleDevice data, BleError exception) {
    }

    /**
     * The notify methods are not called from this class; whatever code runs the notify set-up
     * calls them.
     */
    public void onSetNotifyComplete(ScanBleDevice data, int mtu) {
    }

    public void onSetNotifyFailure(ScanBleDevice data) {
    }

    @Override
    public final void onMtuChanged(int mtu) {
        onMtuChanged(device, mtu);
    }

    @Override
    public final void onSetMtuFailure(BleError exception) {
        onSetMTUFailure(device, exception);
    }
}
