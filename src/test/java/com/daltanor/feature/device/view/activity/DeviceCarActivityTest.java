package com.daltanor.feature.device.view.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.feature.device.DeviceStart;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.PetApplication;
import com.daltanor.pet.TestBackend;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.device.BleDeviceStandIn;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The BLE car's remote, opened from the add flow once the car is connected (debug or beta builds only). */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceCarActivityTest.DebugBuild.class)
public class DeviceCarActivityTest {
    /**
     * One backend is shared by the class; the test logs in with its own phone number.
     */
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    /** The app as a debug build, where the add flow offers the car. */
    public static class DebugBuild extends PetApplication {
        /**
         * Always returning true makes every run take the debug path.
         */
        @Override
        public boolean isDebugMode() {
            return true;
        }
    }

    @Test
    public void carFoundByTheAddFlowTakesItsMoves() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = DeviceStart.openDeviceList(driver, backend, "13800000081");
        BleDeviceStandIn car = BleDeviceStandIn.install(RuntimeEnvironment.getApplication(), "daltanorCA01E71A1B", "AA:BB:CC:DD:EE:71", "HomeWifi", "secret123");
        home.findViewById(R.id.iv_add_device).performClick();
        Activity add = driver.settle(Duration.ofMillis(1000));
        ((RecyclerView) add.findViewById(R.id.deviceRecyclerView)).getChildAt(0).performClick();
        // The 3-second settle lets the connection to the car complete before the select step is
        // read.
        driver.settle(Duration.ofSeconds(3));
        // the select step lists the connected car; picking it opens the remote
        ((RecyclerView) add.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Activity remote = driver.settle(Duration.ofSeconds(3));
        // The message prints the activity that was found if it is not the remote.
        assertTrue(String.valueOf(remote), remote instanceof DeviceCarActivity);

        // each side's power is -100..100
        ((TextView) remote.findViewById(R.id.edit_left)).setText("150");
        ((TextView) remote.findViewById(R.id.edit_right)).setText("50");
        // 150 is outside -100..100, so the custom move is refused with the invalid-input toast.
        remote.findViewById(R.id.btn_custom).performClick();
        assertEquals(remote.getString(unnamed.StringRes.invalidInput), ShadowToast.getTextOfLatestToast());

        remote.findViewById(R.id.btn_up).performClick();
        driver.await(() -> car.received.stream().anyMatch(m -> "/car/drive".equals(m.optString("uri"))));
        // The last message received is taken as the one the up tap sent.
        JSONObject move = car.received.get(car.received.size() - 1).getJSONObject("data");
        // An up move drives both sides at the same power, 70.
        assertEquals(70, move.getInt("left"));
        assertEquals(70, move.getInt("right"));
    }
}
