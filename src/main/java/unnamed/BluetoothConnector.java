/*
 * Defines a provisioning connection to a Bluetooth device and a factory that picks the
 * implementation from the device's advertised name. create looks up the remote device by address
 * through the default adapter. It returns a VideoDeviceProvisioner for feeder or water names, a
 * WaterPurifierProvisioner for names starting with WK-lwater_, and null for other names or when
 * there is no adapter. An implementation is driven through setListener, start, sendCommand and
 * release, and reports back through Listener. startByType sends a reported ProvisionError on to a
 * follow-up screen.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.daltanor.feature.device.view.activity.DeviceBindNameActivity;
import com.daltanor.feature.device.view.activity.GuidePagerActivity;
import com.daltanor.feature.device.view.activity.LowDeviceNameActivity;

public interface BluetoothConnector {
    public static final Factory Companion = Factory.INSTANCE;

    public static final class Factory {
        public static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        /**
         * Maps the error's device type to a screen: "0" opens LowDeviceNameActivity, "3"
         * GuidePagerActivity and "4" DeviceBindNameActivity, each with deviceId and deviceType as
         * extras. Any other type opens nothing, and the calling activity is finished in every
         * case.
         */
        public final void startByType(Activity activity, ProvisionError provisionError) {
            String type = provisionError.getDeviceType();
            Class cls;
            // This hash check follows the pattern of a string switch: "0", "3" and "4" hash to 48,
            // 51 and 52, and the equals call guards against another string that has the same hash.
            int hashCode = type.hashCode();
            if (hashCode == 48) {
                if (type.equals("0")) {
                    cls = LowDeviceNameActivity.class;
                } else {
                    cls = null;
                }
            } else if (hashCode == 51) {
                if (type.equals("3")) {
                    cls = GuidePagerActivity.class;
                } else {
                    cls = null;
                }
            } else if (hashCode == 52) {
                if (type.equals("4")) {
                    cls = DeviceBindNameActivity.class;
                } else {
                    cls = null;
                }
            } else {
                cls = null;
            }
            if (cls != null) {
                Intent intent = new Intent(activity, cls);
                intent.putExtra("deviceId", provisionError.getDeviceId());
                intent.putExtra("deviceType", provisionError.getDeviceType());
                activity.startActivity(intent);
            }
            activity.finish();
        }

        public final BluetoothConnector create(Context context, String address, String deviceName) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Returns null when the phone has no Bluetooth adapter.
            if (adapter == null) {
                return null;
            }
            BluetoothDevice device = adapter.getRemoteDevice(address);
            if (device == null) {
                return null;
            }
            // Feeder and water names share one provisioner class. The boolean flag is true only
            // for the wk-water_ prefix, so a name such as wk-feeder_01 passes false.
            if (isWaterOrFeeder(deviceName)) {
                Context applicationContext = context.getApplicationContext();
                WkBleClient bleClient = new WkBleClient(applicationContext, device);
                return new VideoDeviceProvisioner(bleClient, deviceName.startsWith("wk-water_"));
            } else if (isLwaterDevice(deviceName)) {
                return new WaterPurifierProvisioner(new WkBleClient(context.getApplicationContext(), device));
            } else {
                return null;
            }
        }

        /**
         * Uses the same two prefix tests as create, so a true result means create builds a
         * provisioner once an adapter is present.
         */
        public final boolean isSupportedDevice(String deviceName) {
            return isWaterOrFeeder(deviceName) || isLwaterDevice(deviceName);
        }

        public final boolean isWaterOrFeeder(String deviceName) {
            return deviceName.startsWith("wk-feeder_") || deviceName.startsWith("wk-water_");
        }

        /**
         * The check is case-sensitive: this prefix starts with upper-case WK, unlike the
         * lower-case wk of the feeder and water names.
         */
        public final boolean isLwaterDevice(String deviceName) {
            return deviceName.startsWith("WK-lwater_");
        }
    }

    /**
     * Callback for a connector. onConnected does nothing by default, so a listener only has to
     * implement the found, message and state handlers.
     */
    public interface Listener {
        default void onConnected() {
        }

        void onDeviceFound(ProvisionError provisionError);

        void onMessage(String message);

        void onStateChanged(int state);
    }

    void release();

    void sendCommand(String first, String second);

    void setListener(Listener listener);

    void start();

    boolean isConnected();
}
