/*
 * Robolectric tests of a smart feeder's detail screen and the screens it leads to: manual feeding,
 * child lock and night mode, meal plans, the eating chart, renaming, firmware upgrade, desiccant
 * reset, food limit and unbinding. Each test checks the result by reading the device, plan or log
 * back from the stub backend. The @Before gives every test a new phone number and a new feeder, so
 * tests sharing the class-wide backend don't see each other's devices. openDetail goes through the
 * device list to the detail screen. click taps a view by id and settles, find walks a view tree
 * for a view by type and text, and ok presses a dialog's confirm button by its label.
 */
package com.daltanor.feature.device.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.common.widget.recyclerview.RefreshRecyclerView;
import com.daltanor.feature.device.DeviceStart;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.HomePush;
import com.daltanor.pet.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.ConfirmDialog;
import unnamed.NameEditDialog;
import unnamed.NumberPickerDialog;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The smart feeder's jobs, each from its detail screen as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // tall enough that every row of the detail and settings lists is laid out
public class SmartFeederTest {
    /**
     * Static, so it keeps counting across the separate instance JUnit makes for each test: the
     * first test gets suffix 70, the next 71, and so on.
     */
    static int users = 70;
    String phone;
    @ClassRule
    public static final TestBackend backend = new TestBackend();
    AppDriver driver;
    /**
     * Id of this test's feeder; device() reads that feeder's current record from the backend.
     */
    long deviceId;

    @Before
    public void login() {
        // The number stays eleven digits long only while users is below 100.
        phone = "138000000" + users++;
        deviceId = backend.server.addDevice(phone, "fa12", "客厅喂食器");
        driver = new AppDriver();
    }

    private Activity openDetail() throws Exception {
        // Logs in as this test's phone and opens the device list, where this account's only device
        // is the first row.
        Activity home = DeviceStart.openDeviceList(driver, backend, phone);
        ((RecyclerView) home.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        // Returns the top activity after 500 ms, which the tests expect to be the detail screen.
        return driver.settle(Duration.ofMillis(500));
    }

    private Activity click(Activity activity, int id) {
        // Fails the test if the id is not in the activity's tree. The 1500 ms settle leaves room
        // for a backend round trip and for any screen the tap starts, and the top activity is
        // returned.
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        return driver.settle(Duration.ofMillis(1500));
    }

    private static View find(View root, Class<?> type, String text) {
        // Matches on type alone when text is null; otherwise the view's text must equal text
        // exactly. The search is depth first in child order, stops at the first match and returns
        // null if there is none.
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void ok(Dialog dialog) {
        // Finds the button labelled with the framework confirm string anywhere in the dialog's
        // window. There is no settle here, so callers settle afterwards.
        find(dialog.getWindow().getDecorView(), Button.class,
                dialog.getContext().getString(R.string.framework_confirm)).performClick();
    }

    private JsonObject device() {
        return backend.server.device(deviceId);
    }

    @Test
    public void detailDispensesByHandAndSwitchesChildLockAndNightMode() throws Exception {
        Activity detail = openDetailQuietly();
        assertEquals("客厅喂食器", ((TextView) detail.findViewById(R.id.tv_device_name)).getText().toString());
        RecyclerView rows = ((RefreshRecyclerView) detail.findViewById(R.id.rv_content)).getRecyclerView();
        assertTrue(rows.getAdapter().getItemCount() > 3);

        // The left setting icon opens a NumberPickerDialog for the number of portions.
        click(detail, R.id.iv_setting_left);
        Dialog picker = AppDriver.dialog();
        assertTrue(picker instanceof NumberPickerDialog);
        ((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class, null)).setValue(3);
        ok(picker);
        // 1500 ms covers both the feed request and the detail's reload.
        driver.settle(Duration.ofMillis(1500));

        // This device is new, so the only feed log is the one just made.
        JsonObject log = backend.server.list("feedLog/" + deviceId).get(0);
        assertEquals(3, log.get("feedingAmount").getAsInt());
        // the detail reloads: today's record row and portions count
        assertNotNull(find(rows, TextView.class, "手动喂食3份"));
        assertEquals("3", ((TextView) detail.findViewById(R.id.feedPortionsText)).getText().toString());

        // stored 0 asks for "unlocked", which the device keeps as 1
        click(detail, R.id.childLockIcon);
        assertEquals(1, device().get("childLock").getAsInt());
        click(detail, R.id.nightModelIcon);
        assertEquals(1, device().get("nightModel").getAsInt());
        // the detail keeps the answered state, so a second tap switches night mode back
        click(detail, R.id.nightModelIcon);
        assertEquals(0, device().get("nightModel").getAsInt());

        // the server's device-update push reloads the screen
        device().addProperty("deviceName", "阳台喂食器");
        // The push carries only the deviceId, so the screen must fetch the new name from the
        // backend itself.
        HomePush.push("/action/device/update", "{\"deviceId\":" + deviceId + "}");
        TextView name = detail.findViewById(R.id.tv_device_name);
        // the push is handled on a background thread
        driver.await(() -> name.getText().toString().equals("阳台喂食器"));
        assertEquals("阳台喂食器", name.getText().toString());
    }

    @Test
    public void planSwitchedOffAndDeletedFromThePlanList() {
        // One meal at 08:00 with 2 portions, stored with status "0". The switch-off below stores
        // "1" and unchecks it, so here "0" is on and "1" is off.
        JsonObject diet = new JsonObject();
        diet.addProperty("dietId", 501);
        diet.addProperty("dietTime", "08:00");
        diet.addProperty("dietTagName", "早餐");
        diet.addProperty("feedingPortions", 2);
        diet.addProperty("status", "0");
        backend.server.plan(deviceId).getAsJsonArray("planDiets").add(diet);
        // The plan as a whole is also stored with status "0".
        backend.server.plan(deviceId).addProperty("status", "0");

        // iv_setting_right on the detail screen opens the plan list.
        Activity plans = click(openDetailQuietly(), R.id.iv_setting_right);
        assertTrue(plans instanceof DeviceFeederPlanListActivity);
        assertNotNull(find(plans.getWindow().getDecorView(), TextView.class, "08:00"));

        // Tapping q0 raises a ConfirmDialog before anything is sent.
        click(plans, R.id.q0);
        ((ConfirmDialog) AppDriver.dialog()).confirmButton.performClick();
        driver.settle(Duration.ofMillis(500));
        assertEquals("1", backend.server.plan(deviceId).getAsJsonArray("planDiets").get(0).getAsJsonObject().get("status").getAsString());
        // q0 shows the saved status only once the confirmed request has been answered.
        assertFalse(((CheckBox) plans.findViewById(R.id.q0)).isChecked());

        // a tap on the row opens its editor, where the meal is deleted
        ((View) find(plans.getWindow().getDecorView(), TextView.class, "08:00").getParent()).performClick();
        Activity edit = driver.settle(Duration.ofMillis(500));
        assertTrue(edit instanceof DeviceFeederPlanEditActivity);
        click(edit, R.id.btn_del);
        ((ConfirmDialog) AppDriver.dialog()).confirmButton.performClick();
        driver.settle(Duration.ofMillis(500));
        // The editor closes itself once the delete has been answered.
        assertTrue(edit.isDestroyed());
        assertEquals(0, backend.server.plan(deviceId).getAsJsonArray("planDiets").size());
    }

    @Test
    public void mealSavedFromItsEditorClosesItAndShowsInThePlanList() {
        Activity plans = click(openDetailQuietly(), R.id.iv_setting_right);
        // with no meal yet the list holds only the add row
        ((RecyclerView) plans.findViewById(R.id.R7)).getChildAt(0).performClick();
        Activity edit = driver.settle(Duration.ofMillis(500));
        assertTrue(edit instanceof DeviceFeederPlanEditActivity);
        // The editor's preset time is kept so that the new row can be found in the list by it.
        String time = ((TextView) edit.findViewById(R.id.tv_time_content)).getText().toString();
        click(edit, R.id.btn_save);
        assertTrue(edit.isDestroyed());
        // Android hands the editor's result back to the plan list
        shadowOf(plans).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        driver.settle(Duration.ofMillis(500));
        // The search is limited to R7, so the same text shown elsewhere on the screen cannot
        // satisfy the check.
        assertNotNull(find(plans.findViewById(R.id.R7), TextView.class, time));
    }

    @Test
    public void chartFromTheDetailComparesTodaysEating() {
        JsonObject log = new JsonObject();
        log.addProperty("eatingAmount", 40);
        log.addProperty("feedingAmount", 2);
        // ISO date-time text with the nanoseconds dropped and the T replaced by a space, stamped
        // now so that the log counts as today's.
        log.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        backend.server.list("feedLog/" + deviceId).add(log);

        Activity chart = click(openDetailQuietly(), R.id.chartDetail);
        assertTrue(chart instanceof DeviceChartInfoActivity);
        // The seeded 40 eaten appears in today's comparison text.
        assertTrue(((TextView) chart.findViewById(R.id.tv_erd_eat_info_today)).getText().toString().contains("40"));
    }

    @Test
    public void settingsRenameRefusesAnEmptyNameAndKeepsAValidOne() {
        Activity settings = click(openDetailQuietly(), R.id.iv_setting);
        assertTrue(settings instanceof DeviceSettingsActivity);

        click(settings, R.id.tv_dev_name);
        NameEditDialog dialog = (NameEditDialog) AppDriver.dialog();
        ((TextView) find(dialog.getWindow().getDecorView(), com.daltanor.common.widget.CleanableEditText.class, null)).setText("");
        ok(dialog);
        // An empty name keeps the dialog open, and a toast gives the reason.
        assertTrue(dialog.isShowing());
        assertEquals(settings.getString(R.string.device_name_empty), ShadowToast.getTextOfLatestToast());

        ((TextView) find(dialog.getWindow().getDecorView(), com.daltanor.common.widget.CleanableEditText.class, null)).setText("阳台喂食器");
        ok(dialog);
        driver.settle(Duration.ofMillis(500));
        assertEquals("阳台喂食器", device().get("deviceName").getAsString());
    }

    @Test
    public void upgradeFromSettingsInstallsTheNewFirmware() {
        // The stub offers version 1.2.0, with release notes, for this model.
        backend.server.setFirmware("fa12", "1.2.0", "修复出粮");
        Activity settings = click(openDetailQuietly(), R.id.iv_setting);
        // The firmware row is found by its label, and its parent takes the click.
        View firmware = find(settings.findViewById(R.id.rv_list), TextView.class, settings.getString(R.string.firmware_upgrade));
        ((View) firmware.getParent()).performClick();
        Activity upgrade = driver.settle(Duration.ofMillis(500));
        assertTrue(upgrade instanceof DeviceUpgradeActivity);
        assertTrue(((TextView) upgrade.findViewById(R.id.updateLatestVersionText)).getText().toString().endsWith("1.2.0"));
        click(upgrade, R.id.upgradeButton);
        // The upgrade finishes within the click's settle, and the backend then reports 1.2.0 as
        // the current version.
        assertEquals("1.2.0", device().get("currentVersion").getAsString());
    }

    @Test
    public void desiccantResetFromTheDetail() {
        // Five days left before the reset.
        device().addProperty("desiccanSurplusDays", 5);
        Activity desiccant = click(openDetailQuietly(), R.id.desiccantDaysText);
        assertTrue(desiccant instanceof DeviceFeederDesiccantActivity);
        assertEquals("5", ((TextView) desiccant.findViewById(R.id.tvValue)).getText().toString());

        click(desiccant, R.id.btnReset);
        ((ConfirmDialog) AppDriver.dialog()).confirmButton.performClick();
        driver.settle(Duration.ofMillis(500));
        // The reset sets 30 days both on screen and in the backend.
        assertEquals("30", ((TextView) desiccant.findViewById(R.id.tvValue)).getText().toString());
        assertEquals(30, device().get("desiccanSurplusDays").getAsInt());
    }

    @Test
    public void desiccantResetFromItsRouteWithOnlyTheDeviceIdAndModel() throws Exception {
        device().addProperty("desiccanSurplusDays", 5);
        // The route skips the device list, so the login that openDetail would do is done here.
        AppDriver.login(backend.server, phone);
        // Only deviceId and model are passed; the screen loads the 5 remaining days from the
        // backend itself.
        Activity desiccant = driver.open("daltanor://router/device/feeder/desiccant?deviceId=" + deviceId + "&model=fa12");
        assertTrue(desiccant instanceof DeviceFeederDesiccantActivity);
        assertEquals("5", ((TextView) desiccant.findViewById(R.id.tvValue)).getText().toString());

        click(desiccant, R.id.btnReset);
        ((ConfirmDialog) AppDriver.dialog()).confirmButton.performClick();
        driver.settle(Duration.ofMillis(500));
        assertEquals(30, device().get("desiccanSurplusDays").getAsInt());
    }

    @Test
    public void foodLimitSwitchedOnFromSettings() {
        // Food limiting is allowed with a limit of 3 before the screen opens; the toggle then sets
        // foodLimitStatus to 1.
        device().addProperty("allowFoodLimit", 1);
        device().addProperty("foodLimit", 3);
        Activity settings = click(openDetailQuietly(), R.id.iv_setting);
        View row = find(settings.findViewById(R.id.rv_list), TextView.class, settings.getString(R.string.feed_limit));
        ((View) row.getParent()).performClick();
        Activity limit = driver.settle(Duration.ofMillis(500));
        assertTrue(limit instanceof DeviceFeederLimitActivity);

        click(limit, R.id.cbFoodLimitToggle);
        assertEquals(1, device().get("foodLimitStatus").getAsInt());
    }

    @Test
    public void unbindFromSettingsTakesTheDeviceOffTheList() {
        Activity settings = click(openDetailQuietly(), R.id.iv_setting);
        click(settings, R.id.btn_delete);
        ((ConfirmDialog) AppDriver.dialog()).confirmButton.performClick();
        driver.settle(Duration.ofMillis(500));
        // Either state passes, because the settle may end before or after the screen is torn down.
        assertTrue(settings.isFinishing() || settings.isDestroyed());
        // After unbinding, the device record remains with userId 0.
        assertEquals(0, device().get("userId").getAsLong());
    }

    private Activity openDetailQuietly() {
        // Wraps openDetail, which declares Exception, for tests that don't declare it; any failure
        // surfaces as an IllegalStateException carrying the cause.
        try {
            return openDetail();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
