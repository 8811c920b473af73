/*
 * Logs a test user in against the shared backend, opens the account-release screen through the
 * router, ticks the agreement box and confirms, then revokes. After each step it reads that user's
 * release flag on the backend, expecting 1 after confirming and 0 after revoking, and checks that
 * revoking finishes the screen.
 */
package com.daltanor.feature.account.view.activity;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.daltanor.pet.R;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Account release (route account/release): confirming asks the backend to release, revoking takes it back. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseAccountActivityTest {
    /**
     * One backend serves every test in the class, so state on it outlives a single test.
     */
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    @After
    public void logOut() {
        // Logging out after each test means the next test's login starts without a leftover
        // session.
        AccountManager.logout();
    }

    @Test
    public void releaseThenRevoke() {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.login(backend.server, "13800000051");
        AppDriver driver = new AppDriver();
        driver.start(Router.Account.createReleaseAccountStation().createIntent(app));
        // The activity returned here is kept and reused for all later taps, since confirming keeps
        // the same screen on top.
        Activity release = driver.settle(Duration.ofMillis(500));
        ((CheckBox) release.findViewById(R.id.cb_agree)).setChecked(true);
        release.findViewById(R.id.btn_confirm).performClick();
        driver.settle(Duration.ofMillis(500));
        assertEquals(1, backend.server.user("13800000051").release);
        // The revoke button only has to exist after confirming; its presence is what lets the next
        // click take the release back.
        assertNotNull(release.findViewById(R.id.btn_revoke));
        release.findViewById(R.id.btn_revoke).performClick();
        driver.settle(Duration.ofMillis(500));
        assertEquals(0, backend.server.user("13800000051").release);
        assertTrue(release.isFinishing());
    }
}
