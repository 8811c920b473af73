package com.daltanor.feature.trade.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.trade.R;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.facebook.react.ReactRootView;

import org.eclipse.paho.android.service.MqttService;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.CacheManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    @Test
    public void tradeRouteDownloadsTheBundleAndHandsItToTheReactRoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no broker here: the MQTT service does not bind
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MqttService.class));
        AppTools.resetPrivacyState();
        AccountManager.login(backend.server.login("13800000051").toString());
        AppDriver driver = new AppDriver();
        Activity trade = driver.start(Router.Trade.createHomeStation().createIntent(RuntimeEnvironment.getApplication()));
        FrameLayout content = trade.findViewById(R.id.fl_content);
        // the download, the unzip and the bundle lookup run on the app's worker threads
        for (int i = 0; i < 100 && !(content.getChildAt(0) instanceof ReactRootView); i++) {
            Thread.sleep(50);
            driver.settle(Duration.ofMillis(100));
        }

        assertFalse(trade.isFinishing());
        String path = CacheManager.getInstance().getString("react_native_path", "");
        assertTrue(path, path.endsWith("bundle"));
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
    }
}
