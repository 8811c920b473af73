/*
 * Robolectric tests of starting the app from the launcher: a fresh install that accepts the
 * privacy dialog, a restart after rejecting it, and a start with a stored account. AppDriver
 * starts activities, lets time pass and returns the activity on top.
 */
package com.daltanor.feature.launcher.view.activity;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.account.view.activity.LoginActivity;
import com.daltanor.feature.home.view.activity.HomeActivity;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.ShadowSurfaceViewWithSurface;
import com.daltanor.pet.TestBackend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.IdRes;
import unnamed.PrivacyAgreementDialog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceViewWithSurface.class)
public class SplashActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    private static Intent launcher() {
        // An ACTION_MAIN intent aimed straight at SplashActivity, the same entry each start in
        // this class uses.
        return new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    @Test
    public void freshInstallAgreeLeadsToLogin() {
        Activity top = new AppDriver().agreeToPrivacy();
        assertTrue(AppTools.isPrivacyAgreed());
        assertTrue(top instanceof LoginActivity);
    }

    @Test
    public void rejectThenStartAgainGoesStraightToLogin() {
        AppDriver driver = new AppDriver();
        // Rejecting the privacy dialog must still lead to login, checked on the next line.
        driver.startFreshInstall().findViewById(IdRes.btnCancel).performClick();
        assertTrue(driver.settle(Duration.ofSeconds(1)) instanceof LoginActivity);
        assertTrue(AppTools.isPrivacyRejected());

        // Finishing the top activity and settling with no added time closes the first run before a
        // new driver starts the app again.
        driver.top().finish();
        driver.settle(Duration.ZERO);
        AppDriver again = new AppDriver();
        again.start(launcher());
        // The rejection is remembered: on the second start either no dialog shows or the one
        // showing is not the privacy dialog.
        assertTrue(AppDriver.dialog() == null || !(AppDriver.dialog() instanceof PrivacyAgreementDialog));
        assertTrue(again.settle(Duration.ofSeconds(1)) instanceof LoginActivity);
    }

    @Test
    public void storedAccountOpensHome() {
        AppTools.resetPrivacyState();
        // Stores a backend login answer as the account, so the splash finds a signed-in user and
        // goes to home.
        AccountManager.login(backend.server.login("13800000001").toString());
        AppDriver driver = new AppDriver();
        driver.start(launcher());
        assertTrue(driver.settle(Duration.ofSeconds(4)) instanceof HomeActivity);
    }
}
