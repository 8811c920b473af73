/*
 * Puts a view into its own WindowManager window above an activity. The window is tied to that
 * activity, or is a system overlay that needs the draw-over-apps permission when
 * DialogX.globalHoverWindow is set. addOverlayWindow does the work: it wraps the view in a new
 * FrameLayout and builds full-screen transparent params. Unless touches are forbidden, it forwards
 * touches to the topmost matching DialogX dialog or to the activity. showOverlaySafely defers this
 * until the decor view is attached, and removeOverlay removes the wrapper again through the view's
 * parent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.BaseDialog;

/**
 * 悬浮窗工具类
 */
public class OverlayUtils {

    /**
     * 显示悬浮窗
     */
    public static void showOverlay(final Activity activity, View contentView, boolean forbidTouch) {
        // Adds the window at once, without checking whether the activity's decor view is attached.
        addOverlayWindow(activity, contentView, forbidTouch);
    }

    public static void removeOverlay(View view) {
        // The view's tag is read as a DialogX BaseDialog. Nothing is removed when the tag or that
        // dialog's F() result is null. Otherwise the window service from F() removes the view's
        // parent immediately.
        BaseDialog dialog = (BaseDialog) view.getTag();

        if (dialog == null || dialog.F() == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) dialog.F().getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeViewImmediate((View) view.getParent());
    }

    /**
     * 安全地显示悬浮窗
     */
    public static void showOverlaySafely(final Activity activity, View contentView, boolean forbidTouch) {
        try {
            // A window tied to the activity needs its window to be attached, so the add is posted
            // to the decor view when it is not. Runnables posted to a detached view run once it
            // attaches.
            if (activity.getWindow().getDecorView().isAttachedToWindow()) {
                addOverlayWindow(activity, contentView, forbidTouch);
            } else {
                // DecorView 尚未附加到窗口时延迟显示
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        showOverlay(activity, contentView, forbidTouch);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception in the check above falls back to a direct add, which is skipped when
            // the activity is null or destroyed.
            if (null != activity && !activity.isDestroyed()) {
                addOverlayWindow(activity,contentView,forbidTouch);
            }
        }
    }

    public static void addOverlayWindow(final Activity activity, View contentView, boolean forbidTouch) {
        // Without permission, global mode shows nothing: it opens the system overlay-permission
        // screen and returns, so the caller must show the overlay again later.
        if (DialogX.globalHoverWindow && !Settings.canDrawOverlays(activity)) {
            Toast.makeText(activity, "使用 DialogX.globalHoverWindow 必须开启悬浮窗权限", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            activity.startActivity(intent);
            return;
        }

        ViewGroup hoverWindow = new FrameLayout(activity);
        // A view can have only one parent, so it is detached from any earlier parent before being
        // wrapped.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // -1 is MATCH_PARENT in both directions, so the content fills the wrapper.
        hoverWindow.addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        //48最上，17居中，80下
        params.gravity = 16;

        params.format = PixelFormat.TRANSPARENT;//窗口透明
        // Global mode uses TYPE_APPLICATION_OVERLAY on Android 8.0 and above, where it replaces
        // TYPE_SYSTEM_ALERT. Otherwise the window is an attached dialog bound to the activity.
        if (DialogX.globalHoverWindow) {//使用全局悬浮窗显示
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//SDK在8.0以上
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }

        // These flags lay the window out over the whole screen, including under translucent status
        // and navigation bars.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN//显示于全屏幕
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        ;

        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        // With forbidTouch true no listener is set, and touches stay with the content view.
        if (!forbidTouch)
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 优先交给当前 Activity 上最上层的对话框处理
                    for (int i = BaseDialog.J().size() - 1; i >= 0; i--) {
                        BaseDialog dialog = (BaseDialog) BaseDialog.J().get(i);
                        // Dialogs are scanned from the end of the list, skipping PassThroughDialog
                        // instances and dialogs whose F() is not this activity. The first
                        // remaining dialog decides the result, which is false when its v() is
                        // null.
                        if (!(dialog instanceof PassThroughDialog) && dialog.F() == activity) {
                            if (dialog.v() == null) {
                                return false;//不处理事件
                            } else {
                                return dialog.v().dispatchTouchEvent(event);
                            }
                        }
                    }
                    // When no dialog matches, the event goes to the activity itself.
                    return activity.dispatchTouchEvent(event);
                }
            });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            e00.a(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        // The wrapper, not contentView, is the window root; removeOverlay depends on this by
        // removing contentView's parent.
        windowManager.addView(hoverWindow, params);
    }
}
