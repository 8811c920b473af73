/*
 * Sends car commands to a scanned BLE device through the BLE executor taken from AppTools. Each
 * command is a URI with an optional parameter map, and the device's reply comes back as a String
 * Observable.
 */
package unnamed;

import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;
import com.daltanor.common.tools.AppTools;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Commands of the BLE car (ca12): side powers, mode, call and info, sent to the car over BLE.
 */
public class ControllerApi {
    /**
     * Fetched once, when this object is created.
     */
    private final BleConnector ble = AppTools.getNetworkHolder().getBleExecutor();

    /**
     * Left and right side powers, each -100..100.
     */
    public Observable<String> drive(ScanBleDevice device, int left, int right) {
        // Example: drive(device, 50, -50) sends the map {left=50, right=-50} to /car/drive.
        Map<String, Object> params = new HashMap<>();
        params.put("left", left);
        params.put("right", right);
        return call(device, "/car/drive", params);
    }

    /**
     * 1 normal, 2 auto.
     */
    public Observable<String> setMode(ScanBleDevice device, int mode) {
        Map<String, Object> params = new HashMap<>();
        params.put("mode", mode);
        return call(device, "/car/setMode", params);
    }

    public Observable<String> callDevice(ScanBleDevice device) {
        // Commands without parameters pass a null map.
        return call(device, "/car/call", null);
    }

    public Observable<String> queryInfo(ScanBleDevice device) {
        return call(device, "/device/getInfo", null);
    }

    @SuppressWarnings("unchecked")
    private Observable<String> call(ScanBleDevice device, String uri, Map<String, Object> params) {
        // The null argument and the false flag go unchanged to the executor; the reply is read as
        // String.
        return ble.requestCallWithObservable(device, uri, null, params, String.class, false);
    }
}
