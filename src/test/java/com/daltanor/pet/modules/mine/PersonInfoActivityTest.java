package com.daltanor.pet.modules.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Profile (route account/person): a new nickname reaches the backend stand-in and the cached account. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("api.base.url", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void nicknameIsSaved() {
        AccountManager.login(backend.login("13800000041").toString());
        AppDriver driver = new AppDriver();
        driver.start(Router.Account.createPersonStation().createIntent(RuntimeEnvironment.getApplication()));
        Activity person = driver.settle(Duration.ofMillis(500));
        person.findViewById(R.id.N).performClick();
        Dialog dialog = AppDriver.dialog();
        View root = dialog.getWindow().getDecorView();
        find(root, EditText.class, null).setText("小花");
        find(root, Button.class, person.getString(R.string.framework_confirm)).performClick();
        driver.settle(Duration.ofMillis(500));
        assertEquals("小花", backend.user("13800000041").info.get("nickname").getAsString());
        assertEquals("小花", AccountManager.getNickname());
        assertEquals("小花", ((TextView) person.findViewById(R.id.q0)).getText().toString());
    }
}
