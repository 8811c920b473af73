package com.daltanor.feature.device.view.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;

import org.eclipse.paho.android.service.MqttService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        backend.tabs = backend.tabs("home", "设备", "mall", "商城", "mine", "我的");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Logged-in HomeActivity with the device tab tapped; the MQTT service does not bind (no broker here). */
    public static Activity openDeviceList(AppDriver driver, TestBackend backend, String phone) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MqttService.class));
        AppTools.resetPrivacyState();
        AccountManager.login(backend.server.login(phone).toString());
        Activity home = driver.start(Router.Home.createHomeStation().createIntent(app));
        driver.settle(Duration.ofMillis(500));
        home.findViewById(R.id.tab1).performClick();
        return driver.settle(Duration.ofMillis(500));
    }

    @Test
    public void listShowsTheDevicesAndATapOpensTheDevice() {
        backend.server.addDevice("13800000011", "fa12", "客厅喂食器");
        AppDriver driver = new AppDriver();
        Activity home = openDeviceList(driver, backend, "13800000011");
        RecyclerView list = home.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("客厅喂食器", name.getText().toString());

        list.getChildAt(0).performClick();
        assertTrue(driver.settle(Duration.ofMillis(500)).getClass().getSimpleName().equals("DeviceInfoActivity"));
    }
}
