/*
 * Opens home while signed in, taps the mall tab and finds the MallFragment among the added
 * fragments. Once the fragment's container holds a ReactRootView, the test reads the fragment's
 * initialProps field by reflection and checks the channel passed to the page.
 */
package com.daltanor.feature.trade.view.fragment;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daltanor.common.router.Router;
import com.daltanor.feature.trade.R;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.facebook.react.ReactRootView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    @Test
    public void mallTabLoadsTheBundleIntoItsReactRoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.login(backend.server, "13800000052");
        AppDriver driver = new AppDriver();
        driver.start(Router.Home.createHomeStation().createIntent(app));
        // 800 ms for home to open before the tab is tapped.
        Activity home = driver.settle(Duration.ofMillis(800));
        // the user taps the mall tab
        home.findViewById(unnamed.R.id.tab2).performClick();
        driver.settle(Duration.ofMillis(800));

        MallFragment mall = null;
        // Keeps the last MallFragment found; if none is found, mall stays null and the next
        // assertion fails.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MallFragment) mall = (MallFragment) f;
        }
        assertNotNull(mall);
        FrameLayout container = mall.getView().findViewById(R.id.container);
        // the download, the unzip and the bundle lookup run on the app's worker threads
        driver.await(() -> container.getChildAt(0) instanceof ReactRootView);
        assertTrue(container.getChildAt(0) instanceof ReactRootView);
        // the page is told the app's channel, as the trade screen tells it
        java.lang.reflect.Field props = MallFragment.class.getDeclaredField("initialProps");
        props.setAccessible(true);
        String data = ((android.os.Bundle) props.get(mall)).getString("data");
        // The "data" entry is a JSON string whose env.appChannel must be "official".
        assertEquals("official", new org.json.JSONObject(data).getJSONObject("env").getString("appChannel"));
    }
}
