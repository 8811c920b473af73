/*
 * Follows an account with no devices from the empty device tab on the home screen, through
 * AddDeviceGuideActivity, to the screen for adding a device. The test settles with HomeStart after
 * each tap, so the AsyncTask pool and the main looper are idle before the next lookup.
 */
package com.daltanor.feature.home.view.activity;

import android.app.Activity;
import android.view.View;

import com.daltanor.feature.home.HomeStart;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceGuideActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    @Test
    public void anEmptyDeviceListLeadsThroughTheGuideToAddingADevice() {
        AppDriver driver = new AppDriver();
        Activity home = HomeStart.openHome(driver, backend, "13800000051");
        home.findViewById(R.id.tab1).performClick(); // the device list
        HomeStart.settle(driver);
        // The empty-state layout shows because this phone has no devices on the backend.
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_empty).getVisibility());
        home.findViewById(R.id.btn_add_device).performClick();
        Activity guide = HomeStart.settle(driver);
        assertEquals(AddDeviceGuideActivity.class, guide.getClass());

        guide.findViewById(R.id.btn_add_device).performClick();
        Activity next = HomeStart.settle(driver);
        // The add screen is checked by its simple class name.
        assertEquals("DeviceAddActivity", next.getClass().getSimpleName());
    }
}
