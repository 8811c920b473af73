/*
 * Opens the trade screen by router while signed in. It waits until the app has fetched and
 * unpacked the React Native bundle and placed a ReactRootView in the content frame. It then checks
 * that the screen stayed open and that the stored bundle path ends in "bundle".
 */
package com.daltanor.feature.trade.view.activity;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.router.Router;
import com.daltanor.feature.trade.R;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.facebook.react.ReactRootView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import unnamed.CacheManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    @Test
    public void tradeRouteDownloadsTheBundleAndHandsItToTheReactRoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in on the backend first, so the trade screen opens for a signed-in user.
        AppDriver.login(backend.server, "13800000051");
        AppDriver driver = new AppDriver();
        Activity trade = driver.start(Router.Trade.createHomeStation().createIntent(RuntimeEnvironment.getApplication()));
        FrameLayout content = trade.findViewById(R.id.fl_content);
        // the download, the unzip and the bundle lookup run on the app's worker threads
        driver.await(() -> content.getChildAt(0) instanceof ReactRootView);

        // The screen must not have closed itself while loading.
        assertFalse(trade.isFinishing());
        String path = CacheManager.getInstance().getString("react_native_path", "");
        // With the empty default, a missing key fails this check; the path is the failure message.
        assertTrue(path, path.endsWith("bundle"));
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
    }
}
