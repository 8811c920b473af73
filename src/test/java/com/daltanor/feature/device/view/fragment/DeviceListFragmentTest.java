/*
 * Adds one device with model "fa12" to a phone, opens the device list through DeviceStart, and
 * checks that the list holds exactly that device, shown by name. It then checks that tapping the
 * row leads to a DeviceInfoActivity.
 */
package com.daltanor.feature.device.view.fragment;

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

import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    @Test
    public void listShowsTheDevicesAndATapOpensTheDevice() {
        backend.server.addDevice("13800000011", "fa12", "客厅喂食器");
        AppDriver driver = new AppDriver();
        Activity home = DeviceStart.openDeviceList(driver, backend, "13800000011");
        RecyclerView list = home.findViewById(R.id.rv_list);
        // One item, because the device added above is the account's only one.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("客厅喂食器", name.getText().toString());

        list.getChildAt(0).performClick();
        // The next screen is checked by its simple class name after settling for 500 ms.
        assertTrue(driver.settle(Duration.ofMillis(500)).getClass().getSimpleName().equals("DeviceInfoActivity"));
    }
}
