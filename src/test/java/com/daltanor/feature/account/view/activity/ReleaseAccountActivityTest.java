package com.daltanor.feature.account.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.widget.CheckBox;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.R;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Account release (route account/release): confirming asks the backend to release, revoking takes it back. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseAccountActivityTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("api.base.url", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void logOut() {
        AccountManager.logout();
    }

    @Test
    public void releaseThenRevoke() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MqttService.class));
        AppTools.resetPrivacyState();
        AccountManager.login(backend.login("13800000051").toString());
        AppDriver driver = new AppDriver();
        driver.start(Router.Account.createReleaseAccountStation().createIntent(app));
        Activity release = driver.settle(Duration.ofMillis(500));
        ((CheckBox) release.findViewById(R.id.cb_agree)).setChecked(true);
        release.findViewById(R.id.btn_confirm).performClick();
        driver.settle(Duration.ofMillis(500));
        assertEquals(1, backend.user("13800000051").release);
        assertNotNull(release.findViewById(R.id.btn_revoke));
        release.findViewById(R.id.btn_revoke).performClick();
        driver.settle(Duration.ofMillis(500));
        assertEquals(0, backend.user("13800000051").release);
    }
}
