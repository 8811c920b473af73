package com.daltanor.feature.device.view.activity;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.device.BleDeviceStandIn;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a device: scan, pick the advertised device, send it the Wi-Fi, bind it, name it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {
    static final String PHONE = "13800000061";
    static final String MAC = "AA:BB:CC:DD:EE:61";
    static TestBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = new TestBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void newWaterDeviceIsProvisionedBoundAndNamed() {
        AppTools.resetPrivacyState();
        AccountManager.login(backend.server.login(PHONE).toString());
        BleDeviceStandIn device = BleDeviceStandIn.install(ApplicationProvider.<Application>getApplicationContext(),
                "wk-water_E61", MAC, "HomeWifi", "secret123");
        AppDriver driver = new AppDriver();
        Activity add = driver.start(Router.createStationWithUri("daltanor://router/device/add")
                .createIntent(ApplicationProvider.getApplicationContext()));
        driver.settle(Duration.ofMillis(1000));

        RecyclerView found = add.findViewById(R.id.deviceRecyclerView);
        assertTrue(found.getAdapter().getItemCount() > 0);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        driver.settle(Duration.ofMillis(500));

        ((EditText) add.findViewById(R.id.pairingWifiSsid)).setText("HomeWifi");
        ((EditText) add.findViewById(R.id.pairingWifiPassword)).setText("secret123");
        add.findViewById(R.id.pairingWifiNext).performClick();
        Activity name = driver.settle(Duration.ofSeconds(3));

        assertTrue(name instanceof DeviceBindNameActivity);
        JsonObject bound = boundDevice();
        assertEquals(AccountManager.getUid(), bound.get("userId").getAsLong());
        assertTrue(device.received.stream().anyMatch(m -> "HomeWifi".equals(m.optJSONObject("data") == null ? null : m.optJSONObject("data").optString("ssid"))));

        ((TextView) name.findViewById(R.id.nameInput)).setText("客厅饮水机");
        name.findViewById(R.id.button).performClick();
        driver.settle(Duration.ofMillis(500));
        assertEquals("客厅饮水机", boundDevice().get("deviceName").getAsString());
    }

    private static JsonObject boundDevice() {
        for (long id = 1; backend.server.device(id) != null; id++) {
            JsonObject d = backend.server.device(id);
            if (MAC.toLowerCase().equals(d.get("mac").getAsString())) return d;
        }
        throw new AssertionError("device not registered");
    }
}
