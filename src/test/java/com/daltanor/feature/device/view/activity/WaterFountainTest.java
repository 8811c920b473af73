/*
 * Drives the water fountain screens under Robolectric against one test backend shared by the
 * class. Each test seeds the fountain's JSON on the backend, then opens a screen in one of two
 * ways: by an intent carrying its device id, or by tapping through the home device list. It taps
 * views it reaches by reflection into each activity's "binding" field, and checks both what the
 * screen shows and what the backend stored. After each step the driver is settled, and the
 * activity it returns is the screen the next step works on, so a tap that navigates hands the new
 * screen on.
 */
package com.daltanor.feature.device.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.entity.device.DeviceEntity;
import com.daltanor.common.router.Router;
import com.daltanor.feature.device.R;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.daltanor.feature.device.repository.entity.WaterDeviceEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kongzue.dialogx.interfaces.BaseDialog;

import org.junit.Before;
import org.junit.ClassRule;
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
    /**
     * Every test starts logged in as this account; tests that go through detailFromTheList switch
     * to a phone of their own.
     */
    static final String PHONE = "13800000091";
    /**
     * Static, so one backend instance serves every test in the class.
     */
    @ClassRule
    public static final TestBackend backend = new TestBackend();
    /**
     * Built anew by login() before each test; the helpers start and settle activities through it.
     */
    AppDriver driver;

    /**
     * Runs once before any test; the arguments go as key and label pairs, and the first pair
     * becomes tab1, which detailFromTheList taps to reach the list.
     */
    @BeforeClass
    public static void deviceTab() {
        // the device list is the default tab
        backend.tabs = backend.tabs("home", "设备", "mall", "商城", "mine", "我的");
    }

    /**
     * Each test begins logged in as PHONE and gets a fresh driver.
     */
    @Before
    public void login() {
        AppDriver.login(backend.server, PHONE);
        driver = new AppDriver();
    }

    /**
     * Starts the screen directly with the id in the "deviceId" extra and returns the activity the
     * driver reports after settling for 1500 ms.
     */
    private Activity open(Class<?> screen, long deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("deviceId", deviceId);
        driver.start(intent);
        return driver.settle(Duration.ofMillis(1500));
    }

    /**
     * Taps a binding view and returns the activity on top after settling: a new screen if the tap
     * navigates, the same one if it doesn't. Tests chain it, as in click(click(detail,
     * "contentBinding.settingsButton"), "rlSettings7").
     */
    private Activity click(Activity activity, String boundView) {
        bound(activity, boundView).performClick();
        return driver.settle(Duration.ofMillis(1500));
    }


    /** A low-end fountain with 20 of 180 filter days used (160 left), opened from its settings to the filter reset. */
    private Activity lowEndFilterReset(long id, String name) {
        // The server's device JSON is edited before the settings hub opens, so the hub and the
        // reset screen load these values.
        JsonObject device = backend.server.device(id);
        device.addProperty("filterUseDays", 20);
        device.addProperty("filterLifeCycle", 180);
        device.addProperty("filterRemainingDays", 160);
        Activity hub = open(DeviceSettingsNewActivity2.class, id);
        // Waits until the device name shows anywhere in the hub's view tree, a sign its data has
        // arrived, before rlSettings3 is tapped.
        driver.await(() -> find(hub.getWindow().getDecorView(), name) != null);
        return click(hub, "rlSettings3");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A logged-in account of its own with one fountain: its detail, opened by a tap in the device list. */
    private Activity detailFromTheList(String phone, String name, java.util.function.Consumer<JsonObject> state) throws Exception {
        // Replaces the PHONE session set by login() with a login for this phone, adds one "water"
        // device to it, and hands that device's JSON to state so the test can change it before any
        // screen reads it.
        AccountManager.login(backend.server.login(phone).toString());
        state.accept(backend.server.device(backend.server.addDevice(phone, "water", name)));
        driver.start(Router.Home.createHomeStation().createIntent(RuntimeEnvironment.getApplication()));
        // tab1 is the device list, per the tab pairs set in deviceTab().
        driver.settle(Duration.ofMillis(500)).findViewById(unnamed.R.id.tab1).performClick();
        RecyclerView list = driver.settle(Duration.ofMillis(500)).findViewById(unnamed.R.id.rv_list);
        // The account holds only the fountain just added, so it is the first row.
        list.getChildAt(0).performClick();
        Activity detail = driver.settle(Duration.ofMillis(1500));
        assertTrue(detail instanceof WaterDeviceInfoActivity);
        // Waits for the detail to show the name, which means its device data has loaded.
        driver.await(() -> name.equals(((TextView) bound(detail, "contentBinding.deviceNameText")).getText().toString()));
        return detail;
    }

    @Test
    public void detailFromTheDeviceListShowsTheFountainAndChangesTheWater() throws Exception {
        // A no-op state leaves the fountain as the backend creates it.
        Activity detail = detailFromTheList("13800000090", "客厅饮水机", d -> { });
        long id = ((WaterDeviceInfoActivity) detail).getDeviceId();
        // A new fountain has no water changes counted.
        assertEquals("0", ((TextView) bound(detail, "contentBinding.changeCountText")).getText().toString());

        bound(detail, "actionsBinding.changeButton").performClick();
        // Polls the backend's water log for this device until the change button's request lands;
        // its first entry must be of type WaterChange.
        driver.await(() -> !backend.server.list("waterLog/" + id).isEmpty());
        assertEquals("WaterChange", backend.server.list("waterLog/" + id).get(0).get("type").getAsString());
    }

    @Test
    public void offlineFountainsDetailHidesTheOnlineDot() throws Exception {
        // Status "1" marks the fountain offline here, so the online dot must be gone.
        Activity detail = detailFromTheList("13800000095", "玄关饮水机", d -> d.addProperty("status", "1"));
        assertEquals(View.GONE, bound(detail, "contentBinding.statusView").getVisibility());
    }

    @Test
    public void faultDialogAndModeSheetOpenFromTheDetail() throws Exception {
        // The fault entry is added to warnCodeList, and with work set to 2 the detail opens the
        // fault dialog; its title is the text the dialog must show.
        JsonObject fault = new JsonObject();
        fault.addProperty("code", "E1");
        fault.addProperty("title", "水泵故障");
        fault.addProperty("desc", "请检查水泵");
        fault.add("image", new JsonObject());
        Activity detail = detailFromTheList("13800000093", "餐厅饮水机", d -> {
            d.addProperty("work", 2);
            d.getAsJsonArray("warnCodeList").add(fault);
        });
        long id = ((WaterDeviceInfoActivity) detail).getDeviceId();
        // the fault state opens the fault pages
        bound(detail, "contentBinding.workStateText").performClick();
        driver.settle(Duration.ofMillis(500));
        assertTrue(find(AppDriver.dialog().getWindow().getDecorView(), "水泵故障") != null);
        // Closes the fault dialog so the next tap reaches the detail.
        AppDriver.dialog().findViewById(unnamed.ResourceIds.closeButton).performClick();

        bound(detail, "actionsBinding.modeSettingsButton").performClick();
        driver.settle(Duration.ofMillis(500));
        // the sheet shows on the top activity DialogX tracks
        BaseDialog.getTopActivity().getWindow().getDecorView().findViewById(R.id.timingOption).performClick();
        // circulationMode is absent until the timing option's request lands, so it is polled
        // before being read.
        driver.await(() -> backend.server.device(id).has("circulationMode"));
        assertEquals("TIMING", backend.server.device(id).get("circulationMode").getAsString());
    }

    @Test
    public void lowEndModelResetsTheFilterFromItsSettings() throws Exception {
        // The "lwater" model type is what leads to the low-end reset screen.
        long id = backend.server.addDevice(PHONE, "lwater", "卧室饮水机");
        Activity reset = lowEndFilterReset(id, "卧室饮水机");
        assertTrue(reset instanceof LowFilterElementResetActivity);
        // 180 − 20 = 160 days remain before the reset.
        assertEquals("160", ((TextView) bound(reset, "thirdTextView")).getText().toString());

        // The reset asks in a dialog first; after confirm, the backend has filterUseDays 0 and the
        // screen shows the full 180.
        click(reset, "secondButton");
        AppDriver.dialog().findViewById(unnamed.R.id.confirm_button).performClick();
        driver.settle(Duration.ofMillis(1500));
        assertEquals(0, backend.server.device(id).get("filterUseDays").getAsInt());
        assertEquals("180", ((TextView) bound(reset, "thirdTextView")).getText().toString());
    }

    @Test
    public void lowEndModelsFilterLifeCycleIsEditedAndTheRemainingDaysStay() {
        long id = backend.server.addDevice(PHONE, "lwater", "次卧饮水机");
        Activity reset = lowEndFilterReset(id, "次卧饮水机");
        // Opens a dialog whose field holds the current life cycle; the field is found by its text
        // "180", and the confirm button by the framework's confirm string.
        click(reset, "firstRelativeLayout");
        View dialog = AppDriver.dialog().getWindow().getDecorView();
        ((TextView) find(dialog, "180")).setText("200");
        find(dialog, reset.getString(com.daltanor.pet.R.string.framework_confirm)).performClick();
        driver.settle(Duration.ofMillis(1500));
        assertEquals(200, backend.server.device(id).get("filterLifeCycle").getAsInt());
        // 200 days of life with 20 used leaves 180, not the life cycle itself
        assertEquals("180", ((TextView) bound(reset, "thirdTextView")).getText().toString());
    }

    @Test
    public void fountainWithANameLongerThanTheDefaultIsRenamedInItsField() {
        // The name is passed both to the backend and, in a DeviceInfoEntity with the same id and
        // model, to the name screen through the router.
        long id = backend.server.addDevice(PHONE, "water", "客厅里的智能饮水机一号");
        com.daltanor.common.entity.device.DeviceInfoEntity info = new com.daltanor.common.entity.device.DeviceInfoEntity();
        info.setDeviceId(id);
        info.setDeviceName("客厅里的智能饮水机一号");
        info.setModelType("water");
        driver.start(Router.Device.createNameStation().setDeviceId(id).setModel("water").setDevice(info)
                .createIntent(RuntimeEnvironment.getApplication()));
        Activity name = driver.settle(Duration.ofMillis(500));
        assertTrue(name instanceof DeviceNameActivity);
        // the edit label puts the fountain's default name in the field with the cursor after it
        name.findViewById(R.id.tv_edit).performClick();
        // The edit tap stays on the same screen; a selection start equal to the field length puts
        // the cursor at the end.
        assertTrue(driver.settle(Duration.ofMillis(500)) == name);
        android.widget.EditText field = name.findViewById(R.id.et_name);
        assertEquals(field.length(), field.getSelectionStart());
    }

    @Test
    public void setupGuideLeadsToFilterActivationWhichAsksTheDevice() {
        // The guide and filter activation are run for a "waterVideo" fountain.
        long id = backend.server.addDevice(PHONE, "waterVideo", "书房饮水机");
        Activity step = open(WaterGuideActivity1.class, id);
        // Six taps, for i = 1 to 6, move from guide page 1 to page 7.
        for (int i = 1; i < 7; i++) step = click(step, "confirmButton");
        assertTrue(step instanceof WaterGuideActivity7);
        step = click(step, "confirmButton");
        assertTrue(step instanceof FilterElementActivationActivity1);
        step = click(step, "button2");
        assertTrue(step instanceof FilterElementActivationActivity2);
        // the device reports statuses "2" and "0": the alert of "0" is shown and activation does not go on
        backend.server.device(id).addProperty("status", "2,0");
        step = click(step, "secondButton");
        // With a status list that holds "0", the tap leaves page 2 open and only shows the toast.
        assertTrue(step instanceof FilterElementActivationActivity2);
        assertEquals("设备当前状态（0）不能激活滤芯", ShadowToast.getTextOfLatestToast());
        // once the device reports "2" (ready) alone, next opens page 3, whose second button ends the activation
        backend.server.device(id).addProperty("status", "2");
        step = click(step, "secondButton");
        assertTrue(step instanceof FilterElementActivationActivity3);
        // The second button on page 3 ends the activation on StartExperienceActivity.
        assertTrue(click(step, "secondButton") instanceof StartExperienceActivity);
    }

    @Test
    public void videoFountainSettingsShowTheDeviceAndSetTheChildLock() {
        long id = backend.server.addDevice(PHONE, "waterVideo", "阳台饮水机");
        // The settings screen is opened directly by intent; its title shows the device name from
        // the backend.
        Activity settings = open(VideoWaterSettingsActivity.class, id);
        assertEquals("阳台饮水机", ((TextView) bound(settings, "titleText")).getText().toString());

        // The soundCheck tap is what sets childLock to 1 on the backend.
        click(settings, "soundCheck");
        assertEquals(1, backend.server.device(id).get("childLock").getAsInt());
    }

    @Test
    public void firmwareUpgradeFromTheSettingsIsStartedAndChecked() throws Exception {
        // Firmware 2.0.0 is set on the backend for the "water" model before the detail loads.
        backend.server.setFirmware("water", "2.0.0", "新固件");
        Activity detail = detailFromTheList("13800000092", "厨房饮水机", d -> { });
        long id = ((WaterDeviceInfoActivity) detail).getDeviceId();
        Activity settings = click(detail, "contentBinding.settingsButton");
        assertEquals("厨房饮水机", ((TextView) bound(settings, "tvSettings1")).getText().toString());

        // rlSettings6 opens the upgrade screen, which must show updateLayout.
        Activity upgrade = click(settings, "rlSettings6");
        assertEquals(View.VISIBLE, bound(upgrade, "updateLayout").getVisibility());
        upgrade = click(upgrade, "confirmButton");
        // After confirm the screen shows 50% progress, and the backend already reports 2.0.0 as
        // the current version.
        assertEquals("50%", ((TextView) bound(upgrade, "progressText")).getText().toString());
        assertEquals("2.0.0", backend.server.device(id).get("currentVersion").getAsString());
    }

    @Test
    public void volumeRaisedAndSavedFromTheSettings() throws Exception {
        Activity detail = detailFromTheList("13800000098", "卧室饮水机", d -> {
            // Seeds a volume of 60 with night mode on, so the test can check that saving the
            // volume leaves nightModel untouched.
            d.addProperty("volumeSetting", 60);
            d.addProperty("nightModel", 1);
        });
        long id = ((WaterDeviceInfoActivity) detail).getDeviceId();
        Activity volume = click(click(detail, "contentBinding.settingsButton"), "rlSettings7");
        assertTrue(volume instanceof VolumeSettingActivity);

        // from the fountain's 60 one up, saved as its volume; night mode stays on
        click(volume, "maxVolumeText");
        click(volume, "muteRow");
        // 60 + 1 = 61 is stored, and nightModel is still 1.
        assertEquals(61, backend.server.device(id).get("volumeSetting").getAsInt());
        assertEquals(1, backend.server.device(id).get("nightModel").getAsInt());
    }

    @Test
    public void nightModeStartTimePickedOnTheWheelsIsSaved() throws Exception {
        Activity detail = detailFromTheList("13800000094", "书房饮水机", d -> { });
        long id = ((WaterDeviceInfoActivity) detail).getDeviceId();
        // rlSettings4 on the settings screen opens the night mode screen.
        Activity night = click(click(detail, "contentBinding.settingsButton"), "rlSettings4");
        assertTrue(night instanceof DeviceNightModelActivity);

        // Tapping the start time opens the wheel picker dialog.
        click(night, "tvNightMode1");
        android.app.Dialog picker = AppDriver.dialog();
        // 23:00 -> 22:15: the hour wheel one row down, the minute wheel fifteen rows up
        dragWheel(picker.findViewById(R.id.wheel_hour), -1);
        dragWheel(picker.findViewById(R.id.wheel_minute), 15);
        // Confirming writes the picked time into tvNightMode1; the backend only changes after the
        // save button.
        picker.findViewById(R.id.btn_confirm).performClick();
        driver.settle(Duration.ofMillis(500));
        assertEquals("22:15", ((TextView) bound(night, "tvNightMode1")).getText().toString());

        night.findViewById(R.id.btn_night_mode_save).performClick();
        // Polls until the save request has stored 22:15 as nightStartTime.
        driver.await(() -> "22:15".equals(backend.server.device(id).get("nightStartTime").getAsString()));
    }

    /**
     * A finger drags the wheel by whole rows (positive: on to later numbers) and holds still before lifting, so it
     * does not fling; its first move only passes the touch slop, where the wheel starts to follow the finger.
     */
    private void dragWheel(View wheel, int rows) {
        // The row height is taken from the wheel's first child, and the drag runs down the wheel's
        // horizontal centre line.
        float row = ((android.view.ViewGroup) wheel).getChildAt(0).getHeight();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // The drag starts slop + 1 px past the centre, against the drag direction. If the slop
        // were 8 px and rows 40 px, then rows = 15 gives from = y − 9 and to = y − 609 (finger
        // moving up), and rows = −1 gives from = y + 9 and to = y + 49.
        float from = y - Math.signum(rows) * (android.view.ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1);
        float to = from - rows * row;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Eleven moves, one every 20 ms from t+20 to t+220, step linearly from "from" to "to"; i =
        // 0 is the slop-passing first move.
        for (int i = 0; i <= 10; i++) {
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        // This move comes 780 ms after the last step, at the same point, and it is what makes the
        // finger hold still before the up.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1500, android.view.MotionEvent.ACTION_UP, x, to, 0));
        // Lets the wheel finish snapping to its row before the next drag or the confirm.
        driver.settle(Duration.ofMillis(300));
    }

    /**
     * Depth-first search that returns the first TextView, EditText included, whose whole text
     * equals the given text, or null if there is none. The filter life cycle test relies on this
     * to reach the dialog's "180" field.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A view of the screen's view binding, by its field name. */
    @SuppressWarnings("unchecked")
    static <T extends View> T bound(Activity activity, String name) {
        // Reads the activity's private "binding" field, declared on its own class only, then
        // follows each dot-separated part as a public field. So "contentBinding.deviceNameText"
        // means binding.contentBinding.deviceNameText. A missing field becomes an AssertionError
        // that fails the test, and a view of the wrong type fails at the caller's cast.
        try {
            java.lang.reflect.Field b = activity.getClass().getDeclaredField("binding");
            b.setAccessible(true);
            Object view = b.get(activity);
            for (String field : name.split("\\.")) view = view.getClass().getField(field).get(view);
            return (T) view;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

}
