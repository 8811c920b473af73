package com.daltanor.pet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.launcher.view.activity.SplashActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;
import unnamed.PrivacyAgreementDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as Android would: starts an activity, lets the main looper run (timers
 * included), launches each activity the app starts and destroys the ones it finishes.
 */
public final class AppDriver {
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public AppDriver() {
        // backend calls run where they are subscribed; their answers are posted to the main looper, which
        // settle() runs
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // FileProvider keeps the roots it read in the first test's data dir; each test has a data dir of its own
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A deep link of the form LinkProxyActivity accepts, carrying a daltanor://router/... target. */
    public static Uri deepLink(String target) {
        String params = "{\"action\":\"router\",\"value\":\"" + target + "\"}";
        return Uri.parse("daltanor://app.example/startapp?params=" + URLEncoder.encode(params, StandardCharsets.UTF_8));
    }

    /** No broker in these runs: the app's MQTT service does not bind. */
    public static void withoutMqtt() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, MqttService.class));
    }

    /** Signs the phone in at the backend stand-in and keeps the account, as a login does (privacy agreed, no MQTT). */
    public static void login(BackendServer server, String phone) {
        withoutMqtt();
        AppTools.resetPrivacyState();
        AccountManager.login(server.login(phone).toString());
    }

    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // the window gains focus once it is shown, as Android's window manager does
            controller.windowFocusChanged(true);
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the looper for the given time and follows the app's own navigation; returns the top activity. */
    public Activity settle(Duration time) {
        for (int round = 0; round < 20; round++) {
            awaitHttpCalls();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(time);
            for (int i = 0; i < 20 && awaitHttpCalls(); i++) shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            boolean finished = destroyFinished();
            if (next == null && !finished) break;
            if (next != null && next.getComponent() != null) start(next);
        }
        return top();
    }

    /** Starts the screen of a daltanor://router/... route, as the app's router builds its intent. */
    public Activity open(String uri) throws Exception {
        start(Router.createStationWithUri(uri).createIntent(RuntimeEnvironment.getApplication()));
        return settle(Duration.ofMillis(800));
    }

    /** On a fresh install: starts SplashActivity as the launcher does and returns the privacy dialog it shows. */
    public PrivacyAgreementDialog startFreshInstall() {
        start(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        settle(Duration.ofMillis(100));
        assertTrue(dialog() instanceof PrivacyAgreementDialog);
        return (PrivacyAgreementDialog) dialog();
    }

    /** On a fresh install: ticks and confirms the privacy dialog; returns the top activity. */
    public Activity agreeToPrivacy() {
        PrivacyAgreementDialog dialog = startFreshInstall();
        dialog.cbAgreement.performClick();
        dialog.btnConfirm.performClick();
        return settle(Duration.ofSeconds(4));
    }

    /** On PhoneActivity: types the number, asks for a code and types the code the backend stand-in sent, then submits. */
    public void enterPhoneAndCode(BackendServer server, Activity phone, String number) {
        ((EditText) phone.findViewById(R.id.etPhone)).setText(number);
        phone.findViewById(R.id.btnNext).performClick();
        settle(Duration.ofMillis(500));
        String code = server.lastSmsCode(number);
        int[] boxes = {R.id.code_input_1, R.id.code_input_2, R.id.code_input_3, R.id.code_input_4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) phone.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        phone.findViewById(R.id.submit).performClick();
    }

    /** On LoginActivity: agrees to the terms, types the number and asks for a code; returns the top activity. */
    public Activity enterLoginPhone(Activity login, String phone) {
        ((CheckBox) login.findViewById(R.id.agreementCheckBox)).setChecked(true);
        ((EditText) login.findViewById(R.id.phoneInput)).setText(phone);
        login.findViewById(R.id.nextButton).performClick();
        return settle(Duration.ofMillis(500));
    }

    /** On LoginActivity: types the code into its four boxes and submits; returns the top activity. */
    public Activity enterLoginCode(Activity login, String code) {
        int[] boxes = {R.id.et_code_1, R.id.et_code_2, R.id.et_code_3, R.id.et_code_4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) login.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        login.findViewById(R.id.btn_next).performClick();
        return settle(Duration.ofSeconds(1));
    }

    /** Runs the app until work on its own threads has made the condition true (a hundred rounds at most); fails if it never does. */
    public void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            settle(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits (wall clock, at most 10 s) for the calls that OkHttp runs on its own threads, which name themselves
     * "OkHttp <url>" while they run and post their answers to the main looper; true if there were any.
     */
    static boolean awaitHttpCalls() {
        boolean any = false;
        try {
            Thread.sleep(20);
            for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                if (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http"))) break;
                any = true;
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return any;
    }

    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return null;
    }

    private boolean destroyFinished() {
        boolean any = false;
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
                any = true;
            }
        }
        return any;
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        // a dialog goes with the window of its activity
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isDestroyed() ? null : dialog;
    }

    /** Class, id name and text of each view, indented by depth. */
    public static String tree(View view) {
        StringBuilder out = new StringBuilder();
        tree(view, 0, out);
        return out.toString();
    }

    private static void tree(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.append("  ".repeat(depth)).append(name(view));
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tree(((ViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Taps the view where a finger would, at the middle of its shown part; returns the top activity after. */
    public Activity tap(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(name(view) + " is not on the screen", view.getGlobalVisibleRect(shown));
        long now = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        return settle(Duration.ofMillis(800));
    }

    /**
     * The controls a user can't use on this screen: each shown view with an id that is clickable or shows text, and is
     * 0 px, off the screen (outside any scrolling list), covered where a finger or an eye would find it, or a button
     * with neither word nor picture.
     */
    public static List<String> layoutFaults(View root) {
        List<String> faults = new ArrayList<>();
        layoutFaults(root, root, false, faults);
        return faults;
    }

    private static void layoutFaults(View root, View view, boolean scrolls, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) return;
        // a hint is the word a field or a counting-down button shows while its text is empty
        boolean text = view instanceof TextView && (((TextView) view).getText().length() > 0
                || ((TextView) view).getHint() != null && ((TextView) view).getHint().length() > 0);
        if (view.getId() != View.NO_ID && (view.isClickable() || text)) {
            android.graphics.Rect shown = new android.graphics.Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name(view) + " is 0 px (" + view.getWidth() + "x" + view.getHeight() + ")");
            } else if (!view.getGlobalVisibleRect(shown) || shown.width() * shown.height() < view.getWidth() * view.getHeight()) {
                if (!scrolls) faults.add(name(view) + " is off the screen or cut (" + shown.toShortString() + ")");
            } else {
                View top = at(root, shown.exactCenterX(), shown.exactCenterY(), view.isClickable());
                if (top != null && !related(top, view)) faults.add(name(view) + " is covered by " + name(top));
            }
            if (view.isClickable() && !text && view.getBackground() == null && !(view instanceof ViewGroup)
                    && !(view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null)
                    && !(view instanceof android.widget.CompoundButton)) {
                faults.add(name(view) + " has neither word nor picture");
            }
            if (text && sameColour((TextView) view)) faults.add(name(view) + " is in the colour of its background");
        }
        if (view instanceof ViewGroup) {
            boolean inner = scrolls || view instanceof android.widget.ScrollView || view instanceof androidx.core.widget.NestedScrollView
                    || view instanceof android.widget.HorizontalScrollView || view instanceof androidx.recyclerview.widget.RecyclerView
                    || view instanceof android.widget.AbsListView || view instanceof androidx.viewpager.widget.ViewPager
                    || view instanceof androidx.viewpager2.widget.ViewPager2;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) layoutFaults(root, ((ViewGroup) view).getChildAt(i), inner, faults);
        }
    }

    /** The view that takes a touch at the point (touches), or the last one drawn there (sight), as Android orders them. */
    private static View at(View view, float x, float y, boolean touches) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) return null;
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(shown) || !shown.contains((int) x, (int) y)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) children.add(group.getChildAt(i));
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View hit = at(children.get(i), x, y, touches);
                if (hit != null) return hit;
            }
        }
        if (touches) return view.isClickable() || view.isLongClickable() ? view : null;
        boolean draws = view.getBackground() != null && view.getBackground().getAlpha() > 0
                && !(view.getBackground() instanceof android.graphics.drawable.ColorDrawable
                        && android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor()) == 0);
        return draws || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null ? view : null;
    }

    private static boolean related(View a, View b) {
        return within(a, b) || within(b, a);
    }

    private static boolean within(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == ancestor) return true;
        return false;
    }

    /** True when the text's colour is the solid colour of the nearest background behind it. */
    private static boolean sameColour(TextView text) {
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            android.graphics.drawable.Drawable back = v.getBackground();
            Integer colour = null;
            if (back instanceof android.graphics.drawable.ColorDrawable) colour = ((android.graphics.drawable.ColorDrawable) back).getColor();
            if (back instanceof android.graphics.drawable.GradientDrawable && ((android.graphics.drawable.GradientDrawable) back).getColor() != null) {
                colour = ((android.graphics.drawable.GradientDrawable) back).getColor().getDefaultColor();
            }
            if (colour != null && android.graphics.Color.alpha(colour) == 255) return (text.getCurrentTextColor() | 0xFF000000) == colour;
        }
        return android.graphics.Color.alpha(text.getCurrentTextColor()) == 0;
    }

    /** The view's class and, where it has one, its id's name. */
    private static String name(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        return view.getClass().getSimpleName() + id;
    }

    /** Draws the view into a PNG file under dir. */
    public static File screenshot(View view, File dir, String name) throws Exception {
        int width = view.getWidth() > 0 ? view.getWidth() : 1080, height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
