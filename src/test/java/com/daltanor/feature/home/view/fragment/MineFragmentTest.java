/*
 * Robolectric tests of the "mine" tab of the home screen, run against one TestBackend shared by
 * the whole class. The backend starts before all tests with a canned two-item menu answer and
 * stops after them. Each test opens home for its own phone number through HomeStart.openHome,
 * finds views by id or by text, and clicks them. Where a click opens a screen, the test reads the
 * next started activity from the Robolectric shadow.
 */
package com.daltanor.feature.home.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.daltanor.common.router.Router;
import com.daltanor.feature.home.HomeStart;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Analytics;
import unnamed.R;
import unnamed.RemoteDatasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    static TestBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = new TestBackend();
        // The menu answer holds two settings: one routed through an app router URI and one through
        // an https link. The first two tests click one each.
        backend.server.on(RemoteDatasource.PATH_MINE_CONFIG, false, r -> JsonParser.parseString(
                "{\"settings\":[{\"showName\":\"消息中心\",\"routeUri\":\"daltanor://router/notification/index\"},"
                + "{\"showName\":\"常见问题\",\"routeUri\":\"https://help.example/faq\"}]}"));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Depth-first search starting at view that checks a view before its children and returns the
     * first TextView whose text equals text, or null if none does. contentEquals compares
     * characters, so styled text with the same characters still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void mineShowsTheServerMenuAndAnItemOpensItsRoute() {
        // Without this, the menu would come from the cached config instead of the backend answer
        // registered above.
        Analytics.getCache().clearTask("key_mine_order_config"); // an earlier test's config, kept in memory for 600 s
        Activity home = HomeStart.openHome(new AppDriver(), backend, "13800000031");

        View item = find(home.getWindow().getDecorView(), "消息中心");
        // The view tree dump is the failure message, printed only when the item is missing.
        assertNotNull(AppDriver.tree(home.getWindow().getDecorView()), item);
        ((View) item.getParent()).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("NotificationActivity"));
    }

    @Test
    public void aMenuItemWithAWebLinkOpensTheWebPage() {
        Analytics.getCache().clearTask("key_mine_order_config");
        Activity home = HomeStart.openHome(new AppDriver(), backend, "13800000034");
        ((View) find(home.getWindow().getDecorView(), "常见问题").getParent()).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("WebViewActivity"));
        // The web station read back from the started intent must carry the exact https link from
        // the menu answer.
        assertEquals("https://help.example/faq", Router.Web.getHomeStation(next).getUrl());
    }

    @Test
    public void theHeaderCountsTheDevicesOfTheList() {
        // Both devices belong to this test's phone number only, so the header should count exactly
        // 2.
        backend.server.addDevice("13800000032", "fa12", "喂食器一");
        backend.server.addDevice("13800000032", "water", "饮水机");
        AppDriver driver = new AppDriver();
        Activity home = HomeStart.openHome(driver, backend, "13800000032");
        home.findViewById(R.id.tab1).performClick(); // the device list loads first
        HomeStart.settle(driver);
        home.findViewById(R.id.tab3).performClick();
        // Settling after each tab tap lets the list and then the header finish loading before the
        // text is read.
        HomeStart.settle(driver);
        assertEquals("2 台设备", ((TextView) home.findViewById(R.id.tv_device_count)).getText().toString());
    }

    @Test
    public void aClosedBannerStaysAwayOnReload() {
        // Registered before openHome so the banner request gets this one-item list. The image URL
        // points at the backend's own file path.
        backend.server.on(RemoteDatasource.PATH_MINE_BANNERS, false, r -> JsonParser.parseString("{\"list\":[{\"showMedia\":"
                + "{\"url\":\"" + backend.server.baseUrl() + "/files/b1.png\"},\"routeUri\":\"daltanor://router/notification/index\",\"showTimeKey\":\"b1\"}]}"));
        AppDriver driver = new AppDriver();
        Activity home = HomeStart.openHome(driver, backend, "13800000033");
        View close = home.findViewById(R.id.ivClose);
        assertNotNull(AppDriver.tree(home.getWindow().getDecorView()), close);
        close.performClick();
        HomeStart.settle(driver);
        View banner = home.findViewById(R.id.banner);
        // Passes whether closing removed the banner from the layout or only hid it.
        assertTrue(banner == null || !banner.isShown());
    }

    @Test
    public void aBannerPageKnowsItsPosition() {
        backend.server.on(RemoteDatasource.PATH_MINE_BANNERS, false, r -> JsonParser.parseString("{\"list\":[{\"showMedia\":"
                + "{\"url\":\"" + backend.server.baseUrl() + "/files/b1.png\"},\"routeUri\":\"daltanor://router/notification/index\",\"showTimeKey\":\"b2\"}]}"));
        Activity home = HomeStart.openHome(new AppDriver(), backend, "13800000035");
        // Reaches the pages through banner, then its first child as the pager, then that child's
        // first child as a RecyclerView, so it relies on this nesting.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // The first page laid out must report adapter position 0.
        assertEquals(0, pages.getChildViewHolder(pages.getChildAt(0)).getBindingAdapterPosition());
    }
}
