/*
 * Shows a control overlay on top of a live video stream. The overlay drives a V2TXLivePlayer,
 * posts device commands to backend endpoints, and sends two-way audio commands over XP2P.
 * Factory.create inflates one of two layouts, wraps it, and binds every button and touch handler
 * before returning, so callers only attach getRootView(). The player is fetched from
 * playerProvider on each use and may be null. Mutable flags for release, local recording, talk,
 * camera-level adjustment and color mode are shared across the handlers. Snapshot and recording
 * results come back in through onSnapshotResult and onRecordingResult, and release() stops pending
 * adjust repeats, local recording and talk.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.iot.video.link.util.audio.AudioRecordUtil;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.xnet.XP2P;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Objects;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one inflated overlay view plus the device identity and callbacks it needs; all state is
 * plain fields read and written from click handlers, network callbacks and the main-thread
 * handler.
 */
public final class LivePlayerOverlay {
    /**
     * Entry point for building instances; the constructors are not meant to be called directly.
     */
    public static final Factory factory = new Factory(null);
    public final Activity activity;
    public final long deviceId;
    public final int audioId;
    public final String productId;
    public final String deviceName;
    /**
     * Invoked on every player action rather than cached, so each call works with whatever player
     * currently exists; a null result makes that action a no-op.
     */
    public final VoidAction playerProvider;
    public final VoidAction retryAction;
    /**
     * Must return a Boolean; true means the device is reachable, and checkOffline() treats false
     * as offline.
     */
    public final VoidAction connectionChecker;
    /**
     * Bound to the main looper so the repeating adjust steps run on the UI thread; release()
     * clears every message it holds.
     */
    public final Handler handler;
    public final int maxLevel;
    public final int minLevel;
    /**
     * Set once by release() and never cleared; checked by callbacks that may arrive after the
     * overlay is torn down.
     */
    public boolean released;
    public boolean localRecording;
    public boolean audioPlaying;
    public boolean audioRecording;
    /**
     * True while an adjust button is held; it both blocks a second adjust loop from starting and
     * stops the running loop at its next tick.
     */
    public boolean adjusting;
    /**
     * Either +1 or -1, multiplied by the step of 5 in adjustLevel().
     */
    public int adjustDirection;
    /**
     * Tracked only locally: it starts at 0 and changes only when adjustLevel() moves it within
     * minLevel..maxLevel.
     */
    public int cameraLevel;
    /**
     * Holds either "fullColorMode" or "infraredMode"; it only changes after the server confirms a
     * setting change.
     */
    public String colorMode;
    /**
     * Non-null only between startAudio() and stopAudio().
     */
    public AudioRecordUtil audioRecorder;
    public final boolean compact;
    public final View rootView;

    /**
     * Only stores arguments and derives limits; views are bound separately by init(), so an
     * instance is not usable until that runs.
     */
    private LivePlayerOverlay(View view, Activity activity, boolean compact, long deviceId, int audioId,
                              String productId, String deviceName,
                              VoidAction playerProvider, VoidAction retryAction,
                              VoidAction connectionChecker) {
        this.rootView = view;
        this.activity = activity;
        this.compact = compact;
        this.deviceId = deviceId;
        this.audioId = audioId;
        this.productId = productId;
        this.deviceName = deviceName;
        this.playerProvider = playerProvider;
        this.retryAction = retryAction;
        this.connectionChecker = connectionChecker;
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
        // The compact layout gets a symmetric range of -30..30, while the full layout gets
        // -40..50.
        this.maxLevel = compact ? 30 : 50;
        this.minLevel = compact ? -30 : -40;
        // The initial mode is assumed rather than queried, so the first updateModeViews() shows
        // the infrared switch.
        this.colorMode = "fullColorMode";
    }

    /**
     * Delegating constructor with a marker parameter; it is the form Factory.create calls.
     */
    public LivePlayerOverlay(View view, Activity activity, boolean z, long j, int i, String str, String str2, VoidAction function0, VoidAction function02, VoidAction function03, DefaultConstructorMarker defaultConstructorMarker) {
        this(view, activity, z, j, i, str, str2, function0, function02, function03);
    }

    public final View getRootView() {
        return this.rootView;
    }

    public static final void init(LivePlayerOverlay livePlayerOverlay) {
        livePlayerOverlay.bindViews();
    }

    /**
     * Idempotent: the first call does the teardown and later calls return immediately.
     */
    public final void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        this.adjusting = false;
        // Drops any queued adjust repeat so the loop cannot post a camera-level request after
        // release.
        this.handler.removeCallbacksAndMessages(null);
        // The flag is cleared here because onRecordingResult returns early once released and would
        // never reset it.
        if (this.localRecording) {
            V2TXLivePlayer v2TXLivePlayer = (V2TXLivePlayer) this.playerProvider.invoke();
            if (v2TXLivePlayer != null) {
                v2TXLivePlayer.stopLocalRecording();
            }
            this.localRecording = false;
        }
        if (this.audioRecording) {
            // Passes true so the device also receives audio_stop, not just the local recorder
            // shutdown.
            stopAudio(true);
        }
    }

    /**
     * Every lookup is null-checked, so the same binding code serves both the compact and the full
     * layout even when one of them lacks a view.
     */
    public final void bindViews() {
        View findViewById = this.rootView.findViewById(ResourceIds2.top_bar);
        if (findViewById != null) {
            findViewById.setVisibility(8);
        }
        // Transparent background, so the video underneath stays visible.
        this.rootView.setBackgroundColor(0);
        this.rootView.setClickable(true);
        // Consuming every touch on the root stops taps on empty overlay space from reaching views
        // underneath.
        this.rootView.setOnTouchListener((View.OnTouchListener) LivePlayerOverlay::consumeTouch);
        hideOtherControls();
        View findViewById2 = this.rootView.findViewById(ResourceIds2.adjust_indicator);
        if (findViewById2 != null) {
            findViewById2.setVisibility(8);
        }
        // Called after the other controls are hidden; it sets the side padding that keeps buttons
        // clear of bars and cutouts.
        applyInsets();
        View findViewById3 = this.rootView.findViewById(ResourceIds2.btn_retry);
        if (findViewById3 != null) {
            findViewById3.setOnClickListener(v -> handleRetryClick(this, v));
        }
        View findViewById4 = this.rootView.findViewById(ResourceIds2.btn_sound_off);
        if (findViewById4 != null) {
            // The sound_off button is the one shown while muted, so tapping it turns audio on.
            findViewById4.setOnClickListener(v -> onPlayClick(this, v));
        }
        View findViewById5 = this.rootView.findViewById(ResourceIds2.btn_sound_on);
        if (findViewById5 != null) {
            findViewById5.setOnClickListener(v -> onPauseClick(this, v));
        }
        View findViewById6 = this.rootView.findViewById(ResourceIds2.btn_snapshot);
        if (findViewById6 != null) {
            findViewById6.setOnClickListener(v -> onSnapshotClick(this, v));
        }
        View findViewById7 = this.rootView.findViewById(ResourceIds2.btn_record);
        if (findViewById7 != null) {
            findViewById7.setOnClickListener(v -> onRecordToggleClick(this, v));
        }
        View findViewById8 = this.rootView.findViewById(ResourceIds2.btn_talk_start);
        if (findViewById8 != null) {
            findViewById8.setOnClickListener(v -> onRecordClick(this, v));
        }
        View findViewById9 = this.rootView.findViewById(ResourceIds2.btn_talk_stop);
        if (findViewById9 != null) {
            findViewById9.setOnClickListener(v -> onStopRecordClick(this, v));
        }
        View findViewById10 = this.rootView.findViewById(ResourceIds2.btn_play_audio);
        if (findViewById10 != null) {
            findViewById10.setOnClickListener(v -> onAudioClick(this, v));
        }
        View findViewById11 = this.rootView.findViewById(ResourceIds2.btn_feed);
        if (findViewById11 != null) {
            findViewById11.setOnClickListener(v -> onWaterClick(this, v));
        }
        View findViewById12 = this.rootView.findViewById(ResourceIds2.btn_full_color);
        if (findViewById12 != null) {
            findViewById12.setOnClickListener(v -> onFullColorClick(this, v));
        }
        View findViewById13 = this.rootView.findViewById(ResourceIds2.btn_infrared);
        if (findViewById13 != null) {
            findViewById13.setOnClickListener(v -> onInfraredClick(this, v));
        }
        // Syncs the mode buttons with the initial colorMode before any server response.
        updateModeViews(this.colorMode);
        bindTouchListeners();
    }

    /**
     * Retries are ignored after release so a torn-down overlay cannot restart playback.
     */
    public static void handleRetryClick(LivePlayerOverlay livePlayerOverlay, View v) {
        if (!livePlayerOverlay.released) {
            livePlayerOverlay.retryAction.invoke();
        }
    }

    public static void onPlayClick(LivePlayerOverlay livePlayerOverlay, View v) {
        livePlayerOverlay.setAudioPlaying(true);
    }

    public static void onPauseClick(LivePlayerOverlay livePlayerOverlay, View v) {
        livePlayerOverlay.setAudioPlaying(false);
    }

    /**
     * Only starts a capture. Nothing here saves the image; saving happens in onSnapshotResult once
     * it is given a bitmap.
     */
    public static void onSnapshotClick(LivePlayerOverlay livePlayerOverlay, View v) {
        livePlayerOverlay.showMessage(StringRes2.snapshot_in_progress);
        V2TXLivePlayer v2TXLivePlayer = (V2TXLivePlayer) livePlayerOverlay.playerProvider.invoke();
        if (v2TXLivePlayer != null) {
            v2TXLivePlayer.snapshot();
        }
    }

    /**
     * Stopping does not clear localRecording or the record icons; onRecordingResult does that. If
     * the player is null on stop, the flag stays true.
     */
    public static void onRecordToggleClick(LivePlayerOverlay livePlayerOverlay, View v) {
        if (!livePlayerOverlay.localRecording) {
            livePlayerOverlay.startLocalRecording();
            return;
        }
        V2TXLivePlayer v2TXLivePlayer = (V2TXLivePlayer) livePlayerOverlay.playerProvider.invoke();
        if (v2TXLivePlayer != null) {
            v2TXLivePlayer.stopLocalRecording();
        }
    }

    /**
     * Talk is only started when the device is reachable; stopping below skips that check so talk
     * can always be ended locally.
     */
    public static void onRecordClick(LivePlayerOverlay livePlayerOverlay, View v) {
        if (livePlayerOverlay.checkOffline()) {
            return;
        }
        livePlayerOverlay.startAudio();
    }

    public static void onStopRecordClick(LivePlayerOverlay livePlayerOverlay, View v) {
        livePlayerOverlay.stopAudio(true);
    }

    public static void onAudioClick(LivePlayerOverlay livePlayerOverlay, View v) {
        if (livePlayerOverlay.checkOffline()) {
            return;
        }
        livePlayerOverlay.requestPlayAudio();
    }

    /**
     * The same button does different things per layout: compact asks for a water refill, while the
     * full layout dispenses one portion through the feeder command.
     */
    public static void onWaterClick(LivePlayerOverlay livePlayerOverlay, View v) {
        if (livePlayerOverlay.checkOffline()) {
            return;
        }
        if (livePlayerOverlay.compact) {
            livePlayerOverlay.requestWaterReplenish();
        } else {
            livePlayerOverlay.sendFeederCommand();
        }
    }

    public static void onFullColorClick(LivePlayerOverlay livePlayerOverlay, View v) {
        if (livePlayerOverlay.checkOffline()) {
            return;
        }
        livePlayerOverlay.updateCameraSetting("fullColorMode");
    }

    public static void onInfraredClick(LivePlayerOverlay livePlayerOverlay, View v) {
        if (livePlayerOverlay.checkOffline()) {
            return;
        }
        livePlayerOverlay.updateCameraSetting("infraredMode");
    }

    /**
     * Returns true when the device is offline, after showing a toast; every caller aborts on true.
     */
    public final boolean checkOffline() {
        if (((Boolean) this.connectionChecker.invoke()).booleanValue()) {
            return false;
        }
        showMessage(StringRes2.device_offline);
        return true;
    }

    /**
     * Hides every direct child of the controls container except the retry button; views outside
     * the container are unaffected.
     */
    public final void hideOtherControls() {
        ViewGroup viewGroup = (ViewGroup) this.rootView.findViewById(ResourceIds2.controls_container);
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt.getId() != ResourceIds2.btn_retry) {
                    childAt.setVisibility(8);
                }
            }
        }
    }

    /**
     * Sets a minimum side margin of 32 dp, which is 64 px at density 2.0 after truncation to int.
     * That margin applies at once and is then refined by the insets listener.
     */
    public final void applyInsets() {
        int dp = (int) (32 * this.rootView.getResources().getDisplayMetrics().density);
        this.rootView.setPadding(dp, 0, dp, 0);
        ViewCompat.setOnApplyWindowInsetsListener(this.rootView, (v, insets) -> applyInsetsPadding(dp, v, insets));
        // Forces an insets pass so the listener runs even if the view is already attached.
        ViewCompat.requestApplyInsets(this.rootView);
    }

    /**
     * Each side gets the larger of the bar/cutout inset and the minimum margin. For example, with
     * a 64 px minimum, a left inset of 0 gives 64 and a cutout of 90 gives 90. Insets are taken
     * ignoring visibility, so padding does not jump when the system bars hide. Top and bottom
     * padding stay 0, and the insets are returned unconsumed.
     */
    public static WindowInsetsCompat applyInsetsPadding(int cutoutMarginPx, View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(Math.max(insets.left, cutoutMarginPx), 0, Math.max(insets.right, cutoutMarginPx), 0);
        return windowInsets;
    }

    /**
     * Both adjust buttons share one listener; the view id tells onAdjustTouch which direction was
     * pressed.
     */
    public final void bindTouchListeners() {
        View.OnTouchListener touchListener = (v, event) -> onAdjustTouch(this, v, event);
        View leftView = this.rootView.findViewById(ResourceIds2.btn_adjust_up);
        if (leftView != null) {
            leftView.setOnTouchListener(touchListener);
        }
        View rightView = this.rootView.findViewById(ResourceIds2.btn_adjust_down);
        if (rightView != null) {
            rightView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Returns true for every action, so the view keeps receiving the rest of the gesture and its
     * UP or CANCEL always arrives to end the adjust loop.
     */
    public static boolean onAdjustTouch(LivePlayerOverlay livePlayerOverlay, View v, MotionEvent event) {
        int action = event.getAction();
        // ACTION_DOWN starts adjusting; only btn_adjust_up counts as forward, and anything else
        // moves down.
        if (action == 0) {
            livePlayerOverlay.startAdjust(v.getId() == ResourceIds2.btn_adjust_up);
            return true;
        }
        // ACTION_UP or ACTION_CANCEL ends the loop only by clearing the flag; the already-posted
        // repeat still runs once and then returns early.
        if (action == 1 || action == 3) {
            livePlayerOverlay.adjusting = false;
            View findViewById = livePlayerOverlay.rootView.findViewById(ResourceIds2.adjust_indicator);
            if (findViewById != null) {
                findViewById.setVisibility(8);
            }
            return true;
        }
        return true;
    }

    /**
     * Swallows all touches on the root view.
     */
    public static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * A press is ignored while offline, while another adjust is already running, or without a
     * valid device id, so holding both buttons does not start two loops.
     */
    public final void startAdjust(boolean forward) {
        if (checkOffline() || this.adjusting || this.deviceId <= 0) {
            return;
        }
        this.adjusting = true;
        this.adjustDirection = forward ? 1 : -1;
        View findViewById = this.rootView.findViewById(ResourceIds2.adjust_indicator);
        if (findViewById != null) {
            findViewById.setVisibility(0);
        }
        // The first step is sent immediately on press; later steps follow from the delayed
        // repeats.
        adjustLevel();
    }

    // Repeats every 400 ms while an adjust button is held down.
    public final void adjustLevel() {
        // This is the only exit from the repeat loop: the finger is lifted, or the overlay is
        // released.
        if (!this.adjusting || this.released) {
            return;
        }
        // Steps by 5 and clamps to the layout's range. In the full layout, 45 going up becomes 50.
        // The next tick computes 55, clamps it to 50, and sends nothing because the value is
        // unchanged.
        int clamp = MathUtils.clamp(this.cameraLevel + (this.adjustDirection * 5), this.minLevel, this.maxLevel);
        if (clamp != this.cameraLevel) {
            this.cameraLevel = clamp;
            sendCameraLevel(clamp);
        }
        // The repeat is rescheduled even when clamped, so the loop keeps polling until the button
        // is released.
        this.handler.postDelayed(() -> runAdjustLoop(this), 400L);
    }

    public static void runAdjustLoop(LivePlayerOverlay livePlayerOverlay) {
        livePlayerOverlay.adjustLevel();
    }

    /**
     * A device id of 0 or less means there is no device to command, so no request is made.
     */
    public final void sendFeederCommand() {
        if (this.deviceId <= 0) {
            return;
        }
        String str = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/grainNum";
        // Always sends grainNum 1, so each tap requests one portion. Errors go to showErrorText,
        // which falls back to a generic text when no message is given.
        DeviceRepository.Companion.postMap(this.activity, str, kotlin.collections.MapsKt.mapOf(kotlin.TuplesKt.to("deviceId", Long.valueOf(this.deviceId)), kotlin.TuplesKt.to("grainNum", 1L)), o -> handleFeederResponse(this, (String) o), m -> showErrorText(this, (String) m));
    }

    /**
     * Extracts the numeric "code" from the JSON body. A body that is not JSON, has no code, or has
     * a non-numeric code is turned into -1, which shows the failure toast. The Unit return
     * satisfies the Kotlin function type of the callback.
     */
    public static Unit handleFeederResponse(LivePlayerOverlay livePlayerOverlay, String body) {
        Object object;
        try {
            Result.Companion companion = Result.Companion;
            object = Result.wrap(Integer.valueOf(JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt()));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            object = Result.wrap(new Result.Failure(th));
        }
        if (Result.isFailure(object)) {
            object = -1;
        }
        livePlayerOverlay.showMessage(((Number) object).intValue() == 200 ? StringRes2.feed_success : StringRes2.feed_failed);
        return Unit.INSTANCE;
    }

    /**
     * The device id is sent as a query parameter with an empty body. Errors are shown through
     * showSnapshotError.
     */
    public final void requestWaterReplenish() {
        if (this.deviceId <= 0) {
            return;
        }
        String str = ApiConfig.baseUrl() + "/ownerApp/video/water/waterReplenish?deviceId=" + this.deviceId;
        DeviceRepository.Companion.postMap(this.activity, str, kotlin.collections.MapsKt.emptyMap(), o -> handleWaterReplenishResponse(this, (String) o), m -> showSnapshotError(this, (String) m));
    }

    /**
     * A failed parse leaves the object null, which yields code -1. Any code other than 200 shows
     * the server's "msg", or null when it is absent, inside the failure format string.
     */
    public static Unit handleWaterReplenishResponse(LivePlayerOverlay livePlayerOverlay, String body) {
        Object object;
        try {
            Result.Companion companion = Result.Companion;
            object = Result.wrap(JsonParser.parseString(body).getAsJsonObject());
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            object = Result.wrap(new Result.Failure(th));
        }
        if (Result.isFailure(object)) {
            object = null;
        }
        JsonObject jsonObject = (JsonObject) object;
        String str = null;
        int asInt = jsonObject != null && jsonObject.get("code") != null ? jsonObject.get("code").getAsInt() : -1;
        if (asInt == 200) {
            livePlayerOverlay.showMessage(StringRes2.water_replenish_success);
        } else {
            if (jsonObject != null && jsonObject.get("msg") != null) {
                str = jsonObject.get("msg").getAsString();
            }
            String message = str;
            // The toast is posted to the UI thread whatever thread delivered the response.
            livePlayerOverlay.activity.runOnUiThread(() -> showToastText(livePlayerOverlay, message));
        }
        return Unit.INSTANCE;
    }

    public static final void showToastText(LivePlayerOverlay livePlayerOverlay, String str) {
        Toast.makeText(livePlayerOverlay.activity, livePlayerOverlay.activity.getString(StringRes2.water_replenish_failed_format, str), 0).show();
    }

    /**
     * Sends the requested mode as "nightVision"; request errors are discarded, so a failed switch
     * leaves the UI unchanged without notice.
     */
    public final void updateCameraSetting(final String mode) {
        if (this.deviceId <= 0) {
            return;
        }
        String str = ApiConfig.baseUrl() + "/ownerApp/camera/updateSetting";
        DeviceRepository.Companion.postMap(this.activity, str, kotlin.collections.MapsKt.mapOf(kotlin.TuplesKt.to("deviceId", Long.valueOf(this.deviceId)), kotlin.TuplesKt.to("nightVision", mode)), o -> handleUpdateSetting(this, mode, (String) o), m -> ignoreText((String) m));
    }

    /**
     * Only a confirmed code 200 changes colorMode and the buttons. Any other outcome, including an
     * unparsable body, leaves both untouched.
     */
    public static Unit handleUpdateSetting(LivePlayerOverlay livePlayerOverlay, final String str, String body) {
        Object object;
        try {
            Result.Companion companion = Result.Companion;
            object = Result.wrap(Integer.valueOf(JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt()));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            object = Result.wrap(new Result.Failure(th));
        }
        if (Result.isFailure(object)) {
            object = -1;
        }
        if (((Number) object).intValue() == 200) {
            livePlayerOverlay.colorMode = str;
            livePlayerOverlay.activity.runOnUiThread(() -> applyColorMode(livePlayerOverlay, str));
        }
        return Unit.INSTANCE;
    }

    public static final void applyColorMode(LivePlayerOverlay livePlayerOverlay, String str) {
        livePlayerOverlay.updateModeViews(str);
    }

    /**
     * The button for the other mode is shown. In full color, the infrared button is visible and
     * the full-color button hidden, and any other mode string shows the reverse.
     */
    public final void updateModeViews(String mode) {
        boolean areEqual = Intrinsics.areEqual(mode, "fullColorMode");
        View findViewById = this.rootView.findViewById(ResourceIds2.btn_infrared);
        if (findViewById != null) {
            findViewById.setVisibility(areEqual ? 0 : 8);
        }
        View findViewById2 = this.rootView.findViewById(ResourceIds2.btn_full_color);
        if (findViewById2 != null) {
            findViewById2.setVisibility(areEqual ? 8 : 0);
        }
    }

    /**
     * Used as the error callback of requestWaterReplenish; the error text is formatted into the
     * water-replenish error string.
     */
    public static Unit showSnapshotError(LivePlayerOverlay livePlayerOverlay, String str) {
        ToastHelper.show(livePlayerOverlay.activity.getString(StringRes2.water_replenish_error_format, str));
        return Unit.INSTANCE;
    }

    /**
     * No-op callback used by sendCameraLevel.
     */
    public static Unit ignoreResult(String str) {
        return Unit.INSTANCE;
    }

    public static Unit ignoreSuccess(String str) {
        return Unit.INSTANCE;
    }

    /**
     * Both outcomes are discarded, so cameraLevel has already moved even if the request fails. The
     * device-id check is done earlier in startAdjust.
     */
    public final void sendCameraLevel(int level) {
        String str = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/cameraMobile";
        DeviceRepository.Companion.postMap(this.activity, str, kotlin.collections.MapsKt.mapOf(kotlin.TuplesKt.to("deviceId", Long.valueOf(this.deviceId)), kotlin.TuplesKt.to("cameraMobile", Integer.valueOf(level))), str1 -> ignoreResult((String) str1), m -> ignoreSuccess((String) m));
    }

    /**
     * A null message falls back to the generic request-failed string before showing.
     */
    public static Unit showErrorText(LivePlayerOverlay livePlayerOverlay, String str) {
        if (str == null) {
            str = livePlayerOverlay.activity.getString(StringRes2.request_failed);
        }
        ToastHelper.show(str);
        return Unit.INSTANCE;
    }

    /**
     * Results arriving after release are dropped; a null bitmap means the capture failed.
     */
    public final void onSnapshotResult(Bitmap bmp) {
        if (this.released) {
            return;
        }
        if (bmp == null) {
            showMessage(StringRes2.snapshot_failed);
        } else {
            saveBitmap(bmp);
        }
    }

    /**
     * On API 29 and above, the image goes through MediaStore into a Pictures subfolder. Older
     * versions write the file straight into the public Pictures directory. The name carries the
     * current millis, so repeated snapshots do not collide.
     */
    public final void saveBitmap(Bitmap bitmap) {
        Throwable e;
        try {
            String str = "BRIGHTPAW_" + System.currentTimeMillis() + ".jpg";
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", str);
                contentValues.put("mime_type", "image/jpeg");
                contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/Brightpaw");
                Uri uri = this.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A failed insert makes this throw; the catch below turns it into the save-failed
                // toast.
                Objects.requireNonNull(uri);
                OutputStream openOutputStream = this.activity.getContentResolver().openOutputStream(uri);
                if (openOutputStream != null) {
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, openOutputStream);
                    } catch (Throwable th) {
                        // The stream is closed on failure as well, and the original exception is
                        // rethrown to the outer catch.
                        CloseableKt.closeFinally(openOutputStream, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(openOutputStream, null);
                }
            } else {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Brightpaw");
                file.mkdirs();
                FileOutputStream fileOutputStream = new FileOutputStream(new File(file, str));
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileOutputStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(fileOutputStream, null);
            }
            // Reached only when no exception escaped the writing branch.
            showMessage(StringRes2.saved_to_gallery);
        } catch (Exception e6) {
            e = e6;
            ToastHelper.show(this.activity.getString(StringRes2.save_failed_format, e.getMessage()));
        }
    }

    /**
     * Resets the recording state and icons before looking at the result, so a failed recording
     * still returns the UI to idle. A non-zero code is shown verbatim in the error toast.
     */
    public final void onRecordingResult(int code, String path) {
        if (this.released) {
            return;
        }
        this.localRecording = false;
        setRecordingControls(false);
        if (code != 0) {
            Toast.makeText(this.activity, this.activity.getString(StringRes2.recording_error_format, Integer.valueOf(code)), 0).show();
            return;
        }
        File file = new File(path);
        // Code 0 alone is not trusted; the file must exist and be non-empty before it is
        // published.
        if (file.exists() && file.length() > 0) {
            saveVideoFile(file);
        } else {
            showMessage(StringRes2.recording_file_missing);
        }
    }

    // Below Android 10 the recording is copied into the public Movies/Brightpaw directory.
    public final void saveVideoFile(File file) {
        Throwable e;
        try {
            // On API 29 and above, the clip is inserted into a Movies subfolder under its own file
            // name and copied with an 8192-byte buffer. The source file in app storage is left in
            // place.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", file.getName());
                contentValues.put("mime_type", "video/mp4");
                contentValues.put("relative_path", Environment.DIRECTORY_MOVIES + "/Brightpaw");
                Uri uri = this.activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                Objects.requireNonNull(uri);
                OutputStream openOutputStream = this.activity.getContentResolver().openOutputStream(uri);
                if (openOutputStream != null) {
                    try {
                        FileInputStream fileInputStream = new FileInputStream(file);
                        try {
                            kotlin.io.ByteStreamsKt.copyTo(fileInputStream, openOutputStream, 8192);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(fileInputStream, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(fileInputStream, null);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(openOutputStream, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(openOutputStream, null);
                }
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Brightpaw");
                dir.mkdirs();
                try (FileInputStream fileInputStream = new FileInputStream(file);
                     FileOutputStream fileOutputStream = new FileOutputStream(new File(dir, file.getName()))) {
                    kotlin.io.ByteStreamsKt.copyTo(fileInputStream, fileOutputStream, 8192);
                }
            }
            showMessage(StringRes2.saved_to_gallery);
        } catch (Exception e6) {
            e = e6;
            ToastHelper.show(this.activity.getString(StringRes2.save_failed_format, e.getMessage()));
        }
    }

    /**
     * Without a player, nothing starts and no message is shown.
     */
    public final void startLocalRecording() {
        V2TXLivePlayer v2TXLivePlayer = (V2TXLivePlayer) this.playerProvider.invoke();
        if (v2TXLivePlayer == null) {
            return;
        }
        Activity activity = this.activity;
        // Falls back to internal storage when external app storage is unavailable, so recording
        // can still start.
        File externalFilesDir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (externalFilesDir == null) {
            externalFilesDir = activity.getFilesDir();
        }
        File file = new File(externalFilesDir, "Brightpaw");
        file.mkdirs();
        File file2 = new File(file, "BRIGHTPAW_Record_" + System.currentTimeMillis() + ".mp4");
        V2TXLiveDef.V2TXLiveLocalRecordingParams v2TXLiveLocalRecordingParams = new V2TXLiveDef.V2TXLiveLocalRecordingParams();
        v2TXLiveLocalRecordingParams.filePath = file2.getAbsolutePath();
        // Only a return of 0 marks recording as started; any other value is shown to the user and
        // localRecording stays false.
        int startLocalRecording = v2TXLivePlayer.startLocalRecording(v2TXLiveLocalRecordingParams);
        if (startLocalRecording == 0) {
            this.localRecording = true;
            setRecordingControls(true);
            showMessage(StringRes2.recording_started);
        } else {
            Toast.makeText(this.activity, this.activity.getString(StringRes2.recording_start_failed_format, Integer.valueOf(startLocalRecording)), 0).show();
        }
    }

    /**
     * The idle icon is the inverse of the active icon and the recording indicator, so exactly one
     * state shows for each value of recording.
     */
    public final void setRecordingControls(boolean recording) {
        View findViewById = this.rootView.findViewById(ResourceIds2.record_idle_icon);
        if (findViewById != null) {
            findViewById.setVisibility(recording ? 8 : 0);
        }
        View findViewById2 = this.rootView.findViewById(ResourceIds2.record_active_icon);
        if (findViewById2 != null) {
            findViewById2.setVisibility(recording ? 0 : 8);
        }
        View findViewById3 = this.rootView.findViewById(ResourceIds2.recording_indicator);
        if (findViewById3 != null) {
            findViewById3.setVisibility(recording ? 0 : 8);
        }
    }

    /**
     * Pausing audio and zeroing the volume are both applied, so audio stays silent or audible
     * consistently. The sound buttons flip even when the provider returns null.
     */
    public final void setAudioPlaying(boolean playing) {
        this.audioPlaying = playing;
        if (playing) {
            V2TXLivePlayer v2TXLivePlayer = (V2TXLivePlayer) this.playerProvider.invoke();
            if (v2TXLivePlayer != null) {
                v2TXLivePlayer.resumeAudio();
            }
            V2TXLivePlayer v2TXLivePlayer2 = (V2TXLivePlayer) this.playerProvider.invoke();
            if (v2TXLivePlayer2 != null) {
                v2TXLivePlayer2.setPlayoutVolume(100);
            }
        } else {
            V2TXLivePlayer v2TXLivePlayer3 = (V2TXLivePlayer) this.playerProvider.invoke();
            if (v2TXLivePlayer3 != null) {
                v2TXLivePlayer3.pauseAudio();
            }
            V2TXLivePlayer v2TXLivePlayer4 = (V2TXLivePlayer) this.playerProvider.invoke();
            if (v2TXLivePlayer4 != null) {
                v2TXLivePlayer4.setPlayoutVolume(0);
            }
        }
        View findViewById = this.rootView.findViewById(ResourceIds2.btn_sound_on);
        if (findViewById != null) {
            findViewById.setVisibility(playing ? 0 : 8);
        }
        View findViewById2 = this.rootView.findViewById(ResourceIds2.btn_sound_off);
        if (findViewById2 != null) {
            findViewById2.setVisibility(playing ? 8 : 0);
        }
    }

    // Streams the microphone to the device over the P2P channel.
    public final void startAudio() {
        // A second start while talking is ignored.
        if (this.audioRecording) {
            return;
        }
        // Without microphone permission this only asks for it and returns; talk starts on a later
        // call once permission is granted.
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.RECORD_AUDIO") != 0) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.RECORD_AUDIO"}, 1001);
            return;
        }
        // This productId/deviceName string identifies the peer for the recorder, the start command
        // and the stop command in stopAudio.
        String str = this.productId + "/" + this.deviceName;
        // The 16000 here matches the sample_rate the start command announces to the device.
        AudioRecordUtil audioRecordUtil = new AudioRecordUtil(this.activity, str, 16000, 16, 2, true, false);
        this.audioRecorder = audioRecordUtil;
        audioRecordUtil.start();
        XP2P.runSendService(str, "action=user_define&cmd=audio_start&sample_rate=16000&channel=0&codec=aac", false);
        this.audioRecording = true;
        // The speaker is unmuted so the device side can be heard during the conversation.
        setAudioPlaying(true);
        View findViewById = this.rootView.findViewById(ResourceIds2.btn_talk_start);
        if (findViewById != null) {
            findViewById.setVisibility(8);
        }
        View findViewById2 = this.rootView.findViewById(ResourceIds2.btn_talk_stop);
        if (findViewById2 != null) {
            findViewById2.setVisibility(0);
        }
    }

    /**
     * Runs when either the flag or a leftover recorder is set, and is a no-op otherwise, so
     * repeated calls are harmless. Passing false skips the audio_stop command.
     */
    public final void stopAudio(boolean sendCommand) {
        if (this.audioRecording || this.audioRecorder != null) {
            this.audioRecording = false;
            AudioRecordUtil audioRecordUtil = this.audioRecorder;
            if (audioRecordUtil != null) {
                audioRecordUtil.stop();
            }
            this.audioRecorder = null;
            if (sendCommand) {
                XP2P.runSendService(this.productId + "/" + this.deviceName, "action=user_define&cmd=audio_stop", false);
            }
            View findViewById = this.rootView.findViewById(ResourceIds2.btn_talk_stop);
            if (findViewById != null) {
                findViewById.setVisibility(8);
            }
            View findViewById2 = this.rootView.findViewById(ResourceIds2.btn_talk_start);
            if (findViewById2 != null) {
                findViewById2.setVisibility(0);
            }
        }
    }

    /**
     * Asks the backend to play the clip chosen by audioId on the device; errors are discarded and
     * only success gives feedback.
     */
    public final void requestPlayAudio() {
        if (this.deviceId <= 0) {
            return;
        }
        String str = ApiConfig.baseUrl() + "/ownerApp/camera/playAudio?deviceId=" + this.deviceId + "&audioId=" + this.audioId;
        DeviceRepository.Companion.postMap(this.activity, str, kotlin.collections.MapsKt.emptyMap(), o -> showSuccessMessage(this, (String) o), m -> ignoreError((String) m));
    }

    public static Unit showSuccessMessage(LivePlayerOverlay livePlayerOverlay, String str) {
        livePlayerOverlay.showMessage(StringRes2.play_audio_sent);
        return Unit.INSTANCE;
    }

    public static Unit ignoreError(String str) {
        return Unit.INSTANCE;
    }

    public static Unit ignoreText(String str) {
        return Unit.INSTANCE;
    }

    /**
     * Posts to the UI thread, so it is used from network callbacks as well as click handlers.
     */
    public final void showMessage(int msgResId) {
        this.activity.runOnUiThread(() -> showToastRes(this, msgResId));
    }

    public static void showToastRes(LivePlayerOverlay livePlayerOverlay, int i) {
        Toast.makeText(livePlayerOverlay.activity, i, 0).show();
    }

    /**
     * Builds overlays; its marker constructor backs the static field.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The compact flag selects both the layout and the level range. The view is inflated
         * without a parent, so the caller must attach getRootView() itself.
         */
        public final LivePlayerOverlay create(Activity activity, boolean compact, long deviceId, int audioId, String productId, String deviceName, VoidAction playerProvider, VoidAction retryAction, VoidAction connectionChecker) {
            View inflate = LayoutInflater.from(activity).inflate(compact ? AppResourceIds.layout_live_overlay_compact : AppResourceIds.layout_live_overlay, null, false);
            LivePlayerOverlay livePlayerOverlay = new LivePlayerOverlay(inflate, activity, compact, deviceId, audioId, productId, deviceName, playerProvider, retryAction, connectionChecker, null);
            // Views and listeners are bound before the instance is returned, so the overlay is
            // ready to use as soon as create() finishes.
            LivePlayerOverlay.init(livePlayerOverlay);
            return livePlayerOverlay;
        }
    }
}
