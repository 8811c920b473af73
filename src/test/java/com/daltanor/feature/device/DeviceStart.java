/*
 * Shared starting point for the device tests: it logs the given phone number in on the test
 * backend, starts the home screen through the router, taps tab1 and returns whatever activity is
 * on top once the looper has settled.
 */
package com.daltanor.feature.device;

import android.app.Activity;
import android.app.Application;

import com.daltanor.common.router.Router;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.R;


/** Logged-in HomeActivity with the device tab tapped; the MQTT service does not bind (no broker here). */
public final class DeviceStart {
    /**
     * Static helper only, never instantiated.
     */
    private DeviceStart() {
    }

    public static Activity openDeviceList(AppDriver driver, TestBackend backend, String phone) {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.login(backend.server, phone);
        Activity home = driver.start(Router.Home.createHomeStation().createIntent(app));
        driver.settle(Duration.ofMillis(500));
        // tab1 is tapped only after the first settle, so the home screen's views exist by then.
        home.findViewById(R.id.tab1).performClick();
        return driver.settle(Duration.ofMillis(500));
    }
}
