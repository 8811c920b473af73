package com.daltanor.feature.web.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.router.Router;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    @Test
    public void pageLoadsAndItsSignCallIsAnsweredThroughTheBridge() {
        String page = backend.server.baseUrl() + "/web/index.html";
        AppDriver driver = new AppDriver();
        WebViewActivity activity = (WebViewActivity) driver.start(Router.Web.createHomeStation().setUrl(page).setSign(false)
                .createIntent(RuntimeEnvironment.getApplication()));
        WebView webView = activity.getWebView();
        // The URL from the start intent is loaded unchanged.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // params is URI-encoded JSON with a path and its own params; callbackId names the page
        // function that gets the answer.
        String call = "daltanor://api/sign?callbackId=onSign&params=" + Uri.encode("{\"path\":\"/account.UserApi/Info\",\"params\":{\"a\":\"1\"}}");
        // The JsPromptResult is null because the test only checks the return value and the loaded
        // answer; true means the bridge took the message.
        boolean taken = shadowOf(webView).getWebChromeClient().onJsPrompt(webView, page, call, "", null);
        driver.settle(Duration.ofMillis(100));

        assertTrue(taken);
        String answer = shadowOf(webView).getLastLoadedUrl();
        // The answer must call onSign, and its text must contain "ts_".
        assertTrue(answer, answer.startsWith("javascript:onSign(") && answer.contains("ts_"));
    }

    /**
     * Sends one bridge call and returns the URL loaded right after it. This suits calls that are
     * answered at once; the mixPhoto test waits for its answer separately.
     */
    private static String ask(WebView webView, String call) {
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), "daltanor://api/" + call, "", null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pageRouterAndStorageCallsAreAnswered() {
        AppDriver driver = new AppDriver();
        WebViewActivity activity = (WebViewActivity) driver.start(Router.Web.createHomeStation().setUrl(backend.server.baseUrl() + "/web/index.html")
                .setSign(false).createIntent(RuntimeEnvironment.getApplication()));
        WebView webView = activity.getWebView();
        // set answers a JSON string literal holding {"success":true,"data":{}}; the stored value
        // is the JSON text {"n":2}.
        assertEquals("javascript:onSet(\"{\\\"success\\\":true,\\\"data\\\":{}}\")",
                ask(webView, "storage?callbackId=onSet&params=" + Uri.encode("{\"action\":\"set\",\"key\":\"cart\",\"value\":\"{\\\"n\\\":2}\"}")));
        // get returns the stored text parsed back into the data object, {"n":2}.
        assertEquals("javascript:onGet(\"{\\\"success\\\":true,\\\"data\\\":{\\\"n\\\":2}}\")",
                ask(webView, "storage?callbackId=onGet&params=" + Uri.encode("{\"action\":\"get\",\"key\":\"cart\"}")));
        // Params that are not JSON must give an answer with success false, not an exception.
        String account = ask(webView, "account?callbackId=onAccount&params=" + Uri.encode("not json"));
        assertTrue(account, account.startsWith("javascript:onAccount(\"{\\\"success\\\":false"));
        String routed = ask(webView, "router?callbackId=onRoute&params=" + Uri.encode("{\"uri\":\"daltanor://router/settings/about\"}"));
        // The router call is answered at once; the screen it opens is checked only after settling.
        assertTrue(routed, routed.startsWith("javascript:onRoute(\"{\\\"success\\\":true"));
        driver.settle(Duration.ofMillis(100));
        assertEquals(Router.Settings.ACTIVITY_ABOUT, driver.top().getClass().getName());
    }

    @Test
    public void aPageThatCannotGoBackShowsNoBackArrow() {
        WebViewActivity activity = (WebViewActivity) new AppDriver().start(Router.Web.createHomeStation().setUrl(backend.server.baseUrl() + "/web/index.html")
                .setSign(false).setCanBack(false).createIntent(RuntimeEnvironment.getApplication()));
        ViewGroup bar = activity.findViewById(unnamed.ViewResIds.topBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // With setCanBack(false), no ImageView in the top bar may be shown; the message names
            // the child that fails.
            assertFalse(String.valueOf(bar.getChildAt(i)), bar.getChildAt(i) instanceof ImageView && bar.getChildAt(i).isShown());
        }
    }

    @Test
    public void aPageThatFailsShowsTheErrorViewAndReloadsOnTap() {
        String page = backend.server.baseUrl() + "/web/missing.html";
        AppDriver driver = new AppDriver();
        WebViewActivity activity = (WebViewActivity) driver.start(Router.Web.createHomeStation().setUrl(page).setSign(false)
                .createIntent(RuntimeEnvironment.getApplication()));
        WebView webView = activity.getWebView();
        // what the WebView reports for a page it cannot load
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", page);
        // Progress 100 marks the end of the load; the error view is checked only after both
        // callbacks.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);

        assertEquals(View.VISIBLE, activity.getLlError().getVisibility());
        assertEquals(activity.getString(unnamed.StringResIds.loadFailed), activity.getTvError().getText().toString());
        // The count is taken before the tap so the check needs exactly one more reload, whatever
        // happened before.
        int reloads = shadowOf(webView).getReloadInvocations();
        activity.getTvError().performClick();
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void aFilePickedInThePageChooserIsCopiedAndHandedToThePage() throws Exception {
        WebViewActivity activity = (WebViewActivity) new AppDriver().start(Router.Web.createHomeStation().setUrl(backend.server.baseUrl() + "/web/index.html")
                .setSign(false).createIntent(RuntimeEnvironment.getApplication()));
        // The image read permission is granted first, because the test expects the chooser
        // activity to start with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        WebView webView = activity.getWebView();
        // A one-slot array lets the lambda store the URIs the page callback receives.
        Uri[][] answer = new Uri[1][];
        // True means the activity takes over the callback and will answer it.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> answer[0] = value, null));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registered before the result arrives, so reading the picked URI yields the bytes
        // "photo".
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream("photo".getBytes(StandardCharsets.UTF_8)));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivering RESULT_OK with the picked URI as data completes the chooser that was started
        // for a result.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(1, answer[0].length);
        // The page gets a single file URI whose content equals the picked content, so the picked
        // file was copied.
        assertEquals("photo", new String(Files.readAllBytes(new File(answer[0][0].getPath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes files as Android does: no bitmap for a file that is not a picture
    public void aMixPhotoWhoseDownloadedForegroundIsNoPictureAnswersAnError() throws Exception {
        // a foreground file in the object store that is not a picture
        String foreground = backend.server.baseUrl() + "/files/pet/foreground.png";
        // Stores bytes that are not an image at the foreground URL with PUT; response code 200
        // confirms the store took them.
        HttpURLConnection put = (HttpURLConnection) new URL(foreground).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write("not a picture".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, put.getResponseCode());
        AppDriver driver = new AppDriver();
        WebViewActivity activity = (WebViewActivity) driver.start(Router.Web.createHomeStation().setUrl(backend.server.baseUrl() + "/web/index.html")
                .setSign(false).createIntent(RuntimeEnvironment.getApplication()));
        WebView webView = activity.getWebView();
        ask(webView, "mixPhoto?callbackId=onMix&params=" + Uri.encode("{\"backgroundUrl\":\"" + backend.server.baseUrl()
                + "/files/breed/1.png\",\"foreground\":\"" + foreground + "\"}"));
        // mixPhoto answers later, so the test waits until the last loaded URL calls onMix;
        // String.valueOf turns a null URL into text so startsWith does not throw.
        driver.await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:onMix("));
        String answer = shadowOf(webView).getLastLoadedUrl();
        // A foreground that decodes to no bitmap must be answered with success false.
        assertTrue(answer, answer.startsWith("javascript:onMix(\"{\\\"success\\\":false"));
    }
}
