/*
 * Checks that DownloadService keeps a downloaded APK only when its MD5 matches the one passed with
 * the start intent. The test backend starts once for the class and receives the file through an
 * HTTP PUT. Each test registers a listener through ServiceLocator and starts the service under
 * Robolectric. It then polls until the first event arrives and compares it; the listener is
 * unregistered after every test.
 */
package com.daltanor.common.service;

import android.content.Intent;

import com.daltanor.common.event.DownloadServiceEvent;
import com.daltanor.pet.TestBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The APK download the upgrade dialog starts: the file is kept only when its MD5 is the announced one. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    static TestBackend backend;
    static String url;
    /**
     * Records success, error with its message, and cancel, in arrival order; start and progress
     * are ignored.
     */
    final List<String> events = new ArrayList<>();

    final DownloadServiceEvent listener = new DownloadServiceEvent() {
        public void onStart(String u) { }

        public void onProgress(String u, long totalSize, long downloadedBytes, int progress) { }

        public void onSuccess(String u, File file) { events.add("success"); }

        public void onError(String u, Exception e) { events.add("error " + e.getMessage()); }

        public void onCancel(String u) { events.add("cancel"); }
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new TestBackend();
        // The same URL takes the upload here and serves the download in each test.
        url = backend.server.baseUrl() + "/files/app-2.0.0.apk";
        // the release file on the object store
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write("a".getBytes(StandardCharsets.UTF_8));
        }
        // If the upload fails, the class setup fails and no download test runs.
        assertEquals(200, put.getResponseCode());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void unregister() {
        ServiceLocator.unregister(listener);
    }

    /**
     * The URL goes in the "key_uri" extra and the digest in "key_data". Polling lasts up to 100
     * rounds of 50 ms, about 5 s, and runs the main looper each round so posted results arrive.
     * When no event came it returns "", which makes the caller's assertion fail visibly.
     */
    private String download(String md5) throws Exception {
        ServiceLocator.register(listener);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("key_uri", url).putExtra("key_data", md5);
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        // the download and the MD5 check run on the app's worker threads
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The service must have stopped itself whether the check passed or not.
        assertTrue(shadowOf(service).isStoppedBySelf());
        return events.isEmpty() ? "" : events.get(0);
    }

    @Test
    public void theAnnouncedFileIsAccepted() throws Exception {
        // This digest is expected to match the body uploaded in startBackend.
        assertEquals("success", download("0CC175B9C0F1B6A831C399E269772661"));
    }

    @Test
    public void aFileWithAnotherMd5IsRejected() throws Exception {
        // The error's message is the one the service reports for a digest mismatch.
        assertEquals("error md5 error", download("00000000000000000000000000000000"));
    }
}
