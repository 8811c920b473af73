/*
 * Checks that nickname and gender edits on the profile screen reach both the backend and the
 * account that AccountManager caches. It also checks that an album photo is cropped through a
 * file-provider URI, uploaded and stored as the user's avatar. Each test logs in by itself;
 * @Before binds no MQTT service and resets the privacy state, and @After logs out so no account
 * carries over. Dialogs come from AppDriver.dialog, and their controls are located with the find
 * tree search.
 */
package com.daltanor.pet.modules.mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.account.view.activity.PersonActivity;
import com.daltanor.feature.home.view.activity.HomeActivity;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.daltanor.pet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile (route account/person): nickname, gender and avatar reach the backend stand-in and the cached account. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    /**
     * Depth-first search for the first view of the given type whose text matches, or any view of
     * that type when text is null; it returns null when nothing matches. The TextView cast runs
     * only when text is non-null, so a text must be paired with a TextView type such as Button or
     * EditText.
     */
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

    @Before
    public void agreedPrivacy() {
        // the MQTT service does not bind here (MqttManagerTest drives it)
        AppDriver.withoutMqtt();
        AppTools.resetPrivacyState();
    }

    @After
    public void logOut() {
        // Logging out after each test keeps one test's cached account out of the next.
        AccountManager.logout();
    }

    @Test
    public void nicknameAndGenderAreSaved() throws Exception {
        AccountManager.login(backend.server.login("13800000041").toString());
        AppDriver driver = new AppDriver();
        // The screen is started from its route's intent, and settle then gives its first load 500
        // ms.
        driver.start(Router.Account.createPersonStation().createIntent(RuntimeEnvironment.getApplication()));
        Activity person = driver.settle(Duration.ofMillis(500));
        person.findViewById(R.id.N).performClick();
        Dialog dialog = AppDriver.dialog();
        View root = dialog.getWindow().getDecorView();
        // The dialog's first EditText gets the new nickname; the confirm button is matched by the
        // framework_confirm string.
        find(root, EditText.class, null).setText("小花");
        find(root, Button.class, person.getString(R.string.framework_confirm)).performClick();
        // the update goes out on OkHttp's own thread
        driver.await(() -> "小花".contentEquals(((TextView) person.findViewById(R.id.q0)).getText()));
        assertEquals("小花", backend.server.user("13800000041").info.get("nickname").getAsString());
        assertEquals("小花", AccountManager.getNickname());
        assertEquals("小花", ((TextView) person.findViewById(R.id.q0)).getText().toString());

        person.findViewById(R.id.S).performClick();
        ((AlertDialog) AppDriver.dialog()).getListView().performItemClick(null, 1, 1);
        // the label changes at once, the update goes out on OkHttp's thread
        driver.await(() -> "1".equals(backend.server.user("13800000041").info.get("sex").getAsString()));
        assertEquals("女", ((TextView) person.findViewById(R.id.t0)).getText().toString());
        // reopened once the answer is in, the screen reads the kept account
        driver.settle(Duration.ofMillis(100));
        driver.start(Router.Account.createPersonStation().createIntent(RuntimeEnvironment.getApplication()));
        assertEquals("女", ((TextView) driver.settle(Duration.ofMillis(500)).findViewById(R.id.t0)).getText().toString());
    }

    @Test
    public void avatarGoesToTheObjectStoreAndTheProfile() throws Exception {
        AccountManager.login(backend.server.login("13800000042").toString());
        // The image-read permission is granted up front; after the album is chosen, no dialog may
        // remain open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AppDriver driver = new AppDriver();
        driver.start(Router.Account.createPersonStation().createIntent(RuntimeEnvironment.getApplication()));
        Activity person = driver.settle(Duration.ofMillis(500));
        person.findViewById(R.id.J).performClick();
        find(AppDriver.dialog().getWindow().getDecorView(), TextView.class, person.getString(R.string.photo_from_album)).performClick();
        assertNull(AppDriver.dialog());
        // the gallery answers with a photo, the crop app writes its output
        File photo = new File(person.getCacheDir(), "photo.jpg");
        // These same bytes are written as the crop output and compared at the end with what the
        // avatar URL serves.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4};
        Files.write(photo.toPath(), jpeg);
        ShadowActivity shadow = shadowOf(person);
        // Answers the gallery request with the photo's file URI; the app then starts its crop
        // request, which is read next.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // the crop app is another app: it can write only into a content URI the app grants it
        Uri output = crop.getParcelableExtra("output");
        // The crop output must be a content URI of the app's own file provider.
        assertEquals("content://" + person.getPackageName() + ".fileprovider", output.getScheme() + "://" + output.getAuthority());
        try (OutputStream out = person.getContentResolver().openOutputStream(output)) {
            out.write(jpeg);
        }
        // Reporting the crop as done is what starts the upload.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // the upload runs on the uploader's own thread
        driver.await(() -> AccountManager.getAccount().getUserInfo().getAvatar().getUrl().startsWith(backend.server.baseUrl()));
        String url = backend.server.user("13800000042").info.getAsJsonObject("avatar").get("url").getAsString();
        assertEquals(url, AccountManager.getAccount().getUserInfo().getAvatar().getUrl());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }

        // logged out from the account hub, logged in again by SMS: home opens
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class));
        // Finds the logout entry by its text and confirms the dialog, then logs in again with the
        // phone and the last SMS code the backend issued; the login must end on HomeActivity.
        find(driver.settle(Duration.ofMillis(500)).getWindow().getDecorView(), TextView.class, "退出登录").performClick();
        AppDriver.dialog().findViewById(R.id.confirm_button).performClick();
        Activity login = driver.enterLoginPhone(driver.settle(Duration.ofMillis(500)), "13800000042");
        assertTrue(driver.enterLoginCode(login, backend.server.lastSmsCode("13800000042")) instanceof HomeActivity);
    }
}
