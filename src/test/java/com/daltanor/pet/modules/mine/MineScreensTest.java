/*
 * Drives the about, language, profile and shared-device screens through AppDriver against a
 * TestBackend class rule that every test in the class shares. JUnit runs the class rule before any
 * @Before, so login() can already use backend.server, and each test then logs in afresh and gets a
 * new driver. Each test opens a screen by route or intent, clicks its views, and lets the main
 * looper run with settle or await. It then checks both what the screen shows and the records the
 * backend kept.
 */
package com.daltanor.pet.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.web.view.activity.WebViewActivity;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.PetApplication;
import com.daltanor.pet.R;
import com.daltanor.pet.TestBackend;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.LanguageHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" screens: about, language (debug builds only), person info, devices shared with me. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    /**
     * Phone number every test logs in as; the profile test looks up this same key among the
     * backend's user records.
     */
    static final String PHONE = "13800000111";
    @ClassRule
    public static final TestBackend backend = new TestBackend();
    /**
     * Created anew by login() before each test, after the session exists.
     */
    AppDriver driver;

    /** The app as a debug build sets it up. */
    public static class DebugApplication extends PetApplication {
        /**
         * Returning true here keeps LanguageActivity open in languageSwitchInADebugBuild, while
         * under the default application class the same screen finishes at once.
         */
        @Override
        public boolean isDebugMode() {
            return true;
        }

        @Override
        public String getBuildType() {
            return "debug";
        }
    }

    @Before
    public void login() {
        // Logging in through the backend comes first, so the AppDriver built next drives an app
        // that already holds a session.
        AppDriver.login(backend.server, PHONE);
        driver = new AppDriver();
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheLicense() throws Exception {
        Activity about = driver.open("daltanor://router/settings/about");
        // The label is compared with the version name the app reports about itself, so no version
        // string is fixed in the test.
        assertEquals(AppTools.getAppInfo().getVersionName(), ((TextView) about.findViewById(R.id.atv_soft_version)).getText().toString());
        about.findViewById(R.id.atv_read_license).performClick();
        // The click starts the web page asynchronously; settle advances the looper 800 ms and
        // returns the activity then on top.
        Activity page = driver.settle(Duration.ofMillis(800));
        assertTrue(page instanceof WebViewActivity);
        // The route carried in the web page's intent must point at a URL containing "license".
        assertTrue(Router.Web.getHomeStation(page.getIntent()).getUrl().contains("license"));
    }

    @Test
    public void aboutChecksForAnUpgradeOnTap() throws Exception {
        Activity about = driver.open("daltanor://router/settings/about");
        about.findViewById(R.id.fv_version).performClick();
        // This first tap gets the backend's default check-app answer, so the expected result is
        // the up-to-date toast.
        driver.settle(Duration.ofMillis(500));
        assertEquals(about.getString(R.string.current_is_latest), ShadowToast.getTextOfLatestToast());

        // Re-registers the check-app handler to report a newer version, strategy 2, with a
        // download URL on the same server; a second About screen is opened after the change so
        // that the tap runs against the new answer.
        backend.server.on(unnamed.RemoteDatasource.PATH_CHECK_APP, false, r -> JsonParser.parseString(
                "{\"hasNew\":1,\"versionInfo\":{\"versionName\":\"9.0.0\",\"strategy\":2,\"downloadUrl\":\""
                        + backend.server.baseUrl() + "/files/app-9.0.0.apk\",\"md5\":\"0cc175b9c0f1b6a831c399e269772661\",\"updateContent\":\"修复问题\"}}"));
        Activity again = driver.open("daltanor://router/settings/about");
        again.findViewById(R.id.fv_version).performClick();
        driver.settle(Duration.ofMillis(500));
        // With a newer version, the tap shows the upgrade dialog and makes the update tip visible.
        assertTrue(AppDriver.dialog() instanceof unnamed.UpgradeDialog);
        assertEquals(View.VISIBLE, again.findViewById(R.id.fv_update_tip).getVisibility());
    }

    @Test
    public void languageSwitchIsRefusedInARelease() {
        // Under the default application class the screen finishes itself right after it starts.
        Activity language = driver.start(new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class));
        assertTrue(language.isFinishing());
    }

    @Test
    @Config(application = DebugApplication.class)
    public void languageSwitchInADebugBuild() {
        Activity language = driver.start(new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class));
        RadioGroup group = language.findViewById(R.id.rg_dev_language);
        // Picks the last option in the group; its tag must then equal the language that
        // LanguageHelper reports as current.
        RadioButton last = (RadioButton) group.getChildAt(group.getChildCount() - 1);
        last.performClick();
        assertEquals(last.getTag(), LanguageHelper.getCurrentLanguage());
    }

    @Test
    public void personInfoShowsTheAccountAndChangesTheSex() throws Exception {
        Activity person = driver.open("daltanor://router/account/person");
        // The view must show the nickname that AccountManager cached at login.
        assertEquals(AccountManager.getNickname(), ((TextView) person.findViewById(R.id.q0)).getText().toString());

        person.findViewById(R.id.S).performClick();
        // Picks item 1 of the list dialog that the click opened; the view checked next must then
        // show entry 1 of gender_names.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        String[] sexes = person.getResources().getStringArray(R.array.gender_names);
        assertEquals(sexes[1], ((TextView) person.findViewById(R.id.t0)).getText().toString());
        // the change is sent on OkHttp's own thread
        driver.await(() -> "1".equals(backend.server.user(PHONE).info.get("sex").getAsString()));
        assertEquals("1", backend.server.user(PHONE).info.get("sex").getAsString());
    }

    @Test
    public void leaveADeviceSharedWithMe() throws Exception {
        // Adds a device owned by another phone and shares it with PHONE, so the shared list must
        // hold exactly one entry.
        long deviceId = backend.server.addDevice("13800000112", "fa12", "客厅喂食器");
        backend.server.share(deviceId, PHONE);
        Activity shared = driver.open("daltanor://router/device/share");
        RecyclerView list = shared.findViewById(R.id.rv_share_dev);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity manager = driver.settle(Duration.ofMillis(800));
        assertTrue(manager instanceof DevShareManagerActivity);
        // Searches the whole window for the Button whose text is the quit-share string.
        button(manager.getWindow().getDecorView(), manager.getString(R.string.pets_quit_share)).performClick();
        driver.settle(Duration.ofMillis(800));
        assertTrue(manager.isFinishing());
        // Leaving must remove every share record for the device on the backend, not only close the
        // screen.
        assertTrue(backend.server.list("shares").stream().noneMatch(s -> s.get("deviceId").getAsLong() == deviceId));
    }

    /**
     * Depth-first search that returns the first Button whose text equals text, or null when
     * nothing in the tree matches; for a view that is not a ViewGroup, the loop condition fails at
     * once.
     */
    private static View button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
