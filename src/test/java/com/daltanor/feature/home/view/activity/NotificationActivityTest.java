/*
 * Pushes messages in as JSON through HomePush, then checks both the message store and the
 * notification screen. It covers the unread count, listing, marking read on a tap or all at once,
 * storing a repeated id once, and opening the route a message carries. Most tests open home first
 * and settle with HomeStart, so that pushed messages are stored before the store is checked.
 */
package com.daltanor.feature.home.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.database.UserDatabase;
import com.daltanor.common.router.Router;
import com.daltanor.common.widget.recyclerview.RefreshRecyclerView;
import com.daltanor.feature.home.HomeStart;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.HomePush;
import com.daltanor.pet.TestBackend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.NotificationRepository;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    @Test
    public void aPushedMessageIsListedMarkedReadAndOpened() {
        AppDriver driver = new AppDriver();
        HomeStart.openHome(driver, backend, "13800000021");

        // The message carries id, title, content, timestamp, type, and a route to the home mine
        // page.
        HomePush.push(NotificationRepository.NOTIFY_URI, "{\"id\":7,\"title\":\"喂食完成\",\"content\":\"已出粮 2 份\","
                + "\"ts\":1700000000,\"msgType\":{\"type\":1,\"name\":\"设备\"},\"routeUri\":\"daltanor://router/home/mine\"}");
        HomeStart.settle(driver);
        assertEquals(1L, UserDatabase.getInstance().messageDao.countUnread());

        driver.start(Router.Home.createNotificationStation().createIntent(RuntimeEnvironment.getApplication()));
        Activity screen = HomeStart.settle(driver);
        // The notification view wraps its list, so recyclerViewOf unwraps it before counting rows.
        RecyclerView list = RefreshRecyclerView.recyclerViewOf(screen.findViewById(R.id.rv_notification));
        // If the count is wrong, the screen's view tree is printed as the failure message.
        assertEquals(AppDriver.tree(screen.getWindow().getDecorView()), 1, list.getChildCount());
        assertEquals("喂食完成", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Tapping the row marks it read, so the unread count drops from 1 to 0.
        list.getChildAt(0).performClick();
        HomeStart.settle(driver);
        assertEquals(0L, UserDatabase.getInstance().messageDao.countUnread());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The route leads to home, so either no new activity starts or a HomeActivity does.
        assertTrue(next == null || next.getComponent().getClassName().endsWith("HomeActivity"));
    }

    @Test
    public void aRepeatedMessageIsStoredOnce() {
        // Logs in without opening home, and builds a repository so the pushes are handled with no
        // screen open.
        AccountManager.login(backend.server.login("13800000022").toString());
        new NotificationRepository(new unnamed.RemoteDatasource(), new unnamed.LocalDatasource());
        String json = "{\"id\":9,\"title\":\"滤芯提醒\",\"ts\":1700000000,\"msgType\":{\"type\":2}}";
        // The same JSON with id 9 is pushed twice.
        HomePush.push(NotificationRepository.NOTIFY_URI, json);
        HomePush.push(NotificationRepository.NOTIFY_URI, json);
        HomeStart.settle(new AppDriver());
        // getAllMessages yields 1, one stored copy for the two pushes.
        assertEquals(1L, UserDatabase.getInstance().messageDao.getAllMessages());
    }

    @Test
    public void aDeviceMessageOpensThatDevicesScreen() {
        // The device is added before home opens, so the list loaded from tab1 includes it.
        long id = backend.server.addDevice("13800000023", "fa12", "客厅喂食器");
        AppDriver driver = new AppDriver();
        Activity home = HomeStart.openHome(driver, backend, "13800000023");
        home.findViewById(R.id.tab1).performClick(); // the device list loads the user's devices
        HomeStart.settle(driver);
        // The route carries this device's id as the deviceId query parameter.
        HomePush.push(NotificationRepository.NOTIFY_URI, "{\"id\":8,\"title\":\"缺粮提醒\",\"ts\":1700000000,"
                + "\"msgType\":{\"type\":1},\"routeUri\":\"daltanor://router/device/info?deviceId=" + id + "\"}");
        driver.start(Router.Home.createNotificationStation().createIntent(RuntimeEnvironment.getApplication()));
        Activity screen = HomeStart.settle(driver);
        RefreshRecyclerView.recyclerViewOf(screen.findViewById(R.id.rv_notification)).getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // On failure, the message shows the started intent, or null.
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().endsWith("DeviceInfoActivity"));
    }

    @Test
    public void allReadMarksEveryMessageRead() {
        AppDriver driver = new AppDriver();
        HomeStart.openHome(driver, backend, "13800000024");
        // Two unread messages, ids 10 and 11, one second apart.
        HomePush.push(NotificationRepository.NOTIFY_URI, "{\"id\":10,\"title\":\"喂食完成\",\"ts\":1700000000,\"msgType\":{\"type\":1}}");
        HomePush.push(NotificationRepository.NOTIFY_URI, "{\"id\":11,\"title\":\"缺粮提醒\",\"ts\":1700000001,\"msgType\":{\"type\":1}}");
        driver.start(Router.Home.createNotificationStation().createIntent(RuntimeEnvironment.getApplication()));
        Activity screen = HomeStart.settle(driver);
        // A single tap on the all-read label must bring the unread count to 0 for both.
        screen.findViewById(R.id.tv_all_read).performClick();
        HomeStart.settle(driver);
        assertEquals(0L, UserDatabase.getInstance().messageDao.countUnread());
    }
}
