/*
 * Checks that a session the server has ended makes the app ask to log in again and then show the
 * login screen. Each test starts its own BackendServer on a free port and puts its URL into the
 * api.base.url property. The test logs in, signs that token out directly over HTTP, and opens a
 * screen that needs the session. It then confirms the ConfirmDialog4 and checks that the account
 * is gone and LoginActivity is on top.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.account.view.activity.LoginActivity;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.ShadowSurfaceViewWithSurface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import stub.backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A session that the backend no longer knows: the app asks to log in again and goes to the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceViewWithSurface.class)
public class AuthFailureHandlerTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        // Port 0 lets the system choose a free port; the base URL property is set before the app
        // makes any call.
        backend = BackendServer.start(0);
        System.setProperty("api.base.url", backend.baseUrl());
        AppDriver.withoutMqtt();
        AppTools.resetPrivacyState();
    }

    @After
    public void tearDown() {
        AccountManager.logout();
        backend.stop();
    }

    @Test
    public void expiredSessionLeadsToLogin() throws Exception {
        AccountManager.login(backend.login("13800000081").toString());
        // the account signed out on another phone
        HttpURLConnection out = (HttpURLConnection) new URL(backend.baseUrl() + "/account.SignApi/Out?otoken_="
                + AccountManager.getOldToken()).openConnection();
        out.setRequestMethod("POST");
        assertTrue(out.getResponseCode() == 200);
        AppDriver driver = new AppDriver();
        // Opening this screen sends a call with the token the server no longer knows, which must
        // bring up the confirm dialog.
        driver.start(Router.Account.createReleaseAccountStation().createIntent(RuntimeEnvironment.getApplication()));
        driver.settle(Duration.ofMillis(500));
        Dialog dialog = AppDriver.dialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ConfirmDialog4);
        dialog.findViewById(Ids.confirmButton).performClick();
        Activity top = driver.settle(Duration.ofMillis(800));
        // Confirming must both clear the login and leave LoginActivity on top.
        assertFalse(AccountManager.isLogin());
        assertTrue(String.valueOf(top), top instanceof LoginActivity);
    }
}
