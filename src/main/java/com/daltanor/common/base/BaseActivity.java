/*
 * Base activity that logs most lifecycle, navigation and window callbacks under the runtime
 * subclass name, and adds a few shared behaviours. onCreate forces day mode before super.onCreate
 * and registers a back callback that routes to handleOnBackPressed. onContentChanged installs an
 * insets listener that pads the content frame on API 35+, and setOpaqueLightStatusBar makes that
 * padding include the status bar. Window focus changes are counted in visibleTimes, which fires
 * onWindowFirstShow once. On Android O, translucent or floating activities get their orientation
 * reset by reflection and orientation requests ignored. Integer-keyed tags and a registry-based
 * result launcher complete it.
 */
package com.daltanor.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.daltanor.lib.utils.ActivityStack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Logger;
import unnamed.Logger2;

/**
 * 界面活动基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set to this at the start of onCreate, so it is still null in code that runs earlier, such as
     * attachBaseContext.
     */
    protected Activity activity;
    /**
     * Holds the last view passed to either setContentView(View) overload. The layout-id overload
     * inflates and then calls setContentView(View), so it sets this too. Views added through
     * addContentView are not recorded here.
     */
    protected View contentView;

    /**
     * Counts every onWindowFocusChanged call, gains and losses alike. Zero means no focus change
     * has been seen yet, which is how onWindowFirstShow is detected. Written to the bundle by the
     * two-argument onSaveInstanceState and read back in onRestoreInstanceState.
     */
    private int visibleTimes = 0;
    private final String KEY_WINDOW_SHOWED = "key_window_showed";
    /**
     * Latched true once setupInsetsListener reports success. onContentChanged runs after each
     * setContentView, so the latch keeps the listener from being installed again. It stays false,
     * and the install is retried, while the content frame cannot be found.
     */
    private boolean navigationBarInsetsApplied = false;
    /**
     * Set only by setOpaqueLightStatusBar on API 35+. When true, applyInsetsPadding also pads the
     * top by the status bar height.
     */
    private boolean statusBarPlaceholder = false;
    /**
     * Created in onCreate and null before it, which makes handleOnBackPressed a no-op if it is
     * called earlier.
     */
    private OnBackPressedCallback backPressedCallback;
    /**
     * Static, so it is shared by all activities. It makes every registry key unique across
     * instances, e.g. "MainActivity#launcher#0", then "#1".
     */
    private static final AtomicInteger nextResultKey = new AtomicInteger();

    /**
     * getClass() gives the runtime class, so a subclass's name appears in every log line.
     */
    protected final String simpleName = getClass().getSimpleName();

    // On API 35+ the content view receives the window insets as padding
    public final boolean setupInsetsListener() {
        // Below API 35 no listener is installed, but true is returned so onContentChanged latches
        // and stops retrying.
        if (Build.VERSION.SDK_INT < 35) {
            return true;
        } else {
            // The content frame is null until the decor view exists, so false makes
            // onContentChanged try again on its next call.
            View root = getWindow().findViewById(android.R.id.content);
            if (root == null) {
                return false;
            }
            ViewCompat.setOnApplyWindowInsetsListener(root, this::applyInsetsPadding);
            // Requests a dispatch now, so the padding is applied straight away instead of waiting
            // for the next inset change.
            ViewCompat.requestApplyInsets(root);
            return true;
        }
    }

    public final boolean resetScreenOrientation() {
        //反射Activity的mActivityInfo改变它的屏幕方向
        try {
            // Any reflection failure, such as a missing field, is caught below, logged, and
            // reported as false.
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(this);
            // UNSPECIFIED replaces the orientation declared for this activity, on this instance
            // only.
            if (activityInfo != null)
                activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            Logger.error("{}", e);
        }
        return false;
    }

    public final boolean isTranslucentOrFloatingWindow() {
        //反射阅读Android类库，判断Activity的主题是否是一个透明或者浮动窗口
        boolean isTranslucentOrFloating = false;
        try {
            // If the internal class or its Window field cannot be reached, the exception is logged
            // and false is returned.
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowStyleableField = styleableClass.getField("Window");
            int[] windowStyleable = (int[]) windowStyleableField.get(null);
            final TypedArray typedArray = obtainStyledAttributes(windowStyleable);
            Method isTranslucentOrFloatingMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentOrFloatingMethod.setAccessible(true);
            // isTranslucentOrFloating is static, so it is invoked with a null receiver.
            isTranslucentOrFloating = (boolean) isTranslucentOrFloatingMethod.invoke(null, typedArray);
            isTranslucentOrFloatingMethod.setAccessible(false);
        } catch (Exception e) {
            Logger.error("{}", e);
        }
        return isTranslucentOrFloating;
    }

    /**
     * 手动为 contentView 设置上下左右padding为WindowInsets
     */
    public final WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat windowInsetsCompat) {
        // Keeps only the adjust bits of softInputMode. Only adjustResize adds the IME to the
        // insets that become padding.
        int softMode = (getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        int types = WindowInsetsCompat.Type.navigationBars();
        if (softMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
            types = types | WindowInsetsCompat.Type.ime();
        }
        // For a combined mask each side takes the larger inset. For example, a 48px navigation bar
        // and an 800px keyboard give a bottom padding of 800.
        Insets imeInsets = windowInsetsCompat.getInsets(types);
        int imeTop = 0;
        // The top stays 0 unless the status bar placeholder is on, so content otherwise draws
        // under the status bar.
        if (statusBarPlaceholder) {
            imeTop = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        }
        view.setPadding(imeInsets.left, imeTop, imeInsets.right, imeInsets.bottom);
        // Returns the insets minus what was used as padding, so child views do not apply the same
        // space again.
        return windowInsetsCompat.inset(imeInsets.left, imeTop, imeInsets.right, imeInsets.bottom);
    }

    /**
     * 新的onActivityResult处理方式
     */
    public final void launcherActivityForResult(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        Logger.info("{}:launcherActivityForResult intent:{}", simpleName, intent);
        // Each call registers a new launcher on the registry and launches it at once. The launcher
        // is unregistered when its result arrives.
        final AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        // The AtomicReference only serves as a holder, so the result lambda can reach the launcher
        // built in this same expression.
        launcher.set(getActivityResultRegistry().register(simpleName + "#launcher#" + nextResultKey.getAndIncrement(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get().unregister();
                    dispatchActivityResult(callback, result);
                }));
        launcher.get().launch(intent);
    }

    /**
     * The raw callback type accepts any callback. A null callback only gets the log line.
     */
    public final void dispatchActivityResult(ActivityResultCallback callback, ActivityResult result) {
        Logger.info("{}:launcherActivityForResult onActivityResult resultCode:{} data:{}", simpleName, result.getResultCode(), result.getData());
        if (callback != null) {
            callback.onActivityResult(result);
        }
    }

    /**
     * Created on first putTag and cleared and dropped in onDestroy.
     */
    private SparseArray<Object> keyedTags;

    /**
     * Stores under any key; unlike setTag, it does not check the key.
     */
    public final void putTag(int key, Object tag) {
        SparseArray<Object> tags = keyedTags;
        if (tags == null) {
            tags = new SparseArray<Object>(2);
            keyedTags = tags;
        }
        tags.put(key, tag);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        Logger.info("{}:addContentView", simpleName);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Logger.info("{}:attachBaseContext", simpleName);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        Logger.info("{}:findViewById id:{} view:{}", simpleName, id, view);
        return view;
    }

    @Override
    public void finish() {
        super.finish();
        Logger.info("{}:finish", simpleName);
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
        Logger.info("{}:finishActivity requestCode:{}", simpleName, requestCode);
    }

    @Override
    public void finishAffinity() {
        super.finishAffinity();
        Logger.info("{}:finishAffinity", simpleName);
    }

    public String getSimpleName() {
        return simpleName;
    }

    /**
     * Returns null when nothing is stored under the key, and also after onDestroy.
     */
    public Object getTag(int key) {
        if (keyedTags != null) {
            return keyedTags.get(key);
        }
        return null;
    }

    public int getVisibleTimes() {
        return visibleTimes;
    }

    /**
     * The registered callback calls this method. It disables its own callback and re-dispatches,
     * so the next enabled callback, or the default finish, handles the press. It then re-enables
     * itself. Without the disable, the dispatcher would call this callback again and recurse.
     * Subclasses can override this to intercept back.
     */
    public void handleOnBackPressed() {
        Logger.info("{}:handleOnBackPressed", simpleName);
        if (backPressedCallback != null) {
            backPressedCallback.setEnabled(false);
            getOnBackPressedDispatcher().onBackPressed();
            backPressedCallback.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("{}:onActivityResult requestCode:{} resultCode:{} data:{}", simpleName, requestCode, resultCode, data);
        ActivityStack.handleActivityResult(this);
    }

    @Override
    public void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        Logger.info("{}:onApplyThemeResource", simpleName);
    }

    @Override
    public final void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        Logger.info("{}:onAttachFragment", simpleName);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.info("{}:onAttachedToWindow", simpleName);
    }

    @Override
    public void onBackPressed() {
        // super dispatches to the OnBackPressedDispatcher, so the callback chain runs before this
        // log line.
        super.onBackPressed();
        Logger.info("{}:onBackPressed", simpleName);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The framework calls this after each setContentView, so the listener is set up as soon as
        // content exists.
        if (!navigationBarInsetsApplied) {
            navigationBarInsetsApplied = setupInsetsListener();
        }
    }

    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        View view = super.onCreateView(parent, name, context, attrs);
        Logger.info("{}:onCreateView parent:{} name:{} view:{}", simpleName, parent, name, view);
        return view;
    }

    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        Logger.info("{}:onCreateView name:{}", simpleName, name);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the tags so their objects are not kept alive by a destroyed activity.
        if (keyedTags != null) {
            keyedTags.clear();
        }
        keyedTags = null;
        Logger.info("{}:onDestroy", simpleName);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.info("{}:onDetachedFromWindow", simpleName);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info("{}:onLowMemory", simpleName);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Logger.info("{}:onAttachFragment isInMultiWindowMode:{}", simpleName, isInMultiWindowMode);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        Logger.info("{}:onAttachFragment isInMultiWindowMode:{} newConfig:{}", simpleName, isInMultiWindowMode, newConfig);
    }

    @Override
    public boolean onNavigateUp() {
        Logger.info("{}:onNavigateUp", simpleName);
        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUpFromChild(@NonNull Activity child) {
        Logger.info("{}:onNavigateUpFromChild", simpleName);
        return super.onNavigateUpFromChild(child);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("{}:onNewIntent intent:{}", simpleName, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("{}:onPause", simpleName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.info("{}:onRequestPermissionsResult requestCode:{} permissions:{} grantResults:{}", simpleName, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.info("{}:onRestart", simpleName);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, which leaves the first-show check armed.
        visibleTimes = savedInstanceState.getInt(KEY_WINDOW_SHOWED);
        Logger.info("{}:onRestoreInstanceState savedInstanceState:{}", simpleName, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("{}:onResume", simpleName);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        Logger.info("{}:onResumeFragments", simpleName);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.verbose("{}:onSaveInstanceState#1 outState = {}", simpleName, outState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Only this overload writes the count into the bundle.
        outState.putInt(KEY_WINDOW_SHOWED, visibleTimes);
        Logger.verbose("{}:onSaveInstanceState#2 outState = {} outPersistentState = {}", simpleName, outState, outPersistentState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("{}:onStart", simpleName);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("{}:onStop", simpleName);
    }

    @Override
    public void onVisibleBehindCanceled() {
        super.onVisibleBehindCanceled();
        Logger.info("{}:onVisibleBehindCanceled", simpleName);
    }

    public void onWindowFirstShow() {
        Logger.info("{}:onWindowFirstShow", simpleName);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.info("{}:onWindowFocusChanged hasFocus:{}", simpleName, hasFocus);
        // Fires on the first change only if that change is a focus gain. For example, a first call
        // with true sees 0, fires, and sets the count to 1; a later loss makes it 2. If the first
        // change is a loss, the count passes 0 without firing.
        if (visibleTimes == 0 && hasFocus) {
            onWindowFirstShow();
        }
        ++visibleTimes;
    }

    @Override
    public void overrideActivityTransition(int overrideType, int enterAnim, int exitAnim) {
        super.overrideActivityTransition(overrideType, enterAnim, exitAnim);
        Logger.info("{}:overrideActivityTransition enterAnim:{} exitAnim:{} overrideType:{}", simpleName, enterAnim, exitAnim, overrideType);
    }

    @Override
    public final void overridePendingTransition(int enterAnim, int exitAnim, int backgroundColor) {
        super.overridePendingTransition(enterAnim, exitAnim, backgroundColor);
        Logger.info("{}:overridePendingTransition enterAnim:{} exitAnim:{} backgroundColor:{}", simpleName, enterAnim, exitAnim, backgroundColor);
    }

    @Override
    public final void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
        Logger.info("{}:overridePendingTransition enterAnim:{} exitAnim:{}", simpleName, enterAnim, exitAnim);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;

        // Only API 26 is checked, and the check runs before super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloatingWindow()) {
            boolean result = resetScreenOrientation();
            Logger.debug("onCreate#1 fixOrientation when Oreo, result = {}", result);
        }
        //强制白天 设置样式、内容前
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // Created enabled, so back presses reach handleOnBackPressed by default.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Logger.info("{}:dispatcher:handleOnBackPressed", simpleName);
                BaseActivity.this.handleOnBackPressed();
            }
        };
        // The dispatcher calls the most recently added enabled callback first. Callbacks added by
        // subclasses after super.onCreate therefore run before this one.
        getOnBackPressedDispatcher().addCallback(backPressedCallback);

        Logger.info("{}:onCreate#1", simpleName);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        Logger.info("{}:onCreate#2", simpleName);
    }

    @Override
    public final void startActivityForResult(@RequiresPermission Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        Logger.info("{}:startActivityForResult intent:{} requestCode:{} options:{}", simpleName, intent, requestCode, options);
    }

    @Override
    public final void startActivityForResult(@RequiresPermission Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        Logger.info("{}:startActivityForResult intent:{} requestCode:{}", simpleName, intent, requestCode);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
        Logger.info("{}:setContentView view:{}", simpleName, view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        super.setContentView(view, params);
        Logger.info("{}:setContentView view:{} params:{}", simpleName, view, params);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflating with a null parent drops the layout_* attributes of the layout's root view.
        // Routing through setContentView(View) records contentView and logs twice.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
        Logger.info("{}:setContentView layoutResID:{}", simpleName, layoutResID);
    }

    public void setOpaqueLightStatusBar(int color, int ignored) {
        // setSystemUiVisibility replaces the whole flag set, so any other system UI flags are
        // cleared. The second parameter is not used.
        if (Build.VERSION.SDK_INT < 35) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(color);
            return;
        }
        // On API 35+ the decor view paints the status bar area and the content view is padded below it
        statusBarPlaceholder = true;
        // Colours the whole decor view. With the content padded below the status bar, that colour
        // shows in the status bar area.
        getWindow().getDecorView().setBackgroundColor(color);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        View root = getWindow().findViewById(android.R.id.content);
        if (root != null) {
            // Requests a fresh insets pass, so applyInsetsPadding runs again with
            // statusBarPlaceholder now true.
            ViewCompat.requestApplyInsets(root);
        }
    }

    /**
     * On Oreo, a translucent or floating activity skips the orientation request.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same API 26 and translucency test as in onCreate, so such activities keep an unspecified
        // orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloatingWindow()) {
            Logger.debug("avoid calling setRequestedOrientation when Oreo");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    public void setTag(int key, final Object tag) {
        // If the package id is 0x00 or 0x01, it's either an undefined package
        // or a framework id
        if ((key >>> 24) < 0x02) {
            Logger2.logError("The key must be an application-specific "
                    + "resource id.");
            return;
        }

        putTag(key, tag);
    }

    @Override
    public void startActivity(@RequiresPermission Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        Logger.info("{}:startActivity intent:{} options:{}", simpleName, intent, options);
    }

    @Override
    public void startActivity(@RequiresPermission Intent intent) {
        super.startActivity(intent);
        Logger.info("{}:startActivity intent:{}", simpleName, intent);
    }
}
