package com.daltanor.lib.push.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.lib.router.Station;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.PetApplication;
import com.daltanor.pet.TestBackend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void tappedPushOpensItsRouteThroughTheLauncher() {
        Intent next = tap("{\"uri\":\"daltanor://router/trade/home\"}");
        assertEquals(Router.Common.ACTIVITY_LAUNCHER, next.getComponent().getClassName());
        Station target = (Station) Router.Common.getLauncherStation(next).getJumpStation();
        assertEquals("router/trade/home", target.getPath());
    }
}
