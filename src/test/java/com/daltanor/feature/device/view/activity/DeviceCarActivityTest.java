package com.daltanor.feature.device.view.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;
import com.daltanor.common.router.Router;
import com.daltanor.feature.device.R;
import com.daltanor.pet.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The BLE car's remote (opened after a car is connected, in debug or beta builds). */
@RunWith(RobolectricTestRunner.class)
public class DeviceCarActivityTest {

    @Test
    public void customPowersAreCheckedThenSentToTheCar() {
        ScanBleDevice car = new ScanBleDevice(new BleDevice(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:71"), -50, new byte[0], 0));
        AppDriver driver = new AppDriver();
        Activity remote = driver.start(Router.Car.createHomeStation().setScanDevice(car).createIntent(RuntimeEnvironment.getApplication()));

        // each side's power is -100..100
        ((TextView) remote.findViewById(R.id.edit_left)).setText("150");
        ((TextView) remote.findViewById(R.id.edit_right)).setText("50");
        remote.findViewById(R.id.btn_custom).performClick();
        assertEquals(remote.getString(unnamed.StringRes.invalidInput), ShadowToast.getTextOfLatestToast());

        // a valid command goes to the BLE connector; this car was never connected, so its answer is an error
        ((TextView) remote.findViewById(R.id.edit_left)).setText("50");
        remote.findViewById(R.id.btn_custom).performClick();
        driver.settle(Duration.ofMillis(500));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("codec"));
    }
}
