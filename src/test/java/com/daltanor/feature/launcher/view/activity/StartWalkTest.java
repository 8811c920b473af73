/*
 * Walks the whole first run by touch on a 360x740 dp screen with native graphics: privacy dialog,
 * phone login with an SMS code, each home tab, then each screen reachable from home. After each
 * step the visible tree is checked for layout faults. driver.tap returns the activity on top after
 * the touch, and the next step works on that screen.
 */
package com.daltanor.feature.launcher.view.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.feature.account.view.activity.LoginActivity;
import com.daltanor.feature.device.view.activity.DeviceAddActivity;
import com.daltanor.feature.device.view.activity.DeviceInfoActivity;
import com.daltanor.feature.home.view.activity.HomeActivity;
import com.daltanor.feature.home.view.activity.NotificationActivity;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.modules.mine.AboutUsActivity;
import com.daltanor.pet.modules.mine.PersonInfoActivity;
import com.daltanor.pet.ShadowSurfaceViewWithSurface;
import com.daltanor.pet.TestBackend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.PrivacyAgreementDialog;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The way in by touch on a 360x740 dp phone: each screen's controls show and take the touch that leads on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = ShadowSurfaceViewWithSurface.class)
public class StartWalkTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    private static void usable(View root) {
        // Passes only when AppDriver.layoutFaults prints as the empty list "[]"; on failure the
        // message is the view tree dump.
        assertEquals(AppDriver.tree(root), "[]", AppDriver.layoutFaults(root).toString());
    }

    @Test
    public void fromTheFirstScreenEachWayInIsUsable() {
        String phone = "13800000951";
        // A device for this phone gives the device list a first row to open later.
        backend.server.addDevice(phone, "fa12", "客厅喂食器");
        AppDriver.withoutMqtt();
        AppDriver driver = new AppDriver();
        PrivacyAgreementDialog privacy = driver.startFreshInstall();
        usable(privacy.getWindow().getDecorView());
        driver.tap(privacy.cbAgreement);
        Activity login = driver.tap(privacy.btnConfirm);
        assertTrue(login instanceof LoginActivity);
        usable(login.getWindow().getDecorView());

        // The agreement box is ticked before the phone is typed and next is tapped.
        driver.tap(login.findViewById(R.id.agreementCheckBox));
        ((EditText) login.findViewById(R.id.phoneInput)).setText(phone);
        driver.tap(login.findViewById(R.id.nextButton));
        usable(login.getWindow().getDecorView());
        // The code the backend sent to this phone. Each of its first four characters goes into one
        // box, so the code must have at least four characters or substring throws.
        String code = backend.server.lastSmsCode(phone);
        int[] boxes = {R.id.et_code_1, R.id.et_code_2, R.id.et_code_3, R.id.et_code_4};
        for (int i = 0; i < boxes.length; i++) ((EditText) login.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        Activity home = driver.tap(login.findViewById(R.id.btn_next));
        assertTrue(home instanceof HomeActivity);

        // The loop ends on tab1, so the device list is showing when its first row and the add and
        // message buttons are tapped.
        for (int tab : new int[] {R.id.tab2, R.id.tab3, R.id.tab1}) {
            driver.tap(home.findViewById(tab));
            usable(home.getWindow().getDecorView());
        }
        RecyclerView devices = home.findViewById(R.id.rv_list);
        openUsableAndBack(driver, devices.getChildAt(0), DeviceInfoActivity.class);
        openUsableAndBack(driver, home.findViewById(R.id.iv_add_device), DeviceAddActivity.class);
        openUsableAndBack(driver, home.findViewById(R.id.iv_message), NotificationActivity.class);
        // Back to tab3, where the avatar and settings entries live.
        driver.tap(home.findViewById(R.id.tab3));
        openUsableAndBack(driver, home.findViewById(R.id.iv_avatar), PersonInfoActivity.class);
        openUsableAndBack(driver, home.findViewById(R.id.ll_settings), AboutUsActivity.class);
    }

    /** Taps the way in, checks the screen it opens, then closes that screen. */
    private static void openUsableAndBack(AppDriver driver, View way, Class<? extends Activity> screen) {
        Activity opened = driver.tap(way);
        // The exact class must match, not a subclass.
        assertEquals(screen, opened.getClass());
        usable(opened.getWindow().getDecorView());
        opened.finish();
        // Finishing and settling for 300 ms brings home back on top before the next entry is
        // tapped.
        driver.settle(java.time.Duration.ofMillis(300));
    }
}
