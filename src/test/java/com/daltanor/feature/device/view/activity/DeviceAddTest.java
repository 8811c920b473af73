package com.daltanor.feature.device.view.activity;

import android.app.Activity;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.contrarywind.view.WheelView;
import com.daltanor.common.account.AccountManager;
import com.daltanor.feature.device.DeviceStart;
import com.daltanor.feature.device.event.DeviceScanListEvent;
import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import stub.device.BleDeviceStandIn;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialog3;
import unnamed.ServiceLocator;
import unnamed.R;
import com.daltanor.feature.device.view.dialog.DeviceResetDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a device from the home device list: scan, pick the advertised device, send it the Wi-Fi, bind it, name it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {
    /**
     * Tests read records straight from backend.server, so every test picks a distinct phone number
     * and mac to avoid seeing another test's devices.
     */
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    /** Rx timers (the auth polling's delays) run on this clock, which moves on with the looper. */
    static final TestScheduler clock = new TestScheduler();

    /** The binding answer comes on OkHttp's own thread: the looper is run until the app has moved on. */
    static Activity until(AppDriver driver, java.util.function.Predicate<Activity> done) {
        // The handler is set on every call, so Rx computation timers created from here on wait on
        // clock and fire only when the loop advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity top = driver.settle(Duration.ofSeconds(5));
        // At most 200 rounds of one clock second each, so timers up to about 200 seconds can fire;
        // if the predicate never holds, the last top activity is returned and the caller's
        // assertion reports the failure.
        for (int i = 0; i < 200 && !done.test(top); i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            try {
                // The short real sleep gives the HTTP thread time to post its answer before the
                // looper is run again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The predicate is always tested on the activity that settle reports as on top, so a
            // screen change is seen on the next round.
            top = driver.settle(Duration.ofSeconds(1));
        }
        return top;
    }

    /** Home device list -> add -> the scan finds the stand-in device -> tap it -> type the Wi-Fi -> next. */
    static Activity addDevice(AppDriver driver, String phone, BleDeviceStandIn[] device, String name, String mac, String password) {
        Activity home = DeviceStart.openDeviceList(driver, backend, phone);
        device[0] = BleDeviceStandIn.install(RuntimeEnvironment.getApplication(), name, mac, "HomeWifi", "secret123");
        home.findViewById(R.id.iv_add_device).performClick();
        Activity add = driver.settle(Duration.ofMillis(1000));
        RecyclerView found = add.findViewById(R.id.deviceRecyclerView);
        assertEquals(1, found.getAdapter().getItemCount());
        found.getChildAt(0).performClick();
        // The 3-second settle gives the connection to the picked device time to reach the Wi-Fi
        // step.
        driver.settle(Duration.ofSeconds(3));

        ((EditText) add.findViewById(R.id.pairingWifiSsid)).setText("HomeWifi");
        ((EditText) add.findViewById(R.id.pairingWifiPassword)).setText(password);
        add.findViewById(R.id.pairingWifiNext).performClick();
        // The add screen is returned rather than the top activity, because callers later need its
        // btnConfirm or btnRetry.
        return add;
    }

    @Test
    public void newWaterDeviceIsProvisionedBoundAndNamed() {
        AppDriver driver = new AppDriver();
        addDevice(driver, "13800000061", new BleDeviceStandIn[1], "wk-water_E61", "AA:BB:CC:DD:EE:61", "secret123");
        // Water devices go straight from provisioning to the bind-name screen.
        Activity name = until(driver, a -> a instanceof DeviceBindNameActivity);
        assertTrue(name instanceof DeviceBindNameActivity);
        // The device id travels in the name screen's intent; a missing extra gives 0.
        JsonObject bound = backend.server.device(name.getIntent().getLongExtra("deviceId", 0));
        // Binding means the backend record's owner is the logged-in user.
        assertEquals(AccountManager.getUid(), bound.get("userId").getAsLong());
        assertEquals("HomeWifi", bound.get("wifiName").getAsString());

        ((TextView) name.findViewById(R.id.nameInput)).setText("客厅饮水机");
        name.findViewById(R.id.button).performClick();
        Activity next = until(driver, a -> a != name);
        assertTrue(next instanceof VideoWaterBindSettingActivity);
        // bound was read before the name was saved, so this check expects that same object to show
        // the saved name.
        assertEquals("客厅饮水机", bound.get("deviceName").getAsString());

        // saving the bind settings opens the start-work-mode screen, whose start button opens the guide
        next.findViewById(R.id.firstButton).performClick();
        Activity mode = until(driver, a -> a != next);
        assertTrue(mode instanceof StartWorkModeActivity);
        // Saving the bind settings without changing any of them stores NO_CHANGE as the water
        // supply mode.
        assertEquals("NO_CHANGE", bound.get("waterSupplyMode").getAsString());
        mode.findViewById(R.id.startButton).performClick();
        // The start button opens the next screen directly, so one short settle is enough here and
        // until is not needed.
        assertTrue(driver.settle(Duration.ofMillis(500)) instanceof MakeSurePlactActivity);
    }

    @Test
    public void newVideoFeederGoesThroughTheGuideAndTheWeightCalibrationToItsName() {
        videoFeederToItsName(new AppDriver(), "13800000067", "67");
    }

    /** A video feeder added from the device list, through the guide and the weight calibration to its name step. */
    private static Activity videoFeederToItsName(AppDriver driver, String phone, String mac) {
        // mac is the last byte of the address and also names the device: "67" gives
        // "wk-feeder_E67" at AA:BB:CC:DD:EE:67.
        addDevice(driver, phone, new BleDeviceStandIn[1], "wk-feeder_E" + mac, "AA:BB:CC:DD:EE:" + mac, "secret123");
        // Feeders land on a guide instead of a name screen, and the guide's intent carries the
        // device id.
        Activity guide = until(driver, a -> a instanceof GuidePagerActivity);
        assertTrue(guide instanceof GuidePagerActivity);
        long deviceId = guide.getIntent().getLongExtra("deviceId", 0);
        assertEquals(AccountManager.getUid(), backend.server.device(deviceId).get("userId").getAsLong());
        // the guide's three pages, then its last page opens the calibration
        for (int page = 0; page < 3; page++) {
            guide.findViewById(R.id.guide_button).performClick();
            driver.settle(Duration.ofMillis(300));
        }
        // top() reads the current top activity without running the looper again.
        Activity step = driver.top();
        assertTrue(step instanceof WeightCalibrationGuideStep1Activity);
        // Three primary-button taps move from step 1 to step 4, and each settle returns the new
        // step.
        for (int i = 0; i < 3; i++) {
            step.findViewById(R.id.idPrimaryButton).performClick();
            step = driver.settle(Duration.ofMillis(300));
        }
        // step 4 starts the device's initialisation and moves on when its count ends
        assertTrue(step instanceof WeightCalibrationGuideStep4Activity);
        step.findViewById(R.id.idPrimaryButton).performClick();
        // The settle is given 11 seconds so step 4's count can end and step 5 can open.
        step = driver.settle(Duration.ofSeconds(11));
        // Initialisation leaves the backend's calibration value at 0.
        assertEquals(0, backend.server.device(deviceId).get("calibration").getAsInt());
        assertTrue(step instanceof WeightCalibrationGuideStep5Activity);
        // No grams per portion are stored until the recalibration below.
        assertTrue(!backend.server.device(deviceId).has("grainGrams"));
        // 重新校准 with the bowl empty: when its count ends 校准成功 reads the grams per portion the feeder reported
        step.findViewById(R.id.calibrationSecondButton).performClick();
        driver.settle(Duration.ofSeconds(30));
        // The expected text is the reported grams divided by 10 with integer division plus "g",
        // e.g. 125 gives "12g".
        assertEquals(backend.server.device(deviceId).get("grainGrams").getAsInt() / 10 + "g",
                ((TextView) step.findViewById(R.id.calibrationText8)).getText().toString());
        step.findViewById(R.id.calibrationFourthButton).performClick();
        Activity name = driver.settle(Duration.ofMillis(300));
        assertTrue(name instanceof DeviceBindNameActivity);
        // The name screen must carry the same device id the guide was opened with.
        assertEquals(deviceId, name.getIntent().getLongExtra("deviceId", 0));
        return name;
    }

    @Test
    public void aMealAddedInTheVideoFeedersPlanGuideIsSavedBesideTheDefaults() {
        AppDriver driver = new AppDriver();
        Activity name = videoFeederToItsName(driver, "13800000069", "69");
        long deviceId = name.getIntent().getLongExtra("deviceId", 0);
        ((TextView) name.findViewById(R.id.nameInput)).setText("书房喂食器");
        name.findViewById(R.id.button).performClick();
        Activity plans = until(driver, a -> a != name);
        assertTrue(plans instanceof VideoFeederPlanListActivity);
        RecyclerView rows = plans.findViewById(R.id.rv_plans);
        // Row 3 is the fourth row, the add-meal row under the three default meals.
        rows.getChildAt(3).performClick(); // 添加一餐, under the three default meals
        Activity editor = driver.settle(Duration.ofMillis(500));
        assertTrue(editor instanceof VideoFeederPlanEditActivity);

        // 21:30, 3 portions: each wheel is dragged by as many rows as it stands from the value
        float row = 40 * editor.getResources().getDisplayMetrics().density;
        WheelView hour = editor.findViewById(R.id.wvHour), minute = editor.findViewById(R.id.wvMin);
        // Dragging by the distance from the current item moves the wheel to the target: from hour
        // 0 that is 21 rows, 1680 px at density 2.
        drag(hour, (21 - hour.getCurrentItem()) * row);
        drag(minute, (30 - minute.getCurrentItem()) * row);
        View portions = editor.findViewById(R.id.pvValue);
        // The portion picker is dragged up by two fifths of its height, which the saved plan later
        // expects to give 3 portions.
        drag(portions, 2 * portions.getHeight() / 5f);
        assertEquals("21:30", ((TextView) editor.findViewById(R.id.tvDisplayTime)).getText().toString());
        editor.findViewById(R.id.btnConfirm).performClick();
        driver.settle(Duration.ofMillis(500));
        // the editor's result, as Android hands it to the plan list
        shadowOf(plans).receiveResult(shadowOf(plans).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        driver.settle(Duration.ofMillis(500));
        assertEquals("21:30", ((TextView) rows.getChildAt(3).findViewById(R.id.tv_diet_time)).getText().toString());

        plans.findViewById(R.id.btn_confirm).performClick(); // 保存计划
        // Saving finishes the plan list; waiting on that makes sure the backend has the plan
        // before it is read.
        driver.await(plans::isFinishing);
        List<JsonObject> kept = backend.server.list("videoPlan/" + deviceId);
        // The saved order keeps the three defaults first and the new meal last.
        assertEquals(List.of("07:00", "12:00", "18:00", "21:30"), kept.stream().map(p -> p.get("planTime").getAsString()).collect(Collectors.toList()));
        assertEquals(3, kept.get(3).get("planPortions").getAsInt());
    }

    /** A finger put on the view's middle, moved up by the distance (and a little more) and lifted. */
    private static void drag(View view, float up) {
        // The extra 5 px go in the direction of the move, so 840 up becomes 845 px; an up of 0
        // adds nothing, and a negative up drags down.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, by = up + Math.signum(up) * 5;
        // All three events share down time 0, with event times 0, 10 and 20 ms, so the views see
        // them as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y - by, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y - by, 0));
    }

    @Test
    public void legacyFeederIsBoundNamedAndGivenTheSmartPlan() throws Exception {
        AppDriver driver = new AppDriver();
        BleDeviceStandIn[] device = new BleDeviceStandIn[1];
        Activity add = addDevice(driver, "13800000062", device, "DaltaNorFeedE62", "AA:BB:CC:DD:EE:62", "secret123");
        // For this device type, provisioning ends on the add screen with its confirm button shown
        // rather than on a new screen.
        until(driver, a -> a.findViewById(R.id.btnConfirm) != null && a.findViewById(R.id.btnConfirm).getVisibility() == View.VISIBLE);
        JsonObject bound = backend.server.device(Long.parseLong(device[0].received.get(1).getJSONObject("data").getJSONObject("auth").getString("deviceId")));
        assertEquals(AccountManager.getUid(), bound.get("userId").getAsLong());

        add.findViewById(R.id.btnConfirm).performClick();
        Activity name = driver.settle(Duration.ofMillis(500));
        assertTrue(name instanceof DeviceNameActivity);
        // names longer than 10 are refused and the screen stays
        ((TextView) name.findViewById(R.id.et_name)).setText("一二三四五六七八九十一");
        name.findViewById(R.id.btn_next).performClick();
        assertEquals(name.getString(R.string.device_name_too_long), ShadowToast.getTextOfLatestToast());
        // The same activity staying on top after a second shows the name was refused.
        assertTrue(driver.settle(Duration.ofSeconds(1)) == name);
        Thread.sleep(850); // the app takes taps on one view less than 800 ms apart (wall clock) as a double tap
        ((TextView) name.findViewById(R.id.et_name)).setText("阳台喂食器");
        name.findViewById(R.id.btn_next).performClick();
        Activity plans = until(driver, a -> a != name);
        assertTrue(plans instanceof DeviceFeederPlanListActivity);
        assertEquals("阳台喂食器", bound.get("deviceName").getAsString());

        // the guide plans the meals from the user's pets
        JsonObject pet = new JsonObject();
        // The pet is put straight into the backend's pet list for this user before the guide asks
        // for pets, so the pet list shows exactly this one pet.
        pet.addProperty("id", 7001);
        pet.addProperty("petName", "咪咪");
        pet.addProperty("petType", 1);
        JsonObject avatar = new JsonObject();
        avatar.addProperty("url", "");
        pet.add("petAvatar", avatar);
        backend.server.list("pets/" + AccountManager.getUid()).add(pet);
        // L5 opens the pet list that the guide plans from.
        plans.findViewById(R.id.L5).performClick();
        Activity pets = driver.settle(Duration.ofMillis(500));
        assertTrue(pets instanceof PetListActivity);
        ((RecyclerView) pets.findViewById(R.id.rvList)).getChildAt(0).performClick();
        pets.findViewById(R.id.btnNext).performClick();
        driver.settle(Duration.ofMillis(500));
        // the generated plan comes back as the pet list's result, as Android hands it to the plan list
        assertTrue(pets.isFinishing() || pets.isDestroyed());
        shadowOf(plans).receiveResult(shadowOf(plans).getNextStartedActivityForResult().intent,
                shadowOf(pets).getResultCode(), shadowOf(pets).getResultIntent());
        driver.settle(Duration.ofMillis(500));
        plans.findViewById(R.id.x).performClick();
        assertTrue(driver.settle(Duration.ofMillis(500)) instanceof DeviceFeederGuideAdjustActivity);
        // The saved plan for the device has three meals.
        assertEquals(3, backend.server.plan(bound.get("deviceId").getAsLong()).getAsJsonArray("planDiets").size());
    }

    @Test
    public void waterFountainIsNamedAndItsSettingsSaved() throws Exception {
        AppDriver driver = new AppDriver();
        BleDeviceStandIn[] device = new BleDeviceStandIn[1];
        Activity add = addDevice(driver, "13800000068", device, "BLUFI_DEVVE68", "AA:BB:CC:DD:EE:68", "secret123");
        until(driver, a -> a.findViewById(R.id.btnConfirm) != null && a.findViewById(R.id.btnConfirm).getVisibility() == View.VISIBLE);
        long id = Long.parseLong(device[0].received.get(1).getJSONObject("data").getJSONObject("auth").getString("deviceId"));
        assertEquals(AccountManager.getUid(), backend.server.device(id).get("userId").getAsLong());
        add.findViewById(R.id.btnConfirm).performClick();
        Activity name = driver.settle(Duration.ofMillis(500));
        assertTrue(name instanceof DeviceNameActivity);
        ((TextView) name.findViewById(R.id.et_name)).setText("客厅饮水机");
        name.findViewById(R.id.btn_next).performClick();
        Activity settings = until(driver, a -> a != name);
        assertTrue(settings instanceof WaterDeviceSettingActivity);

        // 感应 and 不换水, then 保存设置 with the interval shown (1小时) sends them and opens 开始工作
        settings.findViewById(R.id.linearLayout3).performClick();
        // Both settings are chosen by tapping their views, as a user would.
        settings.findViewById(R.id.checkBox1).performClick();
        settings.findViewById(R.id.primaryButton).performClick();
        assertTrue(until(driver, a -> a != settings) instanceof StartWorkModeActivity);
        JsonObject bound = backend.server.device(id);
        assertEquals("客厅饮水机", bound.get("deviceName").getAsString());
        assertEquals("INDUCTION", bound.get("circulationMode").getAsString());
        assertEquals("NO_CHANGE", bound.get("waterSupplyMode").getAsString());
        // The interval is stored as the string "1", matching the 1-hour value shown.
        assertEquals("1", bound.get("waterChangeInterval").getAsString());
    }

    @Test
    public void aWrongWifiPasswordTakesTheFailStepAndRetryScansAgain() {
        AppDriver driver = new AppDriver();
        Activity add = addDevice(driver, "13800000063", new BleDeviceStandIn[1], "wk-feeder_E63", "AA:BB:CC:DD:EE:63", "wrong");
        until(driver, a -> a.findViewById(R.id.btnRetry) != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码错误"));
        // registered, never bound
        for (long id = 2001; backend.server.device(id) != null; id++) {
            JsonObject d = backend.server.device(id);
            assertTrue(!"aa:bb:cc:dd:ee:63".equals(d.get("mac").getAsString()) || d.get("userId").getAsLong() == 0);
        }

        // Retrying goes back to the step whose scan list is visible.
        add.findViewById(R.id.btnRetry).performClick();
        driver.settle(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, add.findViewById(R.id.deviceRecyclerView).getVisibility());
    }

    @Test
    public void noDeviceOfOursShowsTheSearchHintThenTheResetGuide() {
        AppDriver driver = new AppDriver();
        Activity home = DeviceStart.openDeviceList(driver, backend, "13800000064");
        // A device with a name the flow does not offer, so the scan finds nothing to list.
        BleDeviceStandIn.install(RuntimeEnvironment.getApplication(), "OtherSpeaker", "AA:BB:CC:DD:EE:64", "HomeWifi", "secret123");
        home.findViewById(R.id.iv_add_device).performClick();
        // The 16-second settle lets the scan run out with an empty list and show its hint dialog.
        Activity add = driver.settle(Duration.ofSeconds(16));
        assertEquals(0, ((RecyclerView) add.findViewById(R.id.deviceRecyclerView)).getAdapter().getItemCount());
        assertTrue(AppDriver.dialog() instanceof ConfirmDialog3);

        // The hint is dismissed first so the next dialog check sees the reset guide and not the
        // hint.
        AppDriver.dialog().dismiss();
        add.findViewById(R.id.resetButton).performClick();
        driver.settle(Duration.ofMillis(300));
        assertTrue(AppDriver.dialog() instanceof DeviceResetDialog);
    }

    @Test
    public void lowWaterDeviceIsProvisionedAndBound() {
        AppDriver driver = new AppDriver();
        addDevice(driver, "13800000065", new BleDeviceStandIn[1], "WK-lwater_E65", "AA:BB:CC:DD:EE:65", "secret123");
        Activity name = until(driver, a -> a instanceof LowDeviceNameActivity);
        assertTrue(name instanceof LowDeviceNameActivity);
        // (the screen after naming, LowWaterDeviceDetailActivity, is not in the code)
        JsonObject bound = backend.server.device(name.getIntent().getLongExtra("deviceId", 0));
        assertEquals(AccountManager.getUid(), bound.get("userId").getAsLong());
    }

    @Test
    public void apModeHintFromItsLinkOpensTheSystemSettings() {
        AppDriver driver = new AppDriver();
        DeviceStart.openDeviceList(driver, backend, "13800000066");
        // The link goes through LinkProxyActivity as an ACTION_VIEW intent; the device list is
        // opened first so the link arrives in a logged-in app.
        driver.start(new android.content.Intent(android.content.Intent.ACTION_VIEW, AppDriver.deepLink("daltanor://router/device/ap"))
                .setClass(RuntimeEnvironment.getApplication(), com.daltanor.feature.launcher.view.activity.LinkProxyActivity.class));
        Activity ap = driver.settle(Duration.ofSeconds(2));
        assertTrue(ap instanceof DeviceConnectApActivity);
        ap.findViewById(R.id.btn_next).performClick();
        // The next button opens the system settings and closes the AP hint.
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertTrue(ap.isFinishing());
    }

    /** Home device list -> add: the add screen on its scan step. */
    private static DeviceAddActivity openAdd(AppDriver driver, String phone) {
        Activity home = DeviceStart.openDeviceList(driver, backend, phone);
        home.findViewById(R.id.iv_add_device).performClick();
        // The cast holds only if the add screen is on top after one second.
        return (DeviceAddActivity) driver.settle(Duration.ofMillis(1000));
    }

    @Test
    public void afterTurningLocationOnInItsSettingsThePermissionsAreAskedFor() {
        AppDriver driver = new AppDriver();
        DeviceAddActivity add = openAdd(driver, "13800000070");
        LocationManager location = add.getSystemService(LocationManager.class);
        // With location off, asking for permissions first offers the location settings through a
        // ConfirmDialog.
        shadowOf(location).setLocationEnabled(false);
        add.requestPermission();
        ((ConfirmDialog) AppDriver.dialog()).confirmButton.performClick(); // opens the location settings
        // there the user turns location on and comes back
        shadowOf(location).setLocationEnabled(true);
        // The last controller is the add screen, the most recently started activity.
        ActivityController<?> screen = driver.controllers.get(driver.controllers.size() - 1);
        // This lifecycle sequence stands for leaving to the settings and coming back, so the add
        // screen checks location again on its return.
        screen.windowFocusChanged(false).pause().stop().restart().start().resume().windowFocusChanged(true);
        assertTrue(AppDriver.dialog() instanceof ConfirmDialog3); // why the location permission is needed
    }

    @Test
    public void aScanListThatCameWhileTheSelectStepWasHiddenShowsWhenItIsShownAgain() {
        AppDriver driver = new AppDriver();
        DeviceAddActivity add = openAdd(driver, "13800000071");
        // The flow jumps straight to the select step with no arguments, skipping the scan step.
        add.navigationNext(R.id.actionSelect, null);
        driver.settle(Duration.ofMillis(300));
        RecyclerView rows = add.findViewById(R.id.recyclerView);
        // The scan list event is taken from the ServiceLocator and called directly with two
        // entries wrapping a null device, so the test needs no real scan.
        DeviceScanListEvent scans = ServiceLocator.get(DeviceScanListEvent.class);
        scans.onScanDeviceList(List.of(new DeviceScanModelEntity(new BleDevice(null)), new DeviceScanModelEntity(new BleDevice(null))));
        driver.settle(Duration.ofMillis(300));
        assertEquals(2, rows.getChildCount());

        // the step is hidden (as a host that hides and shows its pages does) while a shorter list comes in
        Fragment step = add.getSupportFragmentManager().findFragmentById(R.id.deviceFragmentContainer)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // commitNow hides the step at once, so the shorter list arrives while it is hidden.
        step.getParentFragmentManager().beginTransaction().hide(step).commitNow();
        scans.onScanDeviceList(List.of(new DeviceScanModelEntity(new BleDevice(null))));
        step.getParentFragmentManager().beginTransaction().show(step).commitNow();
        driver.settle(Duration.ofMillis(300));
        // Showing the step again must bring up the one-row list that came while it was hidden.
        assertEquals(1, rows.getChildCount());
    }
}
