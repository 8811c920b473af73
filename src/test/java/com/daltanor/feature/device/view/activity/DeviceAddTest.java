package com.daltanor.feature.device.view.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.common.account.AccountManager;
import com.daltanor.feature.device.view.fragment.DeviceListFragmentTest;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.device.BleDeviceStandIn;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a device from the home device list: scan, pick the advertised device, send it the Wi-Fi, bind it, name it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {
    static TestBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = new TestBackend();
        backend.tabs = backend.tabs("home", "设备", "mall", "商城", "mine", "我的");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The binding answer comes on OkHttp's own thread: the looper is run until the app has moved on. */
    static Activity until(AppDriver driver, java.util.function.Predicate<Activity> done) {
        Activity top = driver.settle(Duration.ofSeconds(5));
        for (int i = 0; i < 100 && !done.test(top); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            top = driver.settle(Duration.ofSeconds(1));
        }
        return top;
    }

    @Test
    public void newWaterDeviceIsProvisionedBoundAndNamed() {
        AppDriver driver = new AppDriver();
        Activity home = DeviceListFragmentTest.openDeviceList(driver, backend, "13800000061");
        BleDeviceStandIn device = BleDeviceStandIn.install(RuntimeEnvironment.getApplication(),
                "wk-water_E61", "AA:BB:CC:DD:EE:61", "HomeWifi", "secret123");
        home.findViewById(R.id.iv_add_device).performClick();
        Activity add = driver.settle(Duration.ofMillis(1000));
        RecyclerView found = add.findViewById(R.id.deviceRecyclerView);
        assertEquals(1, found.getAdapter().getItemCount());
        found.getChildAt(0).performClick();
        driver.settle(Duration.ofMillis(500));

        ((EditText) add.findViewById(R.id.pairingWifiSsid)).setText("HomeWifi");
        ((EditText) add.findViewById(R.id.pairingWifiPassword)).setText("secret123");
        add.findViewById(R.id.pairingWifiNext).performClick();
        Activity name = until(driver, a -> a instanceof DeviceBindNameActivity);
        assertTrue(name instanceof DeviceBindNameActivity);
        JsonObject bound = backend.server.device(name.getIntent().getLongExtra("deviceId", 0));
        assertEquals(AccountManager.getUid(), bound.get("userId").getAsLong());
        assertEquals("HomeWifi", bound.get("wifiName").getAsString());

        ((TextView) name.findViewById(R.id.nameInput)).setText("客厅饮水机");
        name.findViewById(R.id.button).performClick();
        Activity next = until(driver, a -> a != name);
        assertTrue(next instanceof VideoWaterBindSettingActivity);
        assertEquals("客厅饮水机", bound.get("deviceName").getAsString());
    }
}
