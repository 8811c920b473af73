/*
 * Keeps two registries of DeviceHandle objects keyed by string: devices found while scanning and
 * devices created on connection. Every method locks the instance, so adds, lookups, removals and
 * the release or disconnect sweeps never interleave. Handles are released or disconnected before
 * their map is emptied.
 */
package unnamed;

import com.clj.fastble.data.BleDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// 管理设备连接
public class BleDeviceManager {

    /**
     * Its capacity is taken from DeviceConnectManager's max size at construction.
     */
    public final DeviceMap scannedDevices = new DeviceMap(DeviceConnectManager.getInstance().getMaxSize());
    public final HashMap connectedDevices = new HashMap<>();

    public synchronized void addScanned(DeviceHandle scannedDevice) {
        if (scannedDevice == null) return;

        // A key that is already present keeps its first handle; a later handle with the same key
        // is dropped, not swapped in.
        if (!scannedDevices.containsKey(scannedDevice.getKey())) {
            scannedDevices.put(scannedDevice.getKey(), scannedDevice);
        }
    }

    public synchronized DeviceHandle createConnected(BleDevice bleDevice) {
        // A new handle is built and returned on every call. When the key already exists, the map
        // keeps the earlier handle, so the returned one may not be the stored one.
        DeviceHandle connectedDevice = new DeviceHandle(bleDevice);
        if (!connectedDevices.containsKey(connectedDevice.getKey())) {
            connectedDevices.put(connectedDevice.getKey(), connectedDevice);
        }
        return connectedDevice;
    }

    public synchronized void clearAll() {
        Set<java.util.Map.Entry<String, DeviceHandle>> scannedDeviceSet = scannedDevices.entrySet();
        for (Map.Entry<String, DeviceHandle> entry : scannedDeviceSet) {
            entry.getValue().release();
        }
        scannedDevices.clear();

        Set<Map.Entry<String, DeviceHandle>> entrySet = connectedDevices.entrySet();
        for (Map.Entry<String, DeviceHandle> entry : entrySet) {
            entry.getValue().release();
        }
        connectedDevices.clear();
    }

    public synchronized void disconnectDevice(BleDevice bleDevice) {
        // isScanned and findScanned take the same reentrant lock again, so the entry cannot vanish
        // between the check and the lookup.
        if (isScanned(bleDevice)) {
            findScanned(bleDevice).disconnect();
        }
    }

    public synchronized void clearScanned() {
        Set<java.util.Map.Entry<String, DeviceHandle>> scannedDeviceSet = scannedDevices.entrySet();
        for (Map.Entry<String, DeviceHandle> entry : scannedDeviceSet) {
            // Unlike clearAll, this disconnects scanned handles instead of releasing them, and it
            // leaves connected devices in place.
            entry.getValue().disconnect();
        }
        scannedDevices.clear();
    }

    public DeviceHandle findScanned(BleDevice bleDevice) {
        synchronized (this) {
            return bleDevice != null && scannedDevices.containsKey(bleDevice.b()) ? (DeviceHandle) scannedDevices.get(bleDevice.b()) : null;
        }
    }

    public synchronized boolean isScanned(BleDevice bleDevice) {
        return bleDevice != null ? scannedDevices.containsKey(bleDevice.b()) : false;
    }

    public synchronized void removeScanned(DeviceHandle scannedDevice) {
        if (scannedDevice != null) {
            if(scannedDevices.containsKey(scannedDevice.getKey())) {
                scannedDevices.remove(scannedDevice.getKey());
            }
        }
    }

    public synchronized void removeConnected(DeviceHandle connectedDevice) {
        if (connectedDevice == null) return;

        if (connectedDevices.containsKey(connectedDevice.getKey())) {
            connectedDevices.remove(connectedDevice.getKey());
        }
    }

}
