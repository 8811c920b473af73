/*
 * Checks that a server error on the device-detail request shows the server's message in a dialog,
 * and that confirming the dialog closes the detail and leaves the device list on top. The test
 * seeds a device, makes the stub's Detail handler throw a BackendServer.Fail, opens the list
 * through DeviceStart and taps the first row.
 */
package com.daltanor.feature.device.view.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.feature.device.DeviceStart;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.backend.BackendServer;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    @Test
    public void aFailedDevicesErrorCardClosesTheDetailOnConfirm() {
        backend.server.addDevice("13800000012", "fa13", "书房喂食器");
        // The handler throws on every Detail call, so the detail's load fails with code 2001 and
        // this message, which the dialog must then show.
        backend.server.on("/device.UserDeviceApi/Detail", true, r -> { throw new BackendServer.Fail(2001, "设备错误退出"); });
        AppDriver driver = new AppDriver();
        Activity home = DeviceStart.openDeviceList(driver, backend, "13800000012");
        RecyclerView list = home.findViewById(R.id.rv_list);
        list.getChildAt(0).performClick();
        Activity detail = driver.settle(Duration.ofMillis(800));
        TextView message = AppDriver.dialog().findViewById(R.id.message_view);
        assertEquals("设备错误退出", message.getText().toString());

        AppDriver.dialog().findViewById(R.id.confirm_button).performClick();
        // assertSame proves that the list activity opened earlier is back on top, not a new copy
        // of it.
        assertSame(home, driver.settle(Duration.ofMillis(500)));
        assertNull(AppDriver.dialog());
        assertTrue(detail.isFinishing());
    }
}
