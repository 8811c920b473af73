/*
 * Tests the account screen reached from the Mine tab: logout, account release, changing and
 * binding the phone, binding and unbinding WeChat, choosing a gender, and leaving with back. Each
 * test signs in its own phone number, so tests sharing the class-wide TestBackend don't touch each
 * other's users. Screens are reached by finding rows through their label text with row. Dialogs
 * and sub-screens are driven through AppDriver. Results are checked both in AccountManager and in
 * the backend's user record.
 */
package com.daltanor.feature.account.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.home.HomeStart;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.daltanor.pet.R;
import com.daltanor.pet.wxapi.WeChatApp;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account hub PersonActivity, opened by the Mine tab's 设置 row: phone, WeChat, logout, account release; the bind-phone route. */
@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();
    private AppDriver driver;

    @Before
    public void noMqtt() {
        // This runs before the driver is built, so the first screen already sees MQTT refused and
        // the privacy state reset.
        AppDriver.withoutMqtt();
        AppTools.resetPrivacyState();
        driver = new AppDriver();
    }

    /** Signs in, opens the Mine tab and taps its 设置 row. */
    private Activity openPerson(String phone) {
        // After tab3 is tapped, HomeStart.settle waits for background loads to finish. The tap
        // then goes to the label's parent, the row around the text.
        Activity home = HomeStart.openHome(driver, backend, phone);
        home.findViewById(R.id.tab3).performClick();
        HomeStart.settle(driver);
        ((View) row(home.getWindow().getDecorView(), "设置").getParent()).performClick();
        Activity person = driver.settle(Duration.ofMillis(500));
        assertTrue(person instanceof PersonActivity);
        return person;
    }

    /** The row or button showing the text. */
    static View row(View view, String text) {
        // Searches depth-first in child order and returns the first TextView whose text equals the
        // given text exactly, or null when none does. Buttons match too, because they are
        // TextViews. contentEquals compares styled text by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @After
    public void logOut() {
        AccountManager.logout();
    }

    @Test
    public void logoutSignsOutAndOpensLogin() {
        Activity person = openPerson("13800000061");
        // The token from before logout is kept so the test can check that the backend's stored old
        // token changed.
        String token = AccountManager.getOldToken();
        row(person.getWindow().getDecorView(), "退出登录").performClick();
        // Logout asks for confirmation in a dialog, which is taken as the latest showing one.
        AppDriver.dialog().findViewById(R.id.confirm_button).performClick();
        Activity top = driver.settle(Duration.ofMillis(500));
        assertFalse(AccountManager.isLogin());
        assertNotEquals(token, backend.server.user("13800000061").oldToken);
        assertTrue(top instanceof LoginActivity);
    }

    @Test
    public void accountReleaseIsOpened() {
        Activity person = openPerson("13800000067");
        RecyclerView list = person.findViewById(R.id.SETTINGS_LIST);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the last row, below the fold
        driver.settle(Duration.ofMillis(100));
        // The lookup only finds rows the list has created views for, which is why it scrolls
        // first.
        row(list, "注销账号").performClick();
        assertTrue(driver.settle(Duration.ofMillis(500)) instanceof ReleaseAccountActivity);
    }

    @Test
    public void phoneIsChanged() {
        // Tapping the phone row opens PhoneActivity. After a new number and its code, the backend
        // user under that number has it, the account reports it, and the screen returns to
        // PersonActivity.
        Activity person = openPerson("13800000062");
        ((View) row(person.getWindow().getDecorView(), "手机号").getParent()).performClick();
        Activity phone = driver.settle(Duration.ofMillis(500));
        assertTrue(phone instanceof PhoneActivity);
        driver.enterPhoneAndCode(backend.server, phone, "13800000063");
        Activity top = driver.settle(Duration.ofMillis(500));
        assertEquals("13800000063", backend.server.user("13800000063").phone);
        assertEquals("13800000063", AccountManager.getPhoneNumber());
        assertTrue(top instanceof PersonActivity);
    }

    @Test
    public void weChatIsBoundThenUnbound() {
        Activity person = openPerson("13800000064");
        View weChat = row(person.getWindow().getDecorView(), "微信");
        ((View) weChat.getParent()).performClick();
        // WeChatApp answers the person screen with an auth code, which should lead to
        // BindWechatActivity.
        WeChatApp.answer(person, "wxcode64");
        Activity bind = driver.settle(Duration.ofMillis(500));
        assertTrue(bind instanceof BindWechatActivity);
        bind.findViewById(R.id.btnBind).performClick();
        driver.settle(Duration.ofMillis(100));
        // Robolectric does not route the bind screen's result back by itself. So the intent person
        // started for a result is fetched and answered with RESULT_OK here.
        Intent sent = shadowOf(person).getNextStartedActivityForResult().intent;
        shadowOf(person).receiveResult(sent, Activity.RESULT_OK, null);
        driver.settle(Duration.ofMillis(500));
        assertEquals("openid_wxcode64", backend.server.user("13800000064").openid);

        ((View) row(person.getWindow().getDecorView(), "微信").getParent()).performClick();
        // A second tap on the now-bound WeChat row asks to unbind, and confirming clears the
        // openid at the backend.
        AppDriver.dialog().findViewById(R.id.confirm_button).performClick();
        driver.settle(Duration.ofMillis(500));
        assertNull(backend.server.user("13800000064").openid);
    }

    @Test
    public void genderIsChosenFromTheSheet() {
        Activity person = openPerson("13800000068");
        ((View) row(person.getWindow().getDecorView(), "性别").getParent()).performClick();
        driver.settle(Duration.ofMillis(300));
        // The gender sheet is the latest dialog, and the label is searched for in its window
        // rather than in the activity.
        View female = row(AppDriver.dialog().getWindow().getDecorView(), "女");
        assertTrue(female.getHeight() > 0); // the sheet shows its buttons
        female.performClick();
        // the update goes out on OkHttp's own thread; 2 is female
        driver.await(() -> backend.server.user("13800000068").info.get("sex").getAsInt() == 2);
        driver.settle(Duration.ofMillis(500));
        // Once the reply is handled, the person screen shows the chosen label.
        assertNotNull(row(person.getWindow().getDecorView(), "女"));
    }

    @Test
    public void backClosesTheScreen() {
        Activity person = openPerson("13800000069");
        // Back on this screen finishes the activity rather than moving to another one.
        person.onBackPressed();
        assertTrue(person.isFinishing());
    }

    @Test
    public void phoneIsBoundFromItsRoute() {
        // Signs in directly without any screen, then opens the bind-phone route by its intent. The
        // number is typed, a code is requested and the recorded code entered, and saving should
        // update both the backend and the account, then finish the screen.
        AccountManager.login(backend.server.login("13800000065").toString());
        driver.start(Router.Account.createBindPhoneStation().createIntent(RuntimeEnvironment.getApplication()));
        Activity bind = driver.settle(Duration.ofMillis(500));
        ((EditText) bind.findViewById(R.id.editPhone)).setText("13800000066");
        bind.findViewById(R.id.btnSend).performClick();
        driver.settle(Duration.ofMillis(500));
        ((EditText) bind.findViewById(R.id.editCode)).setText(backend.server.lastSmsCode("13800000066"));
        bind.findViewById(R.id.btnSave).performClick();
        driver.settle(Duration.ofMillis(500));
        assertEquals("13800000066", backend.server.user("13800000066").phone);
        assertEquals("13800000066", AccountManager.getPhoneNumber());
        assertTrue(bind.isFinishing());
    }
}
