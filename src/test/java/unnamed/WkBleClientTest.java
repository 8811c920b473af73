/*
 * Runs the app's BLE scan and the WkBleClient link against a simulated device that
 * BleDeviceStandIn installs in the Robolectric application. The scan must report exactly one
 * device, named wk-feeder_ABC123. The client then connects to that address and sends a command
 * with ssid "home" and a passwd that differs from the "secret" given at install. The first reply
 * must carry result 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stub.device.BleDeviceStandIn;

/** The BLE link of the newer devices: scan, connect, and a command each way; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WkBleClientTest {
    @Test
    public void scanConnectAndWrongPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BleDeviceStandIn.install(app, "wk-feeder_ABC123", "AA:BB:CC:DD:EE:01", "home", "secret");
        List<String> seen = new ArrayList<>();
        // The listener records each found device through its d() value; the two further suppliers
        // only return null.
        BleScanner scanner = new BleScanner(app, d -> seen.add(((com.clj.fastble.data.BleDevice) d).d()), () -> null, () -> null);
        scanner.startScan();
        ShadowLooper.idleMainLooper();
        assertEquals("[wk-feeder_ABC123]", seen.toString());

        WkBleClient client = new WkBleClient(app, ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01"));
        List<JSONObject> replies = new ArrayList<>();
        client.connect(new Connection.Callback() {
            public void onReady() {
                try {
                    // Sent from onReady, so the command goes out only once the link is up.
                    client.send(new JSONObject("{\"cmd\":2,\"seq\":0,\"data\":{\"ssid\":\"home\",\"passwd\":\"wrong\"}}"), null);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            public void onMessage(JSONObject message) { replies.add(message); }
            public void onConnectFailed() { }
            public void onDisconnected() { }
        });
        // Several passes, since connecting, sending and the reply can each queue more work on the
        // main looper.
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper();
        assertEquals(1, replies.get(0).getJSONObject("data").getInt("result"));
    }
}
