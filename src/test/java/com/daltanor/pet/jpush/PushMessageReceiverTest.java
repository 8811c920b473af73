/*
 * Checks what the app's JPush receiver does with the broadcast sent when its notification is
 * tapped. The badge is cleared to 0 and SplashActivity is started. The notification title is
 * carried along as an extra.
 */
package com.daltanor.pet.jpush;

import android.app.Application;
import android.content.Intent;

import com.daltanor.common.account.AccountManager;
import com.daltanor.feature.launcher.view.activity.SplashActivity;
import com.daltanor.pet.TestBackend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    @Test
    public void tappedNotificationResetsTheBadgeAndOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.login(backend.server.login("13800000131").toString());
        // A nonzero badge first, so reading 0 later shows the receiver reset it.
        JPushInterface.setBadgeNumber(app, 3);
        // what the push SDK hands the app's receiver when the user taps its notification
        new PushMessageReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "喂食提醒")
                .putExtra(JPushInterface.EXTRA_ALERT, "已出粮"));

        assertEquals(0, JPushInterface.getBadgeNumber());
        // The receiver starts the activity itself; Robolectric queues the intent on the
        // application.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Only the title extra is checked; the alert text is not.
        assertEquals("喂食提醒", next.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
    }
}
