package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonParser;
import com.daltanor.common.service.DownloadService;
import com.daltanor.feature.home.HomeStart;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    static TestBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = new TestBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private Dialog openHomeWithUpgrade(int strategy) {
        String url = backend.server.baseUrl() + "/files/app-2.0.0.apk";
        backend.server.on(RemoteDatasource.PATH_CHECK_APP, false, r -> JsonParser.parseString(
                "{\"hasNew\":1,\"versionInfo\":{\"versionName\":\"2.0.0\",\"strategy\":" + strategy
                        + ",\"downloadUrl\":\"" + url + "\",\"md5\":\"0cc175b9c0f1b6a831c399e269772661\",\"updateContent\":\"修复问题\"}}"));
        HomeStart.openHome(new AppDriver(), backend, "13800000041");
        return AppDriver.dialog();
    }

    @Test
    public void aForcedUpgradeCannotBeDismissedAndStartsTheDownload() {
        Dialog dialog = openHomeWithUpgrade(2);
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_upgrade_skip).getVisibility());
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_upgrade).performClick();
        assertTrue(dialog.isShowing());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("0cc175b9c0f1b6a831c399e269772661", service.getStringExtra("key_data"));
    }

    @Test
    public void anOptionalUpgradeCanBeSkipped() {
        Dialog dialog = openHomeWithUpgrade(1);
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_upgrade_skip).performClick();
        assertTrue(!dialog.isShowing());
    }
}
