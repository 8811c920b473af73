package com.daltanor.feature.trade.view.activity;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.feature.trade.R;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.facebook.react.ReactRootView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.CacheManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {
    static TestBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = new TestBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void tradeRouteDownloadsTheBundleAndHandsItToTheReactRoot() {
        AccountManager.login(backend.server.login("13800000051").toString());
        AppDriver driver = new AppDriver();
        Activity trade = driver.start(Router.Trade.createHomeStation().createIntent(ApplicationProvider.getApplicationContext()));
        driver.controllers.get(0).windowFocusChanged(true);
        driver.settle(Duration.ofSeconds(3));

        assertFalse(trade.isFinishing());
        String path = CacheManager.getInstance().getString("react_native_path", "");
        assertTrue(path, path.endsWith("bundle"));
        FrameLayout content = trade.findViewById(R.id.fl_content);
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
    }
}
