package com.daltanor.feature.device.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.ResourceIds2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pets and device sharing, each from the screen its route opens. */
@RunWith(RobolectricTestRunner.class)
public class PetsTest {
    static final String PHONE = "13800000101";
    static final String FAMILY = "13800000102";
    static TestBackend backend;
    AppDriver driver;

    @BeforeClass
    public static void startBackend() {
        backend = new TestBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void login() {
        AppTools.resetPrivacyState();
        AccountManager.login(backend.server.login(PHONE).toString());
        driver = new AppDriver();
    }

    private Activity open(String uri) throws Exception {
        driver.start(Router.createStationWithUri(uri).createIntent(ApplicationProvider.getApplicationContext()));
        return driver.settle(Duration.ofMillis(800));
    }

    @Test
    public void petListShowsTheUsersPetsAndTheAddRow() throws Exception {
        JsonObject pet = new JsonObject();
        pet.addProperty("id", 9001);
        pet.addProperty("petName", "豆豆");
        pet.addProperty("breedId", 1);
        backend.server.list("pets/" + backend.server.user(PHONE).id).add(pet);

        Activity list = open("daltanor://router/pet/list");
        RecyclerView rows = list.findViewById(ResourceIds2.rvList);
        // the pet, the add row and the spacer
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void shareScreenListsTheMembersAndRevokesOne() {
        long deviceId = backend.server.addDevice(PHONE, "fa12", "客厅喂食器");
        backend.server.login(FAMILY);
        backend.server.share(deviceId, FAMILY);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DeviceShareActivity.class).putExtra("deviceId", deviceId);
        DeviceShareActivity screen = (DeviceShareActivity) driver.start(intent);
        driver.settle(Duration.ofMillis(800));
        assertEquals("1", screen.binding.textView.getText().toString());

        screen.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.daltanor.feature.device.R.id.nameText).performClick();
        AppDriver.dialog().findViewById(com.daltanor.feature.device.R.id.btnConfirm).performClick();
        driver.settle(Duration.ofMillis(800));
        assertTrue(backend.server.list("shares").stream().noneMatch(s -> s.get("deviceId").getAsLong() == deviceId));
    }

    @Test
    public void aboutPageShowsTheVersion() throws Exception {
        Activity about = open("daltanor://router/settings/about");
        TextView version = about.findViewById(com.daltanor.pet.R.id.atv_soft_version);
        assertEquals(AppTools.getAppInfo().getVersionName(), version.getText().toString());
    }
}
