/*
 * Runs login flows end to end against a TestBackend shared by the class. The flows cover phone
 * plus SMS code, a wrong code, when a code may be sent, WeChat login for bound and new accounts,
 * and a deep link that passes through login to its target. Each test starts signed out, with the
 * agreement flag cached and MQTT unbindable, and drives screens through AppDriver. It reads the
 * codes the backend recorded and logs out afterwards.
 */
package com.daltanor.feature.account.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.account.AccountManager;
import com.daltanor.feature.home.view.activity.HomeActivity;
import com.daltanor.feature.home.view.activity.NotificationActivity;
import com.daltanor.feature.launcher.view.activity.LinkProxyActivity;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.daltanor.pet.R;
import com.daltanor.pet.ShadowSurfaceViewWithSurface;
import com.daltanor.pet.wxapi.WeChatApp;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login by phone and SMS code, WeChat login, logout: from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();
    private AppDriver driver;

    @Before
    public void agreePrivacy() {
        // Logging out first makes each test start signed out, even if an earlier test in the
        // process left an account behind.
        AccountManager.logout();
        // The agreement key is stored as true before any screen opens.
        CacheManager.getInstance().putBoolean("key_agreement_apply", true, true);
        // the MQTT service does not bind here (MqttReconnectTest drives it)
        AppDriver.withoutMqtt();
        // A new driver per test starts with an empty list of activity controllers.
        driver = new AppDriver();
    }

    private Activity openLogin() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // settle runs the looper, follows any activity the login screen starts, and returns the
        // one on top.
        return driver.settle(Duration.ofMillis(500));
    }

    @After
    public void logOut() {
        AccountManager.logout();
    }

    @Test
    public void phoneLoginRegistersAndGoesHome() {
        Activity login = driver.enterLoginPhone(openLogin(), "13800000001");
        // The backend records the code it sent, so the test types the real one.
        String code = backend.server.lastSmsCode("13800000001");
        Activity top = driver.enterLoginCode(login, code);
        assertTrue(AccountManager.isLogin());
        assertEquals("13800000001", AccountManager.getPhoneNumber());
        assertTrue(top instanceof HomeActivity);
    }

    @Test
    @Config(shadows = ShadowSurfaceViewWithSurface.class)
    public void aDeepLinksTargetOpensAfterLogin() {
        // The link is opened through LinkProxyActivity while signed out. The test expects the
        // login screen first, then, after login, the notification screen the link names.
        driver.start(new Intent(Intent.ACTION_VIEW, AppDriver.deepLink("daltanor://router/notification/index"))
                .setClass(RuntimeEnvironment.getApplication(), LinkProxyActivity.class));
        Activity login = driver.enterLoginPhone(driver.settle(Duration.ofSeconds(4)), "13800000007");
        Activity top = driver.enterLoginCode(login, backend.server.lastSmsCode("13800000007"));
        // The top activity's text is the failure message, so a failure shows which screen ended up
        // on top.
        assertTrue(String.valueOf(top), top instanceof NotificationActivity);
    }

    @Test
    public void wrongCodeKeepsLoginScreen() {
        Activity login = driver.enterLoginPhone(openLogin(), "13800000002");
        String code = backend.server.lastSmsCode("13800000002");
        // Chooses a code sure to differ from the sent one: "0000", or "1111" if "0000" was sent.
        String wrong = code.equals("0000") ? "1111" : "0000";
        Activity top = driver.enterLoginCode(login, wrong);
        assertFalse(AccountManager.isLogin());
        assertTrue(top instanceof LoginActivity);
    }

    @Test
    public void codeIsSentOnlyForAnElevenDigitNumberWithTheAgreementTicked() {
        // Seven digits leave Next disabled. With eleven digits and the agreement box never ticked,
        // a click only shows the agreementRequired toast, and the backend records no code for that
        // number.
        Activity login = openLogin();
        EditText phone = login.findViewById(R.id.phoneInput);
        phone.setText("1380000");
        assertFalse(login.findViewById(R.id.nextButton).isEnabled());
        phone.setText("13800000005");
        login.findViewById(R.id.nextButton).performClick();
        driver.settle(Duration.ofMillis(500));
        assertEquals(login.getString(R.string.agreementRequired), ShadowToast.getTextOfLatestToast());
        assertNull(backend.server.lastSmsCode("13800000005"));
    }

    /**
     * Ticks the agreement, taps WeChat login, and has WeChatApp answer the screen with the given
     * auth code. It then returns whichever activity ends up on top.
     */
    private Activity weChatAnswers(Activity login, String code) {
        ((CheckBox) login.findViewById(R.id.agreementCheckBox)).setChecked(true);
        login.findViewById(R.id.weChatLogin).performClick();
        WeChatApp.answer(login, code);
        return driver.settle(Duration.ofSeconds(1));
    }

    @Test
    public void weChatLoginOfBoundAccountGoesHome() {
        // The phone account is created and given openid_wxcode3 beforehand, so code wxcode3 should
        // find a bound account and go straight home.
        backend.server.login("13800000003");
        backend.server.user("13800000003").openid = "openid_wxcode3";
        Activity top = weChatAnswers(openLogin(), "wxcode3");
        assertTrue(AccountManager.isLogin());
        assertTrue(top instanceof HomeActivity);
    }

    @Test
    public void weChatLoginOfNewAccountBindsPhone() {
        // An unknown WeChat account leads to PhoneActivity. After a number and its code, the user
        // is signed in with that number, and the backend user carries the openid for wxcode4.
        Activity phone = weChatAnswers(openLogin(), "wxcode4");
        assertTrue(phone instanceof PhoneActivity);
        driver.enterPhoneAndCode(backend.server, phone, "13800000004");
        Activity top = driver.settle(Duration.ofSeconds(1));
        assertTrue(AccountManager.isLogin());
        assertEquals("13800000004", AccountManager.getPhoneNumber());
        assertEquals("openid_wxcode4", backend.server.user("13800000004").openid);
        assertTrue(top instanceof HomeActivity);
    }
}
