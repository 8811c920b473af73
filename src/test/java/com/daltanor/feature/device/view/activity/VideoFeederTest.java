/*
 * Robolectric tests of the video feeder's screens: feeding records, live view, the settings hub,
 * camera timers, scale calibration and the plan guide after binding. Each test starts its screen
 * straight from an intent or a route, for a device added to the shared phone before every test.
 * open builds the intent with the deviceId extra plus string extras given as name/value pairs.
 * bound uses reflection to read a view from a screen's binding field, and find searches a view
 * tree for a TextView with exact text. The tests read the device record or stored lists back from
 * the stub backend, and use driver.await wherever the screen answers later.
 */
package com.daltanor.feature.device.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.entity.device.DeviceInfoEntity;
import com.daltanor.common.router.Router;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The video feeder's jobs, each from the screen its intent or route opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeederTest {
    static final String PHONE = "13800000083";
    @ClassRule
    public static final TestBackend backend = new TestBackend();
    AppDriver driver;
    long deviceId;

    @Before
    public void login() {
        AppDriver.login(backend.server, PHONE);
        // Each test gets its own device id, so lists keyed by the id are not shared between tests.
        deviceId = backend.server.addDevice(PHONE, "feederVideo", "厨房摄像喂食器");
        driver = new AppDriver();
    }

    private Activity open(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("deviceId", deviceId);
        // Extras are read in pairs, key first then value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        driver.start(intent);
        // Returns the top activity after the settle, which the tests cast to the screen they
        // started.
        return driver.settle(Duration.ofMillis(800));
    }


    private JsonObject device() {
        return backend.server.device(deviceId);
    }

    @Test
    public void feedingRecordsShowTheClipsAndCorrectThePetName() {
        JsonObject pet = new JsonObject();
        pet.addProperty("id", 501);
        pet.addProperty("petName", "豆豆");
        pet.add("petAvatar", new JsonObject());
        // The account's pet is seeded first so that the correction dialog has it to offer.
        backend.server.list("pets/" + backend.server.user(PHONE).id).add(pet);
        // the pet the device recognises
        JsonObject linked = new JsonObject();
        // Linking pet 501 to the device makes it one of the device's pets.
        linked.addProperty("petId", 501);
        backend.server.list("devicePets/" + deviceId).add(linked);
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject log = new JsonObject();
        log.addProperty("logId", 77);
        log.addProperty("recordType", 1);
        log.addProperty("content", "进食25克");
        // The record starts with a different pet name from the linked pet, so the correction can
        // be seen.
        log.addProperty("petName", "咪咪");
        log.addProperty("createTime", now);
        log.addProperty("updateTime", now);
        backend.server.list("videoFeedLog/" + deviceId).add(log);

        Activity records = open(WeiShiDataActivity.class);
        // The records load asynchronously, so this waits until the seeded record's content is on
        // screen.
        driver.await(() -> find(records.getWindow().getDecorView(), "进食25克") != null);
        RecyclerView list = bound(records, "recyclerView");
        // petRow on the first record opens the correction dialog.
        list.getChildAt(0).findViewById(unnamed.R.id.petRow).performClick();
        // the correction dialog, once the device's pets are in
        driver.await(() -> AppDriver.dialog() != null && find(AppDriver.dialog().getWindow().getDecorView(), "豆豆") != null);
        AppDriver.dialog().findViewById(unnamed.R.id.confirmButton).performClick();
        // Reads the same JsonObject that was added to the backend's list, so the change is seen
        // when the backend updates that object in place.
        driver.await(() -> "豆豆".equals(log.get("petName").getAsString()));
    }

    /** A view of the screen's view binding, by its field name. */
    @SuppressWarnings("unchecked")
    static <T extends View> T bound(Activity activity, String name) {
        try {
            // getDeclaredField finds only a field declared on the activity's own class, not one it
            // inherits.
            java.lang.reflect.Field b = activity.getClass().getDeclaredField("binding");
            b.setAccessible(true);
            Object binding = b.get(activity);
            // getField needs a public field with this name on the binding. A missing name becomes
            // an AssertionError, and a wrong view type becomes a ClassCastException at the caller.
            return (T) binding.getClass().getField(name).get(binding);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View find(View root, String text) {
        // Returns the first TextView, depth first, whose text equals text exactly, or null if
        // there is none.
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
        // Only checks that the feed request put grainNum on the device record, not its value.
        assertTrue(device().has("grainNum"));
    }

    @Test
    public void settingsHubShowsTheDeviceAndSendsTheChildLock() {
        DeviceDetailVideoSettingActivity hub = (DeviceDetailVideoSettingActivity) open(DeviceDetailVideoSettingActivity.class);
        // qualityValue shows the device's name.
        assertEquals("厨房摄像喂食器", hub.binding.qualityValue.getText().toString());
        // This tap is checked by childLock becoming 1 on the device.
        hub.binding.audioCheckBox.performClick();
        driver.settle(Duration.ofMillis(800));
        assertEquals(1, device().get("childLock").getAsInt());
    }

    @Test
    public void cameraTimersAddedFromTheHubAreKeptAndListed() {
        DeviceDetailVideoSettingActivity hub = (DeviceDetailVideoSettingActivity) open(DeviceDetailVideoSettingActivity.class);
        // bitrateRow opens the camera timer screen.
        hub.binding.bitrateRow.performClick();
        Activity timers = driver.settle(Duration.ofMillis(800));
        assertTrue(timers instanceof CameraSettingActivity);
        bound(timers, "checkBox2").performClick();
        // checkBox2 turns the timer switch on; the wait ends once the backend records timerSwitch
        // as 1.
        driver.await(() -> device().has("timerSwitch") && device().get("timerSwitch").getAsInt() == 1);
        // Adds two timers, one per pass, and waits each time for the backend's count to reach i +
        // 1.
        for (int i = 0; i < 2; i++) {
            // the (empty) list has loaded: its loading dialog is gone
            driver.await(() -> AppDriver.dialog() == null && bound(timers, "linearLayout1").getVisibility() == View.VISIBLE);
            bound(timers, "linearLayout1").performClick();
            driver.settle(Duration.ofMillis(300));
            AppDriver.dialog().findViewById(unnamed.R.id.btnConfirm).performClick();
            // Copied into an effectively final local, because the lambda cannot capture i while it
            // changes.
            int kept = i + 1;
            driver.await(() -> backend.server.list("cameraTimer/" + deviceId).size() == kept);
        }
        RecyclerView list = bound(timers, "recyclerView");
        // Both saved timers are listed.
        driver.await(() -> list.getChildCount() == 2);
    }

    @Test
    public void scaleCalibrationStartsOnTheDevice() {
        WeightCalibrationSettingStep4Activity step = (WeightCalibrationSettingStep4Activity) open(WeightCalibrationSettingStep4Activity.class);
        // Starting calibration records calibration 0 on the device, and the step's content layout
        // stays shown.
        step.binding.primaryButton.performClick();
        driver.settle(Duration.ofMillis(800));
        assertEquals(0, device().get("calibration").getAsInt());
        assertEquals(View.VISIBLE, step.binding.contentLayout.getVisibility());
    }

    @Test
    public void planGuideAfterBindingSavesTheDefaultPlans() {
        // as the naming step after binding opens it
        DeviceInfoEntity info = new DeviceInfoEntity();
        info.setDeviceId(deviceId);
        // The same model, "3", goes into both the entity and the station.
        info.setModelType("3");
        // setIsGuide(true) opens the list the way the naming step after binding does, with default
        // plans.
        driver.start(Router.Feeder.createVideoFeederPlanListStation().setDeviceId(deviceId).setModel("3").setIsGuide(true)
                .setDevice(info).createIntent(RuntimeEnvironment.getApplication()));
        Activity plans = driver.settle(Duration.ofMillis(800));
        // 07:00 is one of the default times shown before anything is saved.
        assertNotNull(find(plans.getWindow().getDecorView(), "07:00"));

        // Confirming saves the defaults and closes the guide.
        plans.findViewById(unnamed.R.id.btn_confirm).performClick();
        driver.await(() -> plans.isFinishing());
        List<JsonObject> kept = backend.server.list("videoPlan/" + deviceId);
        // Three default plans are stored, and the last is at 18:00.
        assertEquals(3, kept.size());
        assertEquals("18:00", kept.get(2).get("planTime").getAsString());
    }

}
