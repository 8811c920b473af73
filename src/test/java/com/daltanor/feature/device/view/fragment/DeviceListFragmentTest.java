package com.daltanor.feature.device.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.HomePush;
import com.daltanor.pet.TestBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentTest {
    static TestBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = new TestBackend();
        // the device list is the default tab
        backend.tabs = backend.tabs("mine", "我的", "home", "设备");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private AppDriver driver;

    private Activity openHome(String phone) {
        AppTools.resetPrivacyState();
        AccountManager.login(backend.server.login(phone).toString());
        driver = new AppDriver();
        driver.start(Router.Home.createHomeStation().createIntent(RuntimeEnvironment.getApplication()));
        return driver.settle(Duration.ofMillis(500));
    }

    @Test
    public void listShowsTheDevicesAndATapOpensTheDevice() {
        backend.server.addDevice("13800000011", "fa12", "客厅喂食器");
        Activity home = openHome("13800000011");
        RecyclerView list = home.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("客厅喂食器", name.getText().toString());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("DeviceInfoActivity"));
    }

    @Test
    public void aDeviceUpdatePushReloadsTheList() {
        long first = backend.server.addDevice("13800000012", "fa12", "喂食器一");
        Activity home = openHome("13800000012");
        RecyclerView list = home.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());

        backend.server.addDevice("13800000012", "water", "饮水机");
        HomePush.push("/action/device/update", "{\"deviceId\":" + first + "}");
        driver.settle(Duration.ofMillis(500));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyListShowsTheAddDeviceGuide() {
        Activity home = openHome("13800000013");
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.cl_empty).getVisibility());
        home.findViewById(R.id.btn_add_device).performClick();
        Activity guide = driver.settle(Duration.ofMillis(300));
        assertTrue(guide.getClass().getSimpleName().equals("AddDeviceGuideActivity"));
        // back is swallowed: the user has to choose
        guide.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(!guide.isFinishing());
    }
}
