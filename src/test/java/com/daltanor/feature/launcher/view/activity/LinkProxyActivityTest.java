/*
 * Checks that a deep link opened while nobody is signed in ends on the login screen, and that the
 * login intent keeps the link's target. The backend is a class rule, so it runs for the whole
 * class.
 */
package com.daltanor.feature.launcher.view.activity;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.account.view.activity.LoginActivity;
import com.daltanor.lib.router.Station;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.ShadowSurfaceViewWithSurface;
import com.daltanor.pet.TestBackend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceViewWithSurface.class)
public class LinkProxyActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    @Test
    public void deepLinkWhileLoggedOutEndsOnLoginCarryingTheTarget() {
        // Clears any stored privacy answer so the run starts from an unanswered state.
        AppTools.resetPrivacyState();
        AppDriver driver = new AppDriver();
        driver.start(new Intent(Intent.ACTION_VIEW, AppDriver.deepLink("daltanor://router/home/index"))
                .setClass(RuntimeEnvironment.getApplication(), LinkProxyActivity.class));
        // Up to 4 s for the proxy to pass through the start screens; the returned activity is the
        // one on top.
        Activity top = driver.settle(Duration.ofSeconds(4));
        assertTrue(top instanceof LoginActivity);
        Station target = (Station) Router.Account.getLoginStation(top.getIntent()).getJumpStation();
        // The kept target's path is the link without its scheme prefix.
        assertEquals("router/home/index", target.getPath());
    }
}
