/*
 * Checks HomeActivity's tabs as served by the backend, cached, or built in when both are missing.
 * It also checks that back keeps home alive, and that tab visibility survives a pause and resume.
 * Each test opens home through HomeStart with a fresh driver, and the backend is shared by the
 * whole class.
 */
package com.daltanor.feature.home.view.activity;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.daltanor.common.base.BaseFragment;
import com.daltanor.feature.home.view.fragment.MineFragment;

import com.daltanor.feature.home.HomeStart;
import com.daltanor.feature.home.view.widget.HomeTabIconView;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Analytics;
import unnamed.HomeCacheKeys;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    /**
     * Logs in the same phone and opens home with a new driver on each call.
     */
    private Activity openHome() {
        return HomeStart.openHome(new AppDriver(), backend, "13800000002");
    }

    private static String label(Activity home, int id) {
        return ((HomeTabIconView) home.findViewById(id)).getLabelText().toString();
    }

    @Test
    public void tabsComeFromTheServerAndAreCached() {
        // Key and label pairs; tab1 and tab3 take the first and last label, and tab3 starts
        // checked.
        backend.tabs = backend.tabs("home", "设备", "mine", "个人");
        Activity home = openHome();
        assertEquals("设备", label(home, R.id.tab1));
        assertEquals("个人", label(home, R.id.tab3));
        assertTrue(((HomeTabIconView) home.findViewById(R.id.tab3)).isChecked());

        // the server fails now: the cached tabs still show
        backend.tabs = null;
        // Makes the tabs request throw, so the second opening can only show cached labels.
        backend.server.on(unnamed.RemoteDatasource.PATH_HOME_TABS, false, r -> {
            throw new IllegalStateException("down");
        });
        Activity again = openHome();
        assertEquals("设备", label(again, R.id.tab1));
    }

    @Test
    public void withoutServerOrCacheTheBuiltInTabsShow() {
        // Clears the cached tabs key, so with the request failing as well, only the built-in
        // labels are left.
        Analytics.getInstance().clearTask(HomeCacheKeys.homeTagKey());
        backend.server.on(unnamed.RemoteDatasource.PATH_HOME_TABS, false, r -> {
            throw new IllegalStateException("down");
        });
        Activity home = openHome();
        assertEquals("首页", label(home, R.id.tab1));
        assertEquals("商城", label(home, R.id.tab2));
        assertTrue(((HomeTabIconView) home.findViewById(R.id.tab3)).isChecked());
        // Puts back a handler that serves backend.tabs, since the backend outlives this test.
        backend.server.on(unnamed.RemoteDatasource.PATH_HOME_TABS, false, r -> backend.tabs);
    }

    @Test
    public void backMovesTheAppToTheBackground() {
        Activity home = openHome();
        home.onBackPressed();
        // home stays alive: the task only moves to the background
        assertTrue(!home.isFinishing());
    }

    @Test
    public void aHiddenTabStaysHiddenWhenHomeResumes() {
        AppDriver driver = new AppDriver();
        Activity home = HomeStart.openHome(driver, backend, "13800000002");
        home.findViewById(R.id.tab1).performClick(); // hides the Mine tab, shown first
        HomeStart.settle(driver);
        BaseFragment mine = (BaseFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(MineFragment.class.getName());
        BaseFragment devices = (BaseFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("com.daltanor.feature.device.view.fragment.DeviceListFragment");
        // Pauses and resumes the driver's first controller, then checks that Mine is still hidden
        // and the device list still visible.
        driver.controllers.get(0).pause().resume();
        assertFalse(mine.isVisibleToUser());
        assertTrue(devices.isVisibleToUser());
    }
}
