/*
 * Tests the app-upgrade prompt against a TestBackend whose server announces release 2.0.0 with
 * versionCode 2 and a one-byte APK. Two tests open home through HomeStart and check the dialog: a
 * forced release cannot be skipped or dismissed and starts DownloadService with the APK's MD5,
 * while an optional one can be skipped and is then not offered again that day. The third reaches
 * the prompt from the about page, replaces the served APK through a PUT and runs DownloadService
 * itself. A matching MD5 must lead to the package installer through a content URI, and a wrong one
 * to an error.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.event.DownloadServiceEvent;
import com.daltanor.common.service.DownloadService;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.home.HomeStart;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    private Dialog openHomeWithUpgrade(int strategy) {
        // Strategy 1 is optional and 2 forced; the server offers this release to any app reporting
        // a versionCode below 2.
        backend.server.setAppVersion("2.0.0", 2, strategy, "修复问题", "a".getBytes(StandardCharsets.UTF_8));
        HomeStart.openHome(new AppDriver(), backend, "13800000041");
        return AppDriver.dialog();
    }

    @Test
    public void aForcedUpgradeCannotBeDismissedAndStartsTheDownload() {
        Dialog dialog = openHomeWithUpgrade(2);
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_upgrade_skip).getVisibility());
        // Back is sent straight to the dialog, and a forced prompt must still be showing
        // afterwards.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_upgrade).performClick();
        assertTrue(dialog.isShowing());
        Intent service = downloadStarted();
        assertNotNull(service);
        // The key_data extra must carry the MD5 the server computed from the APK bytes, here those
        // of "a".
        assertEquals("0cc175b9c0f1b6a831c399e269772661", service.getStringExtra("key_data"));
    }

    @Test
    public void anOptionalUpgradeCanBeSkipped() {
        Dialog dialog = openHomeWithUpgrade(1);
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_upgrade_skip).performClick();
        assertTrue(!dialog.isShowing());
        // asked at most once a day
        assertNull(openHomeWithUpgrade(1));
        // The forced strategy is expected to bring the prompt back even after today's skip.
        assertNotNull(openHomeWithUpgrade(2));
    }

    @Test
    public void theDownloadedApkPassesOnlyWithItsMd5AndGoesToTheInstaller() throws Exception {
        backend.server.setAppVersion("2.0.0", 2, 2, "修复问题", "a".getBytes(StandardCharsets.UTF_8));
        AppDriver.login(backend.server, "13800000041");
        AppDriver driver = new AppDriver();
        driver.open("daltanor://router/settings/about").findViewById(R.id.fv_version).performClick();
        // Gives the version check time to answer before the dialog is looked up.
        driver.settle(Duration.ofMillis(500));
        AppDriver.dialog().findViewById(R.id.btn_upgrade).performClick();
        Intent start = downloadStarted();
        assertEquals("success", download(start, "a")); // md5("a") is the one the server gave
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().startsWith("content://com.daltanor.pet.fileprovider/"));
        // the service deletes its file on the main looper after onSuccess; the installer opens the URI later still
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(downloaded.exists());
        try (InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertEquals("a", new String(apk.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The PUT replaced the file with "b", whose MD5 no longer matches the one in the start
        // intent.
        assertEquals("md5 error", download(start, "b"));
    }

    private static Intent downloadStarted() {
        Intent next;
        // Drains the started-service queue, dropping other services' intents, until
        // DownloadService's intent or the end; null means it was never started.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (next != null && !DownloadService.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** The file DownloadService reported by its last onSuccess. */
    private File downloaded;

    /** Serves the APK with the given bytes, runs the download service on the dialog's intent; what it reported. */
    private String download(Intent start, String apk) throws Exception {
        // BackendServer stores the body of any non-GET request to a /files/ path as that path's
        // content, so this sets what a later GET of the same path returns.
        HttpURLConnection put = (HttpURLConnection) new URL(start.getStringExtra("key_uri")).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(apk.getBytes(StandardCharsets.UTF_8));
        // Reading the response code makes the PUT complete before the service starts downloading.
        put.getResponseCode();
        // A one-element array, since the anonymous listener cannot assign a local variable.
        String[] outcome = {null};
        ServiceLocator.register(new DownloadServiceEvent() {
            public void onStart(String url) { }
            public void onProgress(String url, long total, long done, int progress) { }
            public void onSuccess(String url, File file) { downloaded = file; outcome[0] = "success"; }
            public void onError(String url, Exception e) { outcome[0] = e.getMessage(); }
            public void onCancel(String url) { }
        });
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // the download runs on the app's worker threads; the loopers run bare (AppDriver would take the installer's intent)
        for (int i = 0; i < 100 && outcome[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shadowOf(AppTools.getBackgroundHandler().getLooper()).idle();
        }
        return outcome[0];
    }
}
