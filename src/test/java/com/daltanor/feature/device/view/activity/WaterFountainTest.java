package com.daltanor.feature.device.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.entity.device.DeviceEntity;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.device.R;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.daltanor.feature.device.repository.entity.WaterDeviceEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The water fountains' jobs, each from the screen the app opens for it. */
@RunWith(RobolectricTestRunner.class)
public class WaterFountainTest {
    static final String PHONE = "13800000091";
    static TestBackend backend;
    AppDriver driver;

    @BeforeClass
    public static void startBackend() {
        backend = new TestBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void login() {
        AppTools.resetPrivacyState();
        AccountManager.login(backend.server.login(PHONE).toString());
        driver = new AppDriver();
    }

    private Activity open(Class<?> screen, long deviceId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen).putExtra("deviceId", deviceId);
        driver.start(intent);
        return driver.settle(Duration.ofMillis(1500));
    }

    private Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return driver.settle(Duration.ofMillis(1500));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailFromTheDeviceListShowsTheFountainAndChangesTheWater() {
        long id = backend.server.addDevice(PHONE, "water", "客厅饮水机");
        DeviceEntity entity = new DeviceEntity();
        entity.setId(id);
        entity.setDeviceType("0");
        driver.start(Router.Device.createWaterInfoStation().setDevice(entity)
                .createIntent(ApplicationProvider.getApplicationContext()));
        Activity detail = driver.settle(Duration.ofMillis(1500));
        assertEquals("客厅饮水机", text(detail, R.id.deviceNameText));

        click(detail, R.id.changeButton);
        assertEquals("WaterChange", backend.server.list("waterLog/" + id).get(0).get("type").getAsString());
    }

    @Test
    public void lowEndModelResetsTheFilter() {
        long id = backend.server.addDevice(PHONE, "lwater", "卧室饮水机");
        backend.server.device(id).addProperty("filterUseDays", 20);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LowFilterElementResetActivity.class)
                .putExtra("deviceId", id).putExtra("filterUseDays", 20).putExtra("filterLifeCycle", 180)
                .putExtra("filterRemainingDays", 160);
        driver.start(intent);
        Activity reset = driver.settle(Duration.ofMillis(500));
        assertEquals("160", text(reset, R.id.thirdTextView));

        click(reset, R.id.secondButton);
        AppDriver.dialog().findViewById(unnamed.R.id.confirm_button).performClick();
        driver.settle(Duration.ofMillis(1500));
        assertEquals(0, backend.server.device(id).get("filterUseDays").getAsInt());
    }

    @Test
    public void setupGuideLeadsToFilterActivationWhichAsksTheDevice() {
        long id = backend.server.addDevice(PHONE, "waterVideo", "书房饮水机");
        Activity step = open(WaterGuideActivity1.class, id);
        for (int i = 1; i < 7; i++) step = click(step, R.id.confirmButton);
        assertTrue(step instanceof WaterGuideActivity7);
        step = click(step, R.id.confirmButton);
        assertTrue(step instanceof FilterElementActivationActivity1);
        step = click(step, R.id.button2);
        assertTrue(step instanceof FilterElementActivationActivity2);
        // the device reports status "0": its alert is shown and activation does not go on
        step = click(step, R.id.secondButton);
        assertTrue(step instanceof FilterElementActivationActivity2);
        assertEquals("设备当前状态（0）不能激活滤芯", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoFountainSettingsShowTheDeviceAndSetTheChildLock() {
        long id = backend.server.addDevice(PHONE, "waterVideo", "阳台饮水机");
        Activity settings = open(VideoWaterSettingsActivity.class, id);
        assertEquals("阳台饮水机", text(settings, R.id.titleText));

        click(settings, R.id.soundCheck);
        assertEquals(1, backend.server.device(id).get("childLock").getAsInt());
    }

    @Test
    public void firmwareUpgradeOfTheFountainIsStartedAndChecked() {
        long id = backend.server.addDevice(PHONE, "water", "厨房饮水机");
        backend.server.setFirmware("water", "2.0.0", "新固件");
        JsonObject data = backend.server.device(id).deepCopy();
        data.addProperty("lastVersion", 0);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "");
        reply.add("data", data);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WaterDeviceUpgradeActivity.class)
                .putExtra("waterDeviceEntity", new Gson().fromJson(reply, WaterDeviceEntity.class));
        driver.start(intent);
        Activity upgrade = driver.settle(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.updateLayout).getVisibility());

        upgrade = click(upgrade, R.id.confirmButton);
        assertEquals("50%", text(upgrade, R.id.progressText));
        assertEquals("2.0.0", backend.server.device(id).get("currentVersion").getAsString());
    }
}
