// Stand-in for a BLE device of the app: it advertises its name through Robolectric's Bluetooth
// shadows and accepts GATT connections. A newer device (names wk-feeder_, wk-water_, WK-lwater_)
// answers the JSON provisioning commands ({"cmd":N,"seq":S,"data":{..}} + '\n'); a legacy one
// (DaltaNorFeed..., BLUFI_DEVV...) answers the /device/* calls sent as message frames, by identifier.
package stub.device;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.daltanor.common.entity.MessageEntity;
import com.daltanor.common.entity.PayloadEntity;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BleDeviceStandIn {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final String mac;
    private final String wifiSsid;
    private final String wifiPassword;
    /** When false the device never reports itself online after Wi-Fi (status stays 2). */
    public boolean comesOnline = true;
    /** Every message the app sent, in order. */
    public final List<JSONObject> received = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private boolean wifiOk;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    private BleDeviceStandIn(String name, String mac, String wifiSsid, String wifiPassword) {
        this.name = name;
        this.mac = mac;
        this.wifiSsid = wifiSsid;
        this.wifiPassword = wifiPassword;
    }

    /**
     * Turns Bluetooth LE on, grants the scan permissions and makes the device visible to the next
     * scan; it accepts only the given Wi-Fi name and password.
     */
    public static BleDeviceStandIn install(Application context, String name, String mac, String wifiSsid, String wifiPassword) {
        Shadows.shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BleDeviceStandIn standIn = new BleDeviceStandIn(name, mac, wifiSsid, wifiPassword);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadows.shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(standIn::onNewGatt);
        ShadowBluetoothLeScanner scanner = Shadows.shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, scanRecord(name), -50, System.nanoTime()));
        return standIn;
    }

    private static android.bluetooth.le.ScanRecord scanRecord(String name) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[n.length + 2];
        bytes[0] = (byte) (n.length + 1);
        bytes[1] = 0x09;
        System.arraycopy(n, 0, bytes, 2, n.length);
        try {
            java.lang.reflect.Method parse = android.bluetooth.le.ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
            parse.setAccessible(true);
            return (android.bluetooth.le.ScanRecord) parse.invoke(null, (Object) bytes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = Shadows.shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Relay());
        main.post(() -> shadow.notifyConnection(mac));
    }

    /** Passes the GATT events on to the app and reads what the app writes. */
    private final class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
            app.onCharacteristicWrite(g, c, status);
            main.post(() -> onWritten(value));
        }
    }

    private void onWritten(byte[] value) {
        if (!name.startsWith("wk-") && !name.startsWith("WK-")) {
            onLegacyWritten(value);
            return;
        }
        for (byte b : value) {
            if (b != '\n') {
                buffer.write(b);
                continue;
            }
            String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            buffer.reset();
            try {
                JSONObject message = new JSONObject(text);
                received.add(message);
                answer(message);
            } catch (Exception e) {
                throw new IllegalStateException("device got a bad message: " + text, e);
            }
        }
    }

    /** A legacy call is one message frame, cut into packets; the answer goes back as one frame with the same identifier. */
    private void onLegacyWritten(byte[] value) {
        buffer.write(value, 0, value.length);
        MessageEntity in;
        try {
            in = MessageEntity.parse(buffer.toByteArray());
        } catch (RuntimeException e) {
            return;
        }
        if (!in.isValid() || in.getPayload().getBody().length < in.getPayload().getContentLength()) return;
        buffer.reset();
        try {
            String uri = in.getPayload().getUri();
            JSONObject data = new JSONObject(new String(in.getPayload().getBody(), StandardCharsets.UTF_8));
            received.add(new JSONObject().put("uri", uri).put("data", data));
            JSONObject reply = new JSONObject();
            if ("/device/getInfo".equals(uri)) {
                reply.put("productModel", name.startsWith("BLUFI_DEVV") ? "water" : "fa12").put("netMacAddr", mac.toLowerCase())
                        .put("bleMacAddr", mac.toLowerCase()).put("cpuId", mac).put("flashId", mac).put("snCode", name)
                        .put("firmwareVer", "1.0.0").put("firmwareCode", 100).put("hardwareVer", "1.0");
            } else if ("/device/startAuth".equals(uri)) {
                JSONObject wifi = data.optJSONObject("wifi");
                wifiOk = wifi != null && hex(wifiSsid).equals(wifi.optString("ssid")) && hex(wifiPassword).equals(wifi.optString("passwd"));
            } else if ("/device/getAuthResult".equals(uri) && !(wifiOk && comesOnline)) {
                return; // not online: no answer
            }
            PayloadEntity payload = new PayloadEntity();
            payload.setUri(uri);
            payload.setIdentifier(in.getIdentifier());
            payload.setBody(reply.toString());
            MessageEntity out = new MessageEntity();
            out.setAction(MessageEntity.ACTION_REPLY);
            out.setPayload(payload);
            byte[] bytes = out.dataToBytes();
            main.post(() -> {
                notify.setValue(bytes);
                app.onCharacteristicChanged(gatt, notify, bytes);
            });
        } catch (Exception e) {
            throw new IllegalStateException("device got a bad call", e);
        }
    }

    private static String hex(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) out.append(String.format("%02x", b));
        return out.toString();
    }

    private boolean isLowWater() {
        return name.startsWith("WK-lwater_");
    }

    private void answer(JSONObject in) throws Exception {
        int cmd = in.getInt("cmd");
        int seq = in.optInt("seq");
        JSONObject data = in.optJSONObject("data");
        switch (cmd) {
            case 1:
                send(1, seq, new JSONObject().put("model", isLowWater() ? "lwater" : name.startsWith("wk-water_") ? "waterVideo" : "feederVideo")
                        .put("netMacAddr", mac.toLowerCase()).put("bleMacAddr", mac.toLowerCase()).put("firmwareVer", "1.0.0")
                        .put("firmwareCode", 100).put("hardwareVer", "1.0")
                        .put("ProductId", "STANDINPID").put("DeviceName", name.substring(name.indexOf('_') + 1)));
                break;
            case 2:
                wifiOk = data != null && wifiSsid.equals(data.optString("ssid")) && wifiPassword.equals(data.optString("passwd"));
                send(2, seq, wifiOk ? new JSONObject().put("result", 0) : new JSONObject().put("result", 1).put("message", "密码错误"));
                if (wifiOk && isLowWater()) {
                    send(3, 1, new JSONObject().put("status", comesOnline ? 3 : 2));
                }
                break;
            case 4:
            case 5:
                send(cmd, seq, new JSONObject().put("result", data != null && data.length() > 0 ? 0 : 1));
                break;
            case 6:
                send(6, seq, new JSONObject().put("status", wifiOk && comesOnline ? 3 : 2));
                break;
            case 7:
                send(7, seq, new JSONObject().put("result", 0));
                break;
            default:
                break;
        }
    }

    private void send(int cmd, int seq, JSONObject data) throws Exception {
        byte[] bytes = (new JSONObject().put("cmd", cmd).put("seq", seq).put("data", data) + "\n").getBytes(StandardCharsets.UTF_8);
        main.post(() -> {
            notify.setValue(bytes);
            app.onCharacteristicChanged(gatt, notify, bytes);
        });
    }
}
