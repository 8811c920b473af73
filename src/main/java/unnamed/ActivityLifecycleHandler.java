/*
 * Applies per-activity window setup from Android lifecycle callbacks and reacts to launcher,
 * home-page, new-intent and focus events. On creation it sets the volume stream, may keep the
 * screen on, fires a one-time first-page event and, for activities outside BaseCompatActivity,
 * adds a window flag and a transparent status bar chosen by class name. Post-creation installs an
 * inset listener for activities outside BaseActivity. Two fields carry state across activities:
 * firstPageCreated gates the first-page event, and lastUploadedUserId keeps the device-info upload
 * and notification prompt from repeating for the same user.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.base.BaseActivity;
import com.daltanor.common.entity.HomeTabEntity;
import com.daltanor.common.event.ActivityEvent;
import com.daltanor.common.event.ApplicationEvent;
import com.daltanor.common.event.HomePageShowEvent;
import com.daltanor.common.event.LauncherShowEvent;
import com.daltanor.common.event.ProfileUpdateEvent;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.Utils;
import com.daltanor.pet.R;

import java.util.List;

public class ActivityLifecycleHandler extends BaseLifecycleHandler implements
        ActivityEvent, LauncherShowEvent, HomePageShowEvent {
    /**
     * Becomes true in the first onActivityCreated, whichever activity that is, so
     * onFirstPageFirstCreate fires once per handler instance.
     */
    public boolean firstPageCreated = false;
    /**
     * User id last handled by onWindowFocusChanged from the home activity; starting at 0 means the
     * first user whose id is not 0 triggers the upload.
     */
    public long lastUploadedUserId = 0;

    public ActivityLifecycleHandler(boolean newTaskEnabled) {
        super(newTaskEnabled);
    }

    /**
     * Only acts on API 35 and up; below that it does nothing and the activity keeps its default
     * layout.
     */
    public final void applyWindowInsets(Activity activity) {
        if (Build.VERSION.SDK_INT >= 35) {
            View rootView = activity.getWindow().findViewById(android.R.id.content);
            if (rootView != null) {
                // 判断是否需要处理顶部Inset (对于MatisseActivity跳过)
                boolean needsTopInsets = !activity.getComponentName().getClassName().contains("MatisseActivity");

                // 使用AndroidX方式处理WindowInsets
                ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                    // Asking for both types at once gives, on each side, the larger of the two,
                    // e.g. a 24px status bar and a 30px cutout give a top of 30.
                    Insets insetsCompat = insets.getInsets(
                            WindowInsetsCompat.Type.systemBars() |
                                    WindowInsetsCompat.Type.displayCutout()
                    );

                    // 根据条件设置不同的padding
                    int topPadding = needsTopInsets ? insetsCompat.top : 0;
                    int bottomPadding = insetsCompat.bottom;
                    int leftPadding = insetsCompat.left;
                    int rightPadding = insetsCompat.right;

                    // Overwrites all four paddings of the content view each time insets are
                    // dispatched, so padding set on it elsewhere does not survive.
                    v.setPadding(
                            leftPadding,
                            topPadding,
                            rightPadding,
                            bottomPadding
                    );

                    // Hands children only what was not used as padding; when the top is skipped,
                    // children still receive the full top inset.
                    return insets.inset(
                            leftPadding,
                            topPadding,
                            rightPadding,
                            bottomPadding
                    );
                });

                // 立即应用Insets
                ViewCompat.requestApplyInsets(rootView);
            }
        }
    }

    /**
     * Reads the cached home tab JSON and builds bitmap requests for each tab's selected and
     * unselected icon; a blank cache returns without parsing.
     */
    public final void preloadTabIcons() {
        String cacheTab = Analytics.getInstance().getString(HomeCacheKeys.homeTagKey(), "");
        Logger.info("onLauncherShow cacheTab:{}", cacheTab);
        if (!StringUtils2.isBlank(cacheTab)) {
            // The TypeToken subclass keeps the generic List<HomeTabEntity> type, which Gson needs
            // to produce typed entities rather than maps.
            List<HomeTabEntity> homeTabList = AppTools.getGson().fromJson(cacheTab, new HomeTabListToken().getType());
            for (int i = 0; i < homeTabList.size(); i++) {
                HomeTabEntity homeTabEntity = homeTabList.get(i);
                // 24dp converted to pixels, e.g. 72px at a density of 3.0, used as both width and
                // height.
                int size = DensityUtils.dpToPx(24.0F);
                Glide2.with(Utils.getApp())
                        .asBitmap()
                        .load(new ImageModel(homeTabEntity.getSelectedIcon().getUrl()).build())
                        .override(size, size);
                Glide2.with(Utils.getApp())
                        .asBitmap()
                        .load(new ImageModel(homeTabEntity.getUnselectedIcon().getUrl()).build())
                        .override(size, size);
            }
        }
    }

    /**
     * 设置音量
     */
    public final void setMediaVolumeStream(Activity activity) {
        // Called for every created activity, so the hardware volume keys adjust the notification
        // stream in each of them.
        activity.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
    }

    /**
     * 设置状态栏填充
     */
    public final void applyStatusBarPadding(Activity activity) {
        // Tries the first id and falls back to the second when the first is absent; if neither
        // exists nothing changes.
        View toolbar = activity.findViewById(R.id.r);
        if (toolbar == null) {
            toolbar = activity.findViewById(R.id.X);
        }
        if (toolbar != null) {
            Object tag = toolbar.getTag(R.id.q);
            // Parsed as (Boolean and false) or null: the padding is added only when the marker tag
            // is missing or false, and a non-Boolean tag skips it. Setting the tag to true
            // afterwards keeps repeated onActivityStarted calls from stacking, e.g. top padding 8
            // plus a 63px status bar gives 71 on the first start and stays 71.
            if (tag instanceof Boolean && !(Boolean) tag || tag == null) {
                int statusBarHeight = StatusBarUtils.getHeight();
                toolbar.setPadding(toolbar.getPaddingLeft(),
                        toolbar.getPaddingTop() + statusBarHeight,
                        toolbar.getPaddingRight(),
                        toolbar.getPaddingBottom());
                toolbar.setTag(R.id.q, true);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        Logger.debug("onActivityCreated start activity:{}", activity.getClass().getSimpleName());
        // Keeps the screen on in debug builds, or in qa builds when the app_debug_wake cache flag
        // is set; the build type is compared only when the flag is true.
        if (AppTools.isDebugMode() || (CacheManager.getInstance().getBoolean("app_debug_wake", false) && AppTools.getBuildType().equals("qa"))) {
            Logger.info("onActivityCreated:{} FLAG_KEEP_SCREEN_ON", activity.getClass().getSimpleName());
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setMediaVolumeStream(activity);
        if (!firstPageCreated) {
            firstPageCreated = true;
            ServiceLocator.get(ApplicationEvent.class).onFirstPageFirstCreate(activity);
        }
        // Class-name matches are checked in order; the third kind of activity is only logged and
        // gets no flag or status-bar change.
        if (!(activity instanceof BaseCompatActivity)) {
            if (activity.getComponentName().getClassName().contains("UCropActivity")) {
                StatusBarHelper.setTransparent(activity);
            } else if (activity.getComponentName().getClassName().contains("MatisseActivity")) {
                activity.getWindow().addFlags(1073741824);
                StatusBarHelper.setTransparent(activity);
            } else if (activity.getComponentName().getClassName().contains("Sobot")) {
                Logger.info("onActivityCreated:{}", activity.getClass().getSimpleName());
            } else {
                // Any activity matching none of the names gets the same treatment as
                // MatisseActivity.
                activity.getWindow().addFlags(1073741824);
                StatusBarHelper.setTransparent(activity);
            }
        }
        Logger.debug("onActivityCreated end activity:{}", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        Logger.info("onActivityDestroyed activity = {}", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        // Runs after the activity's own onCreate, so a content view set there is already present
        // when the listener is attached; BaseActivity subclasses are skipped.
        if (!(activity instanceof BaseActivity)) {
            applyWindowInsets(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Debug builds only: each resume of the home activity posts another HomeStartupTasks.run
        // to the main handler, 10 * 1000 = 10,000 ms later.
        if (AppTools.isDebugMode() && "com.daltanor.feature.home.view.activity.HomeActivity".equals(activity.getClass().getName())) {
            AppTools.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomeStartupTasks.run();
                }
            }, 10 * 1000);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        super.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        // Done on start rather than create; the tag marker set by applyStatusBarPadding stops
        // repeated starts from adding the padding again.
        if (!(activity instanceof BaseCompatActivity)) {
            if (activity.getComponentName().getClassName().contains("MatisseActivity")) {
                applyStatusBarPadding(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
    }

    @Override
    public void onActivityViewCreated(Activity activity, View rootView) {
        Logger.info("onActivityViewCreated activity = {} rootView:{}", activity, rootView);
    }

    @Override
    public void onHomePageFirstShow(Activity activity) {
        Logger.info("onHomePageFirstShow:{}", activity.getComponentName());
    }

    @Override
    public void onHomePageShow(Activity activity) {
        Logger.info("onHomePageShow:{}", activity.getComponentName());
    }

    @Override
    public void onLauncherAdShow(Activity activity) {
        Logger.info("onLauncherAdShow:{}", activity.getComponentName());
    }

    @Override
    public void onLauncherShow(Activity activity) {
        Logger.info("onLauncherShow:{}", activity.getComponentName());
        // Only for logged-in users, and posted to the background handler so parsing the cached
        // JSON runs off the calling thread.
        if (AccountManager.isLogin()) {
            AppTools.getBackgroundHandler().post(() -> preloadTabIcons());
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Logger.info("onNewIntent activity = {} intent:{}", activity, intent);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Logger.info("onWindowFocusChanged activity:{} hasFocus:{} hasUploadDeviceInfo:{}", activity.getComponentName(), hasFocus,lastUploadedUserId);
        // Proceeds only when focus is gained, privacy is agreed and the current user id differs
        // from lastUploadedUserId; activities other than the home activity pass this check but do
        // nothing.
        if (hasFocus && AppTools.isPrivacyAgreed() && lastUploadedUserId != AccountManager.getAccount().getUserInfo().getUserId()) {
            if ("com.daltanor.feature.home.view.activity.HomeActivity".equals(activity.getClass().getName())) {
                ((ProfileUpdateEvent) ServiceLocator.get(ProfileUpdateEvent.class)).onUploadDeviceInfo();
                // The prompt needs both a missing permission and an unset per-user flag; both the
                // confirm and the cancel dismissal set the flag, so each user sees it once.
                if (!PermissionUtils.hasNotificationPermission() && !CacheManager.getUserInstance().getBoolean("user_show_notification", false)) {
                    // Activities that are not BaseCompatActivity get no prompt, yet the user id is
                    // still recorded below.
                    if (activity instanceof BaseCompatActivity) {
                        ((BaseCompatActivity) activity).requestPermissionNotification(true, new OnConfirmDismissListener() {
                            @Override
                            public void onConfirmDismiss(Dialog dialog) {
                                CacheManager.getUserInstance().putBoolean("user_show_notification", true);
                            }
                        }, new OnCancelDismissListener() {
                            @Override
                            public void onCancelDismiss(Dialog dialog) {
                                CacheManager.getUserInstance().putBoolean("user_show_notification", true);
                            }
                        });
                    }
                }
                // Recorded even while the prompt may still be open, so later focus gains for the
                // same user do nothing; a different account id repeats the upload.
                lastUploadedUserId = AccountManager.getAccount().getUserInfo().getUserId();
            }
        }
    }
}
