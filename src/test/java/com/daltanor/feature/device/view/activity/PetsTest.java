/*
 * Robolectric tests of the pet list, pet editor, breed picker, breed search and device-sharing
 * screens. AppDriver runs them against a stub backend, and each test reads the backend's stored
 * lists (pets per user id, shares) back to check what the screens saved. The @Before logs in the
 * shared phone and builds a fresh driver; some tests log in a number of their own so that they
 * start with no pets. A finished screen's result reaches its caller only through returnResult.
 * drag feeds touch gestures to a wheel, and albumPhoto plays the part of the system picker and the
 * crop screen. A driver.settle call follows each step so that queued work and backend replies run
 * before the next check.
 */
package com.daltanor.feature.device.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.feature.device.view.adapter.ShareMemberAdapter;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

import unnamed.ResourceIds2;
import unnamed.StringRes2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pets and device sharing, each from the screen its route opens. */
@RunWith(RobolectricTestRunner.class)
public class PetsTest {
    /**
     * Owner account for most tests. The backend rule is static and shared by every test in the
     * class, so a test that needs an empty pet list either clears this account's list or logs in
     * another number.
     */
    static final String PHONE = "13800000101";
    /**
     * Second account, logged in on the backend and given a share of the device, so that the share
     * screen has exactly one member.
     */
    static final String FAMILY = "13800000102";
    /**
     * A class rule, so one stub backend serves all tests here; it is applied once around the whole
     * class.
     */
    @ClassRule
    public static final TestBackend backend = new TestBackend();
    /**
     * Replaced in login before every test.
     */
    AppDriver driver;

    @Before
    public void login() {
        // Runs before each test, ahead of any screen opening. A test that logs in another number
        // afterwards replaces this account for its own screens.
        AppDriver.login(backend.server, PHONE);
        driver = new AppDriver();
    }

    /** Hands a finished screen's result back to the screen that started it (AppDriver starts, but does not return). */
    private Activity returnResult(Activity from, Activity to) {
        // Robolectric matches from's launching intent against the intents that to started for a
        // result in order to find the request code, so to must be the activity that started from.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // The settle lets the caller handle the result (for the list, its reload) and returns
        // whichever activity is then on top.
        return driver.settle(Duration.ofMillis(800));
    }

    private static View row(RecyclerView rows, int position) {
        // Uses the view holder at an adapter position rather than a child index, so positions
        // count adapter items. This throws if that position is not laid out.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addAPetWithABreedFromTheList() throws Exception {
        // Opens the list by its route, the way a deep link reaches it.
        Activity list = driver.open("daltanor://router/pet/list");
        RecyclerView rows = list.findViewById(ResourceIds2.rvList);
        // no pet yet: the add row and the spacer
        assertEquals(2, rows.getAdapter().getItemCount());
        // While the list has no pets, row 0 is the add row, so this tap starts the editor.
        row(rows, 0).performClick();
        Activity edit = driver.settle(Duration.ofMillis(800));
        assertTrue(edit instanceof PetEditActivity1);

        ((TextView) edit.findViewById(ResourceIds2.et_name)).setText("豆豆");
        // Tapping the breed field starts the breed picker instead of taking typed text.
        edit.findViewById(ResourceIds2.et_breed).performClick();
        Activity breeds = driver.settle(Duration.ofMillis(800));
        assertTrue(breeds instanceof PetBreedActivity);
        RecyclerView breedRows = breeds.findViewById(ResourceIds2.recyclerView);
        // the search/hot header, the first initial, then its first breed
        row(breedRows, 2).performClick();
        // The pick finishes the picker at once; the editor receives it only through returnResult
        // below.
        assertTrue(breeds.isFinishing());
        returnResult(breeds, edit);

        // Save sends the pet to the backend, and the editor finishes once the request has been
        // answered.
        edit.findViewById(ResourceIds2.btn_save).performClick();
        driver.settle(Duration.ofMillis(800));
        assertTrue(edit.isFinishing());
        returnResult(edit, list);
        // After the list gets the editor's result it reloads, going from 2 items to 3: the new
        // pet's row plus the add row and the spacer.
        assertEquals(3, rows.getAdapter().getItemCount());
        // Index 0 is the only pet, because this account had none when the test began.
        JsonObject kept = backend.server.list("pets/" + backend.server.user(PHONE).id).get(0);
        assertEquals("豆豆", kept.get("petName").getAsString());
        // The stored breed is the one at row 2, the first breed under the first initial in the
        // stub's breed data.
        assertEquals("英国短毛猫", kept.get("breedName").getAsString());
    }

    /** A finger drags the wheel down by dy px (up if negative) and holds still before it lifts, so the wheel stops there. */
    /** Taps the photo target and picks the album entry; the system picker answers with a picture, and the crop screen writes the square where it was asked to. */
    private static void albumPhoto(Activity edit, View target, byte[] square) throws Exception {
        // The target opens a chooser dialog, and the album entry in it is found by its label text.
        target.performClick();
        ArrayList<View> album = new ArrayList<>();
        // The search covers the dialog's whole window; get(0) fails if no view shows the album
        // string.
        AppDriver.dialog().getWindow().getDecorView().findViewsWithText(album, edit.getString(StringRes2.photo_from_album), View.FIND_VIEWS_WITH_TEXT);
        album.get(0).performClick();
        // The album entry starts the picker for a result. Robolectric records the intent and
        // launches nothing, so the test answers it.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Answers with a media content URI, as a gallery would; the editor reacts by starting the
        // crop screen, whose intent is read next.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Writes the bytes to the URI named in the crop intent's output extra, which is where the
        // editor reads the cropped picture from.
        try (OutputStream out = edit.getContentResolver().openOutputStream(crop.getParcelableExtra("output"))) {
            out.write(square);
        }
        // RESULT_OK with no data tells the editor that the cropped file at its output URI is
        // ready.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /**
     * Sends one gesture: a down at the wheel's centre, a move past the touch slop, moves in 10 px
     * steps about a frame apart, a 200 ms pause, then a final move and the up at the end point.
     */
    private void drag(View wheel, int dy) {
        // Every event carries this down time, which ties them into a single gesture.
        long down = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // The sign of dy sets the direction; a dy of 0 counts as downward.
        int step = dy < 0 ? -10 : 10;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // the move past the touch slop takes the gesture from the row under the finger (rows take taps) and scrolls
        // nothing; each later move, a frame apart, scrolls the wheel with the finger
        y += (ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1) * Integer.signum(step);
        // Runs |dy| / 10 + 1 times (11 times for dy = 100) and leaves y one step past the last
        // move it sent.
        for (int moved = 0; moved <= Math.abs(dy); moved += 10, y += step) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            // Advances the clock by about one frame between moves, so the moves are spaced in time
            // the way a real finger's are.
            driver.settle(Duration.ofMillis(16));
        }
        // With no movement for 200 ms, the lift carries little velocity and the wheel does not
        // fling on past the drag.
        driver.settle(Duration.ofMillis(200));
        // y - step undoes the loop's extra step, so the finger ends exactly dy px beyond the first
        // move after the slop.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - step, 0));
        // Gives the wheel time to settle onto its nearest row.
        driver.settle(Duration.ofMillis(800));
    }

    @Test
    public void aBirthdaySetOnTheWheelsIsKept() throws Exception {
        // A fresh account, so the pet saved here is the only one in its list.
        AppDriver.login(backend.server, "13800000104");
        row(driver.open("daltanor://router/pet/list").findViewById(ResourceIds2.rvList), 0).performClick();
        Activity edit = driver.settle(Duration.ofMillis(800));
        ((TextView) edit.findViewById(ResourceIds2.et_name)).setText("豆豆");
        // a new pet's wheels start at today; rows are 50 px: two years back, the first month, its last day
        drag(edit.findViewById(ResourceIds2.wv_year), 100);
        // 700 px is 14 rows, more than the 11 between December and January, so the month ends at
        // January whatever month today is.
        drag(edit.findViewById(ResourceIds2.wv_month), 700);
        // -1700 px is 34 rows the other way, more than the 30 steps in any month, so the day ends
        // on the 31st whatever today's day is.
        drag(edit.findViewById(ResourceIds2.wv_day), -1700);
        edit.findViewById(ResourceIds2.btn_save).performClick();
        driver.settle(Duration.ofMillis(800));
        JsonObject kept = backend.server.list("pets/" + backend.server.user("13800000104").id).get(0);
        // The expected year is computed from today, so the test holds in any year; the date is
        // stored as year-month-day.
        assertEquals((LocalDate.now().getYear() - 2) + "-01-31", kept.get("birthdayDate").getAsString());
    }

    @Test
    public void addAPetWithAnAlbumPhoto() throws Exception {
        // an owner of no pet yet
        AppDriver.login(backend.server, "13800000103");
        // Granted before the screen opens, so the album path can read images without raising a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity list = driver.open("daltanor://router/pet/list");
        row(list.findViewById(ResourceIds2.rvList), 0).performClick();
        Activity edit = driver.settle(Duration.ofMillis(800));
        ((TextView) edit.findViewById(ResourceIds2.et_name)).setText("豆豆");
        // Any bytes will do here, because the assertion only compares them with what the stored
        // avatar URL returns.
        byte[] photo = "photo".getBytes();
        albumPhoto(edit, edit.findViewById(ResourceIds2.iv_avatar), photo);

        edit.findViewById(ResourceIds2.btn_save).performClick();
        driver.settle(Duration.ofMillis(800));
        assertTrue(edit.isFinishing());
        JsonObject kept = backend.server.list("pets/" + backend.server.user("13800000103").id).get(0);
        assertEquals("豆豆", kept.get("petName").getAsString());
        // Fetches the avatar URL that the backend stored and compares its content byte for byte
        // with what the crop step wrote, which shows the upload carried the file unchanged.
        assertArrayEquals(photo, new URL(kept.getAsJsonObject("petAvatar").get("url").getAsString()).openStream().readAllBytes());
    }

    @Test
    public void anAlbumPhotoUploadedIntoAPhotoSlotShowsInIt() throws Exception {
        AppDriver.login(backend.server, "13800000106");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        row(driver.open("daltanor://router/pet/list").findViewById(ResourceIds2.rvList), 0).performClick();
        Activity edit = driver.settle(Duration.ofMillis(800));
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A real 8 by 8 JPEG rather than arbitrary bytes, since this slot has to decode the
        // picture into its image view.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Uses the first photo slot as the target in place of the avatar.
        albumPhoto(edit, edit.findViewById(ResourceIds2.rl_add_pet1), jpeg.toByteArray());
        // the cropped photo is uploaded and then shown in the slot in place of its prompt
        driver.await(() -> edit.findViewById(ResourceIds2.ll_pet_sm1).getVisibility() == View.GONE
                && ((android.widget.ImageView) edit.findViewById(ResourceIds2.iv_pet1)).getDrawable() != null);
    }

    @Test
    public void aBreedFoundBySearchGoesBackToTheEditor() {
        // Starts the breed page on its own, with no editor behind it, so its result is read from
        // the page's shadow.
        Activity breeds = driver.start(new Intent(RuntimeEnvironment.getApplication(), PetBreedActivity.class));
        driver.settle(Duration.ofMillis(800));
        // Row 0 is the search/hot header, and its search field opens the search screen.
        row(breeds.findViewById(ResourceIds2.recyclerView), 0).findViewById(com.daltanor.feature.device.R.id.tv_search).performClick();
        Activity search = driver.settle(Duration.ofMillis(800));
        assertTrue(search instanceof PetBreedSearchActivity);
        ((TextView) search.findViewById(unnamed.ResourceIds.searchEdit)).setText("柯基");
        driver.settle(Duration.ofMillis(800));
        RecyclerView found = search.findViewById(unnamed.ResourceIds.breedRecycler);
        // Exactly one breed in the stub's data matches the query.
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).findViewById(unnamed.ResourceIds.breedItem).performClick();
        assertTrue(search.isFinishing());
        returnResult(search, breeds);
        // the breed page hands the search's pick on to the editor
        assertTrue(breeds.isFinishing());
        // The page passes the search's pick on under the breedName extra.
        assertEquals("柯基犬", shadowOf(breeds).getResultIntent().getStringExtra("breedName"));
    }

    @Test
    public void renameThenDeleteAPetFromTheList() throws Exception {
        // Other tests in this class add pets to this same account, so its list is cleared first.
        backend.server.list("pets/" + backend.server.user(PHONE).id).clear();
        Activity list = driver.open("daltanor://router/pet/list");
        RecyclerView rows = list.findViewById(ResourceIds2.rvList);
        // added as the add screen does
        row(rows, 0).performClick();
        // The cast fails the test if the add row opened some other screen.
        PetEditActivity1 add = (PetEditActivity1) driver.settle(Duration.ofMillis(800));
        ((TextView) add.findViewById(ResourceIds2.et_name)).setText("豆豆");
        add.findViewById(ResourceIds2.btn_save).performClick();
        driver.settle(Duration.ofMillis(800));
        // Once the list has this result, the pet is at row 0, so the next tap at row 0 opens that
        // pet and not the add screen.
        returnResult(add, list);

        // the pet row opens its editor
        row(rows, 0).performClick();
        Activity edit = driver.settle(Duration.ofMillis(800));
        // An editor opened from a pet row is filled in from that pet.
        assertEquals("豆豆", ((TextView) edit.findViewById(ResourceIds2.et_name)).getText().toString());
        ((TextView) edit.findViewById(ResourceIds2.et_name)).setText("团团");
        edit.findViewById(ResourceIds2.btn_save).performClick();
        driver.settle(Duration.ofMillis(800));
        assertTrue(edit.isFinishing());
        returnResult(edit, list);
        assertEquals("团团", backend.server.list("pets/" + backend.server.user(PHONE).id).get(0).get("petName").getAsString());

        row(rows, 0).performClick();
        Activity again = driver.settle(Duration.ofMillis(800));
        again.findViewById(ResourceIds2.tv_delete).performClick();
        // Confirming the delete dialog sends the delete, and the editor finishes after it is
        // answered.
        AppDriver.dialog().findViewById(unnamed.R.id.confirm_button).performClick();
        driver.settle(Duration.ofMillis(800));
        assertTrue(again.isFinishing());
        returnResult(again, list);
        assertTrue(backend.server.list("pets/" + backend.server.user(PHONE).id).isEmpty());
        // Only the add row and the spacer are left.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void cancelOnAPetsDeleteClosesTheCardAndKeepsThePet() throws Exception {
        // The pet is seeded straight into the backend with an id, a name and an empty avatar
        // object, so no add screen is needed.
        JsonObject pet = new JsonObject();
        pet.addProperty("id", 601);
        pet.addProperty("petName", "豆豆");
        pet.add("petAvatar", new JsonObject());
        AppDriver.login(backend.server, "13800000105");
        backend.server.list("pets/" + backend.server.user("13800000105").id).add(pet);
        Activity list = driver.open("daltanor://router/pet/list");
        row(list.findViewById(ResourceIds2.rvList), 0).performClick();
        Activity edit = driver.settle(Duration.ofMillis(800));
        edit.findViewById(ResourceIds2.tv_delete).performClick();
        AppDriver.dialog().findViewById(unnamed.R.id.cancel_button).performClick();
        driver.settle(Duration.ofMillis(800));
        // Cancel leaves no dialog on screen, keeps the editor open and leaves the one pet stored.
        assertNull(AppDriver.dialog());
        assertFalse(edit.isFinishing());
        assertEquals(1, backend.server.list("pets/" + backend.server.user("13800000105").id).size());
    }

    @Test
    public void shareScreenListsTheMembersAndRevokesOne() {
        // addDevice returns the id that the share screen is opened with.
        long deviceId = backend.server.addDevice(PHONE, "fa12", "客厅喂食器");
        // FAMILY is logged in on the backend before share, which records that account as a member
        // of the device.
        backend.server.login(FAMILY);
        backend.server.share(deviceId, FAMILY);

        // Started directly by intent; the screen takes its device from the deviceId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceShareActivity.class).putExtra("deviceId", deviceId);
        DeviceShareActivity screen = (DeviceShareActivity) driver.start(intent);
        driver.settle(Duration.ofMillis(800));
        // the share dialog opens by itself; the user closes it
        AppDriver.dialog().dismiss();
        // The member count is one: the family account.
        assertEquals("1", screen.binding.textView.getText().toString());

        ((ShareMemberAdapter.ViewHolder) screen.binding.recyclerView.findViewHolderForAdapterPosition(0)).getBinding().nameText.performClick();
        AppDriver.dialog().findViewById(com.daltanor.feature.device.R.id.btnConfirm).performClick();
        driver.settle(Duration.ofMillis(800));
        assertTrue(backend.server.list("shares").stream().noneMatch(s -> s.get("deviceId").getAsLong() == deviceId));
        // With no members left, the screen shows layoutFirst again.
        assertEquals(View.VISIBLE, screen.binding.layoutFirst.getVisibility());
    }
}
