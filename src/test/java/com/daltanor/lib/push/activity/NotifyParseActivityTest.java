package com.daltanor.lib.push.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.lib.router.Station;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.PetApplication;
import com.daltanor.pet.ShadowSurfaceViewWithSurface;
import com.daltanor.pet.TestBackend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import com.xiaomi.mipush.sdk.MiPushClient;

import unnamed.RetryingPushManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyParseActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    private static Intent tap(String content) {
        Application app = RuntimeEnvironment.getApplication();
        // Marks MqttService unbindable, so the app's bind to it fails instead of reaching for a
        // broker.
        AppDriver.withoutMqtt();
        // the user agreed to the privacy terms (push starts only then)
        ((PetApplication) app).onPrivacyApply();
        AccountManager.login(backend.server.login("13800000041").toString());
        // Uri.encode percent-encodes the JSON, so its quotes and braces reach the activity as one
        // query value.
        new AppDriver().start(new Intent(app, NotifyParseActivity.class)
                .setData(Uri.parse("daltanor://push/open?content=" + Uri.encode(content))));
        // Robolectric queues each started intent; this pops the earliest one not yet taken, so
        // each call of tap() reads its own launch.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void contentThatIsNotTheAppsRouteOpensHome() {
        // The first content is valid JSON but its uri is not a daltanor route; the second is not
        // JSON at all; both land on home.
        assertEquals(Router.Home.ACTIVITY_HOME, tap("{\"uri\":\"https://example.org/x\"}").getComponent().getClassName());
        assertEquals(Router.Home.ACTIVITY_HOME, tap("not json").getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowSurfaceViewWithSurface.class)
    public void onAXiaomiPhoneTheRegistrationReachesXiaomiAndLoginSetsTheUsersAlias() {
        // Sets Build.MANUFACTURER for this test only.
        ShadowBuild.setManufacturer("Xiaomi");
        // the channel is made for the phone's maker
        RetryingPushManager.instance = null;
        AppDriver.withoutMqtt();
        // a fresh install: the user agrees to the privacy terms (push starts only then)
        AppDriver driver = new AppDriver();
        // Starts SplashActivity on a fresh install, ticks and confirms the privacy dialog, runs 4
        // s and returns the top screen, used here as the login screen.
        Activity login = driver.agreeToPrivacy();
        assertEquals("xiaomi-app-id", MiPushClient.getAppId());
        // Xiaomi's service answered the registration with the phone's token
        assertEquals(MiPushClient.getRegId(), RetryingPushManager.getInstance().delegate.token);
        // SMS login: push registers again and Xiaomi's answer sets the user's alias
        login = driver.enterLoginPhone(login, "13800000042");
        driver.enterLoginCode(login, backend.server.lastSmsCode("13800000042"));
        String uid = String.valueOf(AccountManager.getUid());
        String appId = RetryingPushManager.getInstance().toHexString(((PetApplication) RuntimeEnvironment.getApplication()).getAppKey());
        // Expected alias is the uid, a dash, then the app key in hex, e.g. uid 57 gives "57-"
        // followed by that hex.
        assertEquals(uid + "-" + appId, MiPushClient.getAlias());
        assertEquals(uid, MiPushClient.getUserAccount());
        // Undoes the login and the manager this test set up.
        AccountManager.logout();
        RetryingPushManager.instance = null;
    }

    @Test
    public void tappedPushOpensItsRouteThroughTheLauncher() {
        Intent next = tap("{\"uri\":\"daltanor://router/trade/home\"}");
        assertEquals(Router.Common.ACTIVITY_LAUNCHER, next.getComponent().getClassName());
        // The launcher intent carries the target route; its path is read without the scheme.
        Station target = (Station) Router.Common.getLauncherStation(next).getJumpStation();
        assertEquals("router/trade/home", target.getPath());
    }
}
