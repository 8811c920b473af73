package com.daltanor.feature.device.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The video feeder's jobs, each from the screen its intent or route opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeederTest {
    static final String PHONE = "13800000083";
    static TestBackend backend;
    AppDriver driver;
    long deviceId;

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
        deviceId = backend.server.addDevice(PHONE, "feederVideo", "厨房摄像喂食器");
        driver = new AppDriver();
    }

    private Activity open(Class<?> screen, String... extras) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen).putExtra("deviceId", deviceId);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        driver.start(intent);
        return driver.settle(Duration.ofMillis(800));
    }

    private JsonObject device() {
        return backend.server.device(deviceId);
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void liveViewFeedsTheChosenGrains() {
        FullScreenVideoActivity live = (FullScreenVideoActivity) open(FullScreenVideoActivity.class,
                "productId", "P1", "deviceName", "dev" + deviceId, "xp2pInfo", "xp2p-info");
        live.findViewById(unnamed.ViewIds.videoImageView4).performClick();
        driver.settle(Duration.ofMillis(800));
        assertTrue(device().has("grainNum"));
    }

    @Test
    public void settingsHubShowsTheDeviceAndSendsTheChildLock() {
        DeviceDetailVideoSettingActivity hub = (DeviceDetailVideoSettingActivity) open(DeviceDetailVideoSettingActivity.class);
        assertEquals("厨房摄像喂食器", hub.binding.qualityValue.getText().toString());
        hub.binding.audioCheckBox.performClick();
        driver.settle(Duration.ofMillis(800));
        assertEquals(1, device().get("childLock").getAsInt());
    }

    @Test
    public void scaleCalibrationStartsOnTheDevice() {
        WeightCalibrationSettingStep4Activity step = (WeightCalibrationSettingStep4Activity) open(WeightCalibrationSettingStep4Activity.class);
        step.binding.primaryButton.performClick();
        driver.settle(Duration.ofMillis(800));
        assertEquals(0, device().get("calibration").getAsInt());
        assertEquals(View.VISIBLE, step.binding.contentLayout.getVisibility());
    }

    @Test
    public void planListShowsTheDevicePlans() {
        JsonObject plan = new JsonObject();
        plan.addProperty("planId", 7);
        plan.addProperty("planTime", "07:30");
        plan.addProperty("planName", "早餐");
        plan.addProperty("planPortions", 2);
        plan.addProperty("planStatus", 1);
        plan.addProperty("planCycle", "1,2,3,4,5,6,7");
        plan.addProperty("isRepeat", 1);
        backend.server.list("videoPlan/" + deviceId).add(plan);

        driver.start(Router.createStationWithUri("daltanor://router/device/feeder/planList1?deviceId=" + deviceId)
                .createIntent(ApplicationProvider.getApplicationContext()));
        Activity plans = driver.settle(Duration.ofMillis(800));
        assertTrue(plans instanceof VideoFeederPlanListActivity);
        assertNotNull(find(plans.getWindow().getDecorView(), "07:30"));
    }
}
