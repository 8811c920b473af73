package unnamed;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Scan events: started, each device seen, and the list seen when the scan ends.
 */
public abstract class BleScanListener {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List scanResultList);

    public void onDeviceDetected(BleDevice bleDevice) {
    }
}
