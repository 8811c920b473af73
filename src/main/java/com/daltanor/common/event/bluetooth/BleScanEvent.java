/*
 * Listener contract for scan start with a success flag, each device found, and the final device
 * list.
 */
package com.daltanor.common.event.bluetooth;

import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;

import java.util.List;

import unnamed.Event;

public interface BleScanEvent extends Event {

    void onScanning(ScanBleDevice device);

    void onScanFinished(List<ScanBleDevice> bleDeviceList);

    void onScanStarted(boolean success);
}
