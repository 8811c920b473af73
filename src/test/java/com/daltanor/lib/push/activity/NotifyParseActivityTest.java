package com.daltanor.lib.push.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.lib.push.receiver.MiPushMessageReceiver;
import com.daltanor.lib.router.Station;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.PetApplication;
import com.daltanor.pet.TestBackend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import unnamed.RetryingPushManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyParseActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    private static Intent tap(String content) {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.withoutMqtt();
        // the user agreed to the privacy terms (push starts only then)
        ((PetApplication) app).onPrivacyApply();
        AccountManager.login(backend.server.login("13800000041").toString());
        new AppDriver().start(new Intent(app, NotifyParseActivity.class)
                .setData(Uri.parse("daltanor://push/open?content=" + Uri.encode(content))));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void contentThatIsNotTheAppsRouteOpensHome() {
        assertEquals(Router.Home.ACTIVITY_HOME, tap("{\"uri\":\"https://example.org/x\"}").getComponent().getClassName());
        assertEquals(Router.Home.ACTIVITY_HOME, tap("not json").getComponent().getClassName());
    }

    @Test
    public void onAXiaomiPhoneTheRegistrationReachesXiaomiAndItsTokenIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Xiaomi");
        // the channel is made for the phone's maker
        RetryingPushManager.instance = null;
        AppDriver.withoutMqtt();
        ((PetApplication) app).onPrivacyApply();
        assertEquals("xiaomi-app-id", MiPushClient.getAppId());
        // Xiaomi's service answers the registration with the phone's token
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_REGISTER).setClass(app, MiPushMessageReceiver.class)
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage("register", 0, List.of("regid-7"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("regid-7", RetryingPushManager.getInstance().delegate.token);
        RetryingPushManager.instance = null;
    }

    @Test
    public void tappedPushOpensItsRouteThroughTheLauncher() {
        Intent next = tap("{\"uri\":\"daltanor://router/trade/home\"}");
        assertEquals(Router.Common.ACTIVITY_LAUNCHER, next.getComponent().getClassName());
        Station target = (Station) Router.Common.getLauncherStation(next).getJumpStation();
        assertEquals("router/trade/home", target.getPath());
    }
}
