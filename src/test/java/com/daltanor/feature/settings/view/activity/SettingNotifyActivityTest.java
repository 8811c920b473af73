/*
 * Tests the mall notification switch on the notify settings screen, using a fresh backend for each
 * test that is stopped after it. tapMallSwitch opens the screen by router URI, checks that the
 * switch starts on, taps it and settles. Each test then checks the switch and the stored flag
 * against the server's answer.
 */
package com.daltanor.feature.settings.view.activity;

import android.app.Activity;
import android.widget.CheckBox;

import com.daltanor.common.router.Router;
import com.daltanor.feature.settings.R;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.CacheManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingNotifyActivityTest {
    // one per test: a test makes it fail
    TestBackend backend;
    AppDriver driver;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Before
    public void login() {
        // Created before login, because AppDriver.login signs the account in on this server.
        backend = new TestBackend();
        AppDriver.login(backend.server, "13800000121");
        driver = new AppDriver();
    }

    private CheckBox tapMallSwitch() throws Exception {
        driver.start(Router.createStationWithUri("daltanor://router/settings/notify").createIntent(RuntimeEnvironment.getApplication()));
        Activity screen = driver.settle(Duration.ofMillis(500));
        CheckBox mall = screen.findViewById(R.id.sw_mall_notify);
        // Shared precondition for both tests: the switch starts checked.
        assertTrue(mall.isChecked());
        mall.performClick();
        driver.settle(Duration.ofMillis(500));
        return mall;
    }

    @Test
    public void mallSwitchTurnsOffOnceTheServerAnswers() throws Exception {
        assertFalse(tapMallSwitch().isChecked());
        // The read uses a default of true, so false here proves the off state was written.
        assertFalse(CacheManager.getInstance().getBoolean("notification_push_flag_mall", true));
    }

    @Test
    public void switchKeepsItsStateWhenTheServerFails() throws Exception {
        // Every request to this path now fails; the test expects the tap to leave both the switch
        // and the stored flag on.
        backend.server.on("/time/GetSyncInfo", false, r -> {
            throw new IllegalStateException("down");
        });
        assertTrue(tapMallSwitch().isChecked());
        assertTrue(CacheManager.getInstance().getBoolean("notification_push_flag_mall", true));
    }
}
