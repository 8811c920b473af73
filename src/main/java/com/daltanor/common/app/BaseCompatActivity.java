/*
 * Provides a base activity that wraps each content view, applying status-bar padding and setting
 * up a Toolbar or TopBarLayout title and back handling before the view reaches the window. Back
 * presses and back-button clicks go through the visible fragment, the hook listener and
 * onBackNavigationClick, ending in back(). back() stores backAnimType, and finish() later reads it
 * to pick the exit transition. Permission requests can show one shared explanation dialog before
 * calling PermissionRequester, and each per-permission callback reports to the PermissionsEvent
 * taken from ServiceLocator. A loading dialog and a business-error dialog are created lazily and
 * kept in fields so later calls reuse them.
 */
package com.daltanor.common.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.FrameMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.base.BaseActivity;
import com.daltanor.common.dialog.CommonLoadingDialog;
import com.daltanor.common.event.ActivityEvent;
import com.daltanor.common.event.PermissionsEvent;
import com.daltanor.common.router.AnimalStation;
import com.daltanor.common.router.BaseStation;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.ui.widget.TopBarLayout;
import com.daltanor.lib.utils.ActivityStack;
import com.daltanor.lib.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfirmDialog;
import unnamed.BluetoothHelper;
import unnamed.CameraHelper;
import unnamed.ColorResIds;
import unnamed.ColorUtils;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialog2;
import unnamed.ConfirmDialogListener;
import unnamed.CropImageHelper;
import unnamed.CustomClickListener;
import unnamed.DialogActionListener;
import unnamed.DrawableIds;
import unnamed.EventSubscriber;
import unnamed.FilePickerHelper;
import unnamed.HookBackListener;
import unnamed.LightStatusBarHelper;
import unnamed.Logger;
import unnamed.ObjectUtils;
import unnamed.OnCancelDismissListener;
import unnamed.OnConfirmDismissListener;
import unnamed.PermissionChecks;
import unnamed.PermissionRequester;
import unnamed.ServiceLocator;
import unnamed.StatusBarHelper;
import unnamed.StatusBarUtils;
import unnamed.StringResourceIds;
import unnamed.StringUtils2;
import unnamed.ViewIds;

/**
 * 基础界面扩展
 *
 */
public abstract class BaseCompatActivity extends BaseActivity
		implements View.OnClickListener, View.OnLongClickListener, FragmentManager.OnBackStackChangedListener {
	/**
	 * the origin padding top
	 */
	private int originPaddingTop = -1;
	/**
	 * the permission error dialog
	 */
	private ConfirmDialog permissionDialog = null;
	/**
	 * Created lazily by initDialog. hideBlockLoading sets it back to null after dismissing it, so
	 * the next showBlockLoading builds a fresh CommonLoadingDialog.
	 */
	private CommonLoadingDialog loadingDialog = null;

	/**
	 * the base station that will jump out of the current activity
	 */
	protected BaseStation baseStation;

	/**
	 * the back animation type, negative means no custom transition
	 */
	protected int backAnimType = -1;

	/**
	 * true if system auto show permissions dialog, otherwise false
	 */
	protected boolean showPermissionDialog = true;

	/**
	 * the current {@link BaseCompatFragment}'s instance
	 */
	protected BaseCompatFragment curFragment = null;

	/**
	 * the confirm show down dialog
	 */
	private AppConfirmDialog confirmDialog = null;
	/**
	 * true if disable back event, otherwise false
	 */
	private boolean disableBack = false;
	/**
	 * the hook back listener
	 */
	private HookBackListener hookBackListener = null;

	/**
	 * 自定义的控件点击拦截器。
	 *
	 */
	protected CustomClickListener customClickListener = new CustomClickListener() {
		// A back-button click ends here when hookBack() returns true. Otherwise
		// onBackNavigationClick runs first and the click then also reaches onClick, so subclasses
		// see back-button clicks in onClick too.
		@Override
		public void onCustomClick(View v) {
			super.onCustomClick(v);
			Logger.d("onClick:{}", v);
			int viewId = v.getId();
			if (viewId == ViewIds.BACK_BUTTON) {
				if (hookBack()) {
					return;
				}
				onBackNavigationClick();
			}
			// Every click that the hook does not swallow arrives here, including the back button
			// after the activity has already started finishing.
			BaseCompatActivity.this.onClick(v);
		}

		@Override
		public void onCustomDoubleClick(View v) {
			super.onCustomDoubleClick(v);
			Logger.d("onCustomDoubleClick:{}", v);
			// Double clicks go only to onDoubleClick, which by default just logs.
			BaseCompatActivity.this.onDoubleClick(v);
		}

		@Override
		public boolean onCustomLongClick(View v) {
			super.onCustomLongClick(v);
			Logger.d("onCustomLongClick:{}", v);
			// The activity's onLongClick decides whether the long press is consumed. The default
			// returns false, so the press is not consumed.
			return BaseCompatActivity.this.onLongClick(v);
		}
	};

	/**
	 * Marked final so subclasses cannot override this overload. It only forwards to super, and all
	 * setup lives in the single-Bundle onCreate.
	 */
	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads baseStation from the launching intent before any subclass code that runs after
		// super.onCreate uses it.
		baseStation = Router.getBaseStationFromIntent(getIntent());
		if (translucentStatusBar()) {
			StatusBarHelper.applyTranslucent(this);
		}
		if (enableStatusBarLight()) {
			LightStatusBarHelper.applyLightStatusBar(this);
		}
		// Subclasses change orientation by overriding getScreenOrientation, which returns portrait
		// by default.
		setRequestedOrientation(getScreenOrientation());
		getWindow().setNavigationBarColor(ColorUtils.getColor(ColorResIds.NAVIGATION_BAR));
		// Registers this activity for back-stack changes. onDestroy removes the same listener, and
		// onBackStackChanged only logs.
		getSupportFragmentManager().addOnBackStackChangedListener(this);
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
		super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
	}

	/**
	 * 获取屏幕的方向
	 *
	 * @return 屏幕的方向
	 */
	public int getScreenOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * 请求相册权限
	 *
	 * @param showDialog true/false
	 * @param resId      对应的权限说明文本资源 IDs
	 */
	public void requestPermissionAlbum(boolean showDialog, int resId) {
		Logger.i("requestPermissionAlbum showDialog:{} resId:{}", showDialog, resId);
		// Below Q the album counts as granted without any request. From Q up to S_V2 the else
		// branch below does the same. Only TIRAMISU and newer requests, showing the dialog first
		// only when asked for and the permission is missing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			onPermissionAllowWithAlbum();
			return;
		}
		// On TIRAMISU and newer the request goes straight to PermissionRequester when showDialog
		// is false or checkPermissionAlbum is already true. For example, API 33 with showDialog
		// true and the permission missing falls through to the explanation dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (!showDialog || checkPermissionAlbum())) {
			PermissionRequester.requestAlbumPermission(BaseCompatActivity.this);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// The confirm click only dismisses the dialog. The request is made from
			// onConfirmDismiss, so the system prompt appears after the explanation dialog has
			// closed. Cancelling uses the logging listener and requests nothing.
			showPermissionDialog(resId, new ConfirmDialogListener() {
				@Override
				public void onConfirmClick(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onConfirmDismiss(Dialog dialog) {
					PermissionRequester.requestAlbumPermission(BaseCompatActivity.this);
				}
			}, createOnDialogCancelListener());
		} else {
			onPermissionAllowWithAlbum();
		}
	}

	/**
	 * 创建对话框取消监听
	 *
	 * @return {@link DialogActionListener}
	 */
	private DialogActionListener createOnDialogCancelListener() {
		// Shared default cancel listener that only logs. Cancelling the explanation dialog
		// therefore fires no denied callback.
		return new OnCancelDismissListener() {
			@Override
			public void onCancelDismiss(Dialog dialog) {
				Logger.d("onCancelDismiss:{}", dialog);
			}
		};
	}

	/**
	 * 请求蓝牙权限
	 *
	 * @param showDialog true/false
	 */
	public void requestPermissionBluetooth(boolean showDialog) {
		Logger.d("requestPermissionBluetooth showDialog:{}", showDialog);
		// checkPermissionBluetooth is true below API 31, so there the dialog never shows and the
		// else branch runs.
		if (showDialog && !checkPermissionBluetooth()) {
			showPermissionDialog(StringResourceIds.BLUETOOTH_PERMISSION_TITLE, new ConfirmDialogListener() {
				@Override
				public void onConfirmClick(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onConfirmDismiss(Dialog dialog) {
					PermissionRequester.requestBluetoothPermission(BaseCompatActivity.this);
				}
			}, createOnDialogCancelListener());
		} else {
			// Below S no runtime request is made and the allow callback fires at once. Example:
			// API 30 with showDialog true gives checkPermissionBluetooth true, this branch, then
			// onPermissionAllowWithBluetooth.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
				onPermissionAllowWithBluetooth();
				return;
			}
			PermissionRequester.requestBluetoothPermission(BaseCompatActivity.this);
		}
	}

	/**
	 * 请求日历权限
	 *
	 * @param showDialog true/false
	 */
	public void requestPermissionCalendar(boolean showDialog) {
		// Calendar has no SDK check. With the dialog off, or the permission already held,
		// PermissionRequester is called directly.
		if (showDialog && !checkPermissionCalendar()) {
			showPermissionDialog(StringResourceIds.CALENDAR_PERMISSION_TITLE, new ConfirmDialogListener() {
				@Override
				public void onConfirmClick(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onConfirmDismiss(Dialog dialog) {
					PermissionRequester.requestCalendarPermission(BaseCompatActivity.this);
				}
			}, createOnDialogCancelListener());
		} else {
			PermissionRequester.requestCalendarPermission(BaseCompatActivity.this);
		}
	}

	/**
	 * 请求相机权限
	 *
	 * @param showDialog true/false
	 */
	public void requestPermissionCamera(boolean showDialog) {
		Logger.d("requestPermissionCamera showDialog:{}", showDialog);
		// Same pattern as calendar: the explanation dialog appears only when asked for and CAMERA
		// is not held, and the request follows its dismissal.
		if (showDialog && !checkPermissionCamera()) {
			showPermissionDialog(StringResourceIds.CAMERA_PERMISSION_TITLE, new ConfirmDialogListener() {
				@Override
				public void onConfirmClick(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onConfirmDismiss(Dialog dialog) {
					PermissionRequester.requestCameraPermission(BaseCompatActivity.this);
				}
			}, createOnDialogCancelListener());

		} else {
			PermissionRequester.requestCameraPermission(BaseCompatActivity.this);
		}
	}

	/**
	 * 请求位置权限
	 *
	 * @param showDialog true/false
	 */
	public void requestPermissionLocation(boolean showDialog) {
		Logger.d("requestPermissionLocation showDialog:{}", showDialog);
		// Same pattern, gated on checkPermissionLocation, which checks fine and coarse location
		// together.
		if (showDialog && !checkPermissionLocation()) {
			showPermissionDialog(StringResourceIds.LOCATION_PERMISSION_TITLE, new ConfirmDialogListener() {
				@Override
				public void onConfirmClick(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onConfirmDismiss(Dialog dialog) {
					PermissionRequester.requestLocationPermission(BaseCompatActivity.this);
				}
			}, createOnDialogCancelListener());

		} else {
			PermissionRequester.requestLocationPermission(BaseCompatActivity.this);
		}
	}

	/**
	 * 请求通知权限
	 *
	 * @param showDialog whether to show the explanation dialog first
	 */
	public void requestPermissionNotification(boolean showDialog,
											  ConfirmDialogListener confirmListener,
											  DialogActionListener cancelListener) {
		// checkPermissionNotification is true below TIRAMISU, so there the dialog is skipped and
		// the else branch still calls PermissionRequester.
		if (showDialog && !checkPermissionNotification()) {
			showPermissionDialog(StringResourceIds.NOTIFICATION_PERMISSION_TITLE, new ConfirmDialogListener() {
				@Override
				public void onConfirmClick(Dialog dialog) {
					// The wrapper dismisses first and then forwards the click. A caller listener
					// therefore sees an already dismissed dialog.
					dialog.dismiss();
					if (confirmListener != null) {
						confirmListener.onConfirmClick(dialog);
					}
				}

				@Override
				public void onConfirmDismiss(Dialog dialog) {
					// The runtime request starts before the caller's onConfirmDismiss runs.
					PermissionRequester.requestNotificationPermission(BaseCompatActivity.this);
					if (confirmListener != null) {
						confirmListener.onConfirmDismiss(dialog);
					}
				}
			}, cancelListener == null ? createOnDialogCancelListener() : cancelListener);
		} else {
			PermissionRequester.requestNotificationPermission(BaseCompatActivity.this);
		}
	}

	/**
	 * 请求请求通知权限
	 *
	 * @param showDialog whether to show the explanation dialog first
	 */
	public void requestPermissionNotification(boolean showDialog) {
		// Passes null listeners, so only the built-in confirm behaviour and the logging cancel
		// listener apply.
		requestPermissionNotification(showDialog, null, null);
	}

	/**
	 * 请求日历权限
	 */
	public void requestPermissionCalendar() {
		// Uses the showPermissionDialog field, which is true by default, for the no-argument
		// variants.
		requestPermissionCalendar(showPermissionDialog);
	}

	/**
	 * 请求相机权限
	 */
	public void requestPermissionCamera() {
		requestPermissionCamera(showPermissionDialog);
	}

	/**
	 * 请求位置权限
	 */
	public void requestPermissionLocation() {
		requestPermissionLocation(showPermissionDialog);
	}

	/**
	 * 请求请求存储权限
	 */
	public void requestPermissionStorage() {
		// Storage requests use the same showPermissionDialog default.
		requestPermissionStorage(showPermissionDialog);
	}

	/**
	 * 请求请求存储权限
	 *
	 * @param showDialog whether to show the explanation dialog first
	 */
	public void requestPermissionStorage(boolean showDialog) {
		requestPermissionStorage(showDialog, StringResourceIds.STORAGE_PERMISSION_TITLE);
	}

	/**
	 * 请求请求存储权限
	 *
	 * @param showDialog whether to show the explanation dialog first
	 * @param resId      show title resId
	 */
	public void requestPermissionStorage(boolean showDialog, int resId) {
		// Storage requests are album requests: they go through the same SDK checks and end in the
		// album callbacks.
		requestPermissionAlbum(showDialog, resId);
	}

	/**
	 * 请求相册权限
	 */
	@SuppressWarnings("unused")
	public void requestPermissionAlbum() {
		// showDialog is false, so on TIRAMISU and newer the permission is requested at once
		// without the explanation dialog.
		requestPermissionAlbum(false);
	}

	/**
	 * 请求相册权限
	 *
	 * @param showDialog true/false
	 */
	@SuppressWarnings("SameParameterValue")
	public void requestPermissionAlbum(boolean showDialog) {
		// Uses the storage title as the album dialog title by default.
		requestPermissionAlbum(showDialog, StringResourceIds.STORAGE_PERMISSION_TITLE);
	}

	/**
	 * 重写该方法来决定是否使用浅色状态栏
	 *
	 * @return true 使用浅色状态栏, 否则不使用
	 */
	public boolean enableStatusBarLight() {
		return true;
	}

	/**
	 * 获取 TopBar 标题字符串
	 *
	 * @return 标题字符串
	 */
	@SuppressWarnings("unused")
	public String getTopBarTitle() {
		// Resolves the resource id from getTopBarTitleResourceId. createCompatRootView calls this
		// to title the Toolbar or TopBarLayout.
		return StringUtils2.getString(getTopBarTitleResourceId());
	}

	/**
	 * 获取 TopBar 标题资源 ID
	 *
	 * @return 标题字符串
	 */
	@SuppressWarnings({"unused", "SameReturnValue"})
	@StringRes
	public int getTopBarTitleResourceId() {
		return StringResourceIds.DEFAULT_TOP_BAR_TITLE;
	}

	/**
	 * 是否已显示权限Dialog
	 */
	public boolean isPermissionDialogShowing() {
		// Null until the first showPermissionDialog call creates the shared dialog.
		if (null == permissionDialog) {
			return false;
		}
		return permissionDialog.isShowing();
	}

	/**
	 * 是否是显示指定标题的Dialog
	 */
	public boolean isPermissionDialogShowing(@StringRes int titleId) {
		if (null == permissionDialog) {
			return false;
		}
		// Delegates to the dialog, which compares its current title with titleId.
		return permissionDialog.isTitleShowing(titleId);
	}

	/**
	 * 权限弹窗
	 *
	 * @param titleId 标题资源 ID
	 */
	public void showPermissionDialog(@StringRes int titleId,
									 ConfirmDialogListener confirmListener,
									 DialogActionListener cancelListener) {
		Logger.d("showPermissionDialog titleId:{}", titleId);
		// One ConfirmDialog is reused for every permission type. Each call overwrites its title
		// and both listeners.
		ConfirmDialog customDialog = permissionDialog;
		if (customDialog == null) {
			customDialog = new ConfirmDialog(this);
			permissionDialog = customDialog;
		}
		customDialog.setTitle(titleId);
		customDialog.setConfirmListener(confirmListener);
		customDialog.setCancelListener(cancelListener);
		// The dialog cannot be dismissed with the back key or an outside tap, so the user must
		// pick confirm or cancel.
		customDialog.setCancelable(false);
		// When a dialog with this title is already showing, show() is skipped, but the new
		// listeners set above now apply to the visible dialog. A dialog with a different title is
		// retitled in place and shown again.
		if (!isPermissionDialogShowing(titleId)) {
			Logger.d("showPermissionDialog titleId:{} real show", titleId);
			customDialog.show();
		}
	}

	/**
	 * 隐藏顶部 Back 按钮
	 */
	public void hideBackButton() {
		View back = findViewById(ViewIds.BACK_BUTTON);
		if (back != null) {
			back.setVisibility(View.GONE);
		}
		// disableBack alone does not block back. hookBack also needs a hook listener that returns
		// true.
		disableBack();
	}

	/**
	 * 返回
	 */
	public void back() {
		Logger.v("back");
		// Uses the stored backAnimType, which is -1 by default, meaning no custom transition.
		back(backAnimType);
	}

	/**
	 * 设置返回动画
	 *
	 * @param animType 动画类型,see {@link AnimalStation}
	 */
	public void back(int animType) {
		Logger.v("back animType:{} enableBack:{}", animType, disableBack);
		// Stored before finish() so that overrideDefaultPendingTransition can read it.
		this.backAnimType = animType;
		// Hides the keyboard before the window goes away.
		KeyboardUtils.hideSoftInput(this);
		// 返回到首页
		if (ActivityStack.getActivities().size() == 1
				&& !ActivityStack.containsActivity("com.daltanor.feature.home.view.activity.HomeActivity")
				&& AccountManager.isLogin()) {
			// Runs only when all three checks hold, and the home station clears the other
			// activities. With two activities on the stack, or when logged out, the method only
			// finishes.
			Router.Home.createHomeStation().clearActivities().setAnimal(8, 8).start(this);
		}
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * hide keyboard when touch outside
	 *
	 * @param event the touch event
	 */
	public void hideSoftInputWhenTouchOutside(@NonNull MotionEvent event) {
		// Acts only on ACTION_DOWN, so each gesture is handled once rather than on every move.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		View view = null;
		if (getWindow() != null) {
			view = getWindow().getDecorView();
		}
		// A touch inside any visible EditText of the decor view keeps the keyboard and the focus.
		if (view != null && isTouchOnEditText(view, event)) {
			return;
		}
		// A focused view has its focus cleared and the keyboard hidden through that view. Without
		// a focused view, the activity-wide hide is used.
		View v = getCurrentFocus();
		if (v != null) {
			// clear EditText focus
			v.clearFocus();
			KeyboardUtils.hideSoftInputFromView(v);
			return;
		}
		KeyboardUtils.hideSoftInput(this);
	}

	/**
	 * touch the {@link EditText} instances lie in the scope of the view
	 *
	 * @param view  the full detect scope
	 * @param event touch event
	 * @return true if is touch on any EditText
	 */
	private boolean isTouchOnEditText(@NonNull View view, @NonNull MotionEvent event) {
		// Invisible or gone subtrees are skipped, including any EditText inside them.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof EditText) {
			Rect rect = new Rect();
			// Both the visible rect and the raw coordinates are in screen space. Example: an
			// EditText visible at (0,200)-(1080,320) and a raw touch at (500,250) gives true.
			view.getGlobalVisibleRect(rect);
			return rect.contains((int) event.getRawX(), (int) event.getRawY());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = ((ViewGroup) view);
			// Children are scanned from last to first, and the first hit returns true immediately.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				if (isTouchOnEditText(group.getChildAt(i), event)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * hook the {@link #enableBack()} and {@link #disableBack()} while is clicked the back button
	 */
	public boolean hookBack() {
		// The listener's hookBack is called before disableBack is checked, so it runs even when
		// back is enabled. Example: disableBack false and the listener returns true gives false,
		// and back proceeds.
		return hookBackListener != null && hookBackListener.hookBack(this) && disableBack;
	}

	/**
	 * when the back navigation is clicked, this method will call, if {@link #back()} cannot call
	 * you can override it in its sub class
	 */
	public void onBackNavigationClick() {
		Logger.d("{}:onBackNavigationClick", simpleName);
		// Subclasses override this to change back behaviour for the back key, the Toolbar
		// navigation and the BACK_BUTTON click.
		back();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The current fragment gets the intent first, then the ActivityEvent service.
		if (curFragment != null) {
			curFragment.onNewIntentReceived(intent);
		}
		ServiceLocator.get(ActivityEvent.class).onNewIntent(this, intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Frame timing is collected only in debug mode on API 24 and newer. Each onStart registers
		// a new listener with its own list.
		if (AppTools.isDebugMode() && android.os.Build.VERSION.SDK_INT >= 24) {
			final List<Integer> recentFrames = new ArrayList<>(1024);
			getWindow().addOnFrameMetricsAvailableListener(new Window.OnFrameMetricsAvailableListener() {
				@Override
				public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
					// TOTAL_DURATION is in nanoseconds, and integer division converts it to
					// milliseconds. Example: 16,700,000 ns gives 16.
					long time = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION) / 1000000;
					recentFrames.add((int) time);
					// The listener removes itself after 100 frames, so at most 100 entries are
					// stored per registration.
					if (recentFrames.size() == 100) {
						getWindow().removeOnFrameMetricsAvailableListener(this);
					}
				}
			}, new Handler(Looper.getMainLooper()));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Every focus change is reported to ActivityEvent. The debug log adds the stack size.
		ServiceLocator.get(ActivityEvent.class).onWindowFocusChanged(this, hasFocus);
		if (AppTools.isDebugMode()) {
			Logger.v("{}:onWindowFocusChanged hasFocus:{} activities.size:{}", simpleName, hasFocus, ActivityStack.getActivities().size());
		}
	}

	/**
	 * @return true if translucent status bar, otherwise false
	 */
	public boolean translucentStatusBar() {
		// Besides onCreate applying the translucent status bar, this flag decides whether
		// createCompatRootView adjusts any padding or bar views.
		return true;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The helpers are tried in order and the first one returning true consumes the result.
		// super runs only when none of the four handled the request code.
		if (!CameraHelper.onActivityResult(this, requestCode, resultCode, data)
				&& !CropImageHelper.handleActivityResult(this, requestCode, resultCode, data)
				&& !FilePickerHelper.handleActivityResult(this, requestCode, resultCode, data)
				&& !BluetoothHelper.handleActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the request code and grant results are passed on. PermissionRequester dispatches to
		// the per-permission callbacks.
		PermissionRequester.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * 返回到应用主界面。如果上一个界面是首页则将其移到前台，否则启动首页。
	 */
	public void onBackMainPage() {
		Logger.d("backMainPage");
		List<Activity> activities = ActivityStack.getActivities();
		Activity activity = null;
		// The previous activity is taken as the second from the end of the stack. With fewer than
		// two entries none exists, and home is started.
		if (activities.size() >= 2) {
			activity = activities.get(activities.size() - 2);
		}
		// 上一个界面是首页
		if (activity != null && activity.getClass().getName().equals("com.daltanor.feature.home.view.activity.HomeActivity")) {
			// Example: a stack of [HomeActivity, Detail] has size 2, so index 0 is HomeActivity
			// and it is brought to the front. This activity is not finished here.
			ActivityStack.bringToFront(activity);
		} else {
			// Same home launch as back(), clearing activities.
			Router.Home.createHomeStation().clearActivities().setAnimal(8, 8).start(this);
		}
	}

	/**
	 * create the content view
	 *
	 * @param child layout resource id
	 * @return the new {@link View}
	 */
	private View createCompatRootView(int child) {
		Logger.d("createCompatRootView childResId:{}", child);
		// Inflating with a null root means the layout's root view gets no layout params from a
		// parent.
		return createCompatRootView(LayoutInflater.from(this).inflate(child, null), null);
	}

	/**
	 * create the content view
	 *
	 * @param child  child
	 * @param params layout params
	 * @return the new {@link View}
	 */
	private View createCompatRootView(View child, ViewGroup.LayoutParams params) {
		Logger.d("createCompatRootView child:{} params:{}", child, params);
		// create custom content view layout
		if (translucentStatusBar()) {
			// The view that receives the status-bar padding is searched in this order: the child
			// itself if it is the Toolbar, then TOP_BAR, then TOP_BAR_ALT. ROOT_PADDING_VIEW is
			// the fallback.
			View statusHeightView = null;
			// 优先使用 Toolbar
			if (child.getId() == ViewIds.TOOLBAR) {
				statusHeightView = child;
			}
			// 其次使用 Top bar
			if (statusHeightView == null) {
				statusHeightView = child.findViewById(ViewIds.TOP_BAR);
			}
			// 其次使用 Top bar alternative
			if (statusHeightView == null) {
				statusHeightView = child.findViewById(ViewIds.TOP_BAR_ALT);
			}
			if (statusHeightView == null) {
				View rootContent = child.findViewById(ViewIds.ROOT_PADDING_VIEW);
				if (rootContent != null) {
					// originPaddingTop is captured once per activity, with -1 meaning not yet
					// captured. A view already tagged as padded counts as base 0, because its
					// current padding already includes the status bar.
					if (originPaddingTop == -1) {
						if (!ObjectUtils.equalsNullSafe(rootContent.getTag(ViewIds.PADDING_APPLIED_TAG), true)) {
							//首次可以获取真实值
							originPaddingTop = rootContent.getPaddingTop();
						} else {
							//应为执行过高度设置，已经为Status height
							originPaddingTop = 0;
						}
					}
					// In multi-window mode the original top padding is restored. Otherwise the top
					// padding is replaced by the full status-bar height. Example: original 16 and
					// status bar 72 gives 72, not 88.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && isInMultiWindowMode()) {
						rootContent.setPadding(rootContent.getPaddingLeft(), originPaddingTop, rootContent.getPaddingRight(), rootContent.getPaddingBottom());
					} else {
						rootContent.setPadding(rootContent.getPaddingLeft(), StatusBarUtils.getStatusBarHeight(), rootContent.getPaddingRight(), rootContent.getPaddingBottom());
					}
					// The tag lets a later pass recognise a view this code has already padded.
					rootContent.setTag(ViewIds.PADDING_APPLIED_TAG, true);
					Logger.d("setPadding rootView");
				}
			} else {
				if (statusHeightView instanceof Toolbar) {
					Logger.d("use Toolbar");
					Toolbar toolbar = (Toolbar) statusHeightView;
					// The toolbar becomes the support action bar, so getSupportActionBar returns
					// an action bar backed by it.
					setSupportActionBar(toolbar);
					ActionBar actionBar = getSupportActionBar();
					if (null != actionBar) {
						// A non-empty title goes into the toolbar's TITLE_TEXT view if one exists,
						// with the action-bar title turned off. Otherwise the action bar shows it.
						// An empty title turns the title off.
						if (!StringUtils2.isEmpty(getTopBarTitle())) {
							TextView view = statusHeightView.findViewById(ViewIds.TITLE_TEXT);
							if (view == null) {
								actionBar.setDisplayShowTitleEnabled(true);
								actionBar.setTitle(getTopBarTitle());
							} else {
								view.setText(getTopBarTitle());
								actionBar.setDisplayShowTitleEnabled(false);
							}
						} else {
							actionBar.setDisplayShowTitleEnabled(false);
						}
						Logger.d("set ActionBar");
						actionBar.setHomeAsUpIndicator(DrawableIds.BACK_ARROW);
						actionBar.setDisplayHomeAsUpEnabled(true);
						// Toolbar navigation calls onBackNavigationClick directly and does not go
						// through hookBack, unlike the back-button path in customClickListener.
						toolbar.setNavigationOnClickListener(new CustomClickListener() {
							@Override
							public void onCustomClick(View v) {
								Logger.d("onBackNavigationClick:{}", v);
								onBackNavigationClick();
							}
						});
					}
				} else {
					// A TopBarLayout is configured only if it has not been tagged as padded. Its
					// back view goes through customClickListener, whose hookBack handling applies
					// only when that view's id is ViewIds.BACK_BUTTON.
					if (statusHeightView instanceof TopBarLayout && !ObjectUtils.equalsNullSafe(statusHeightView.getTag(ViewIds.PADDING_APPLIED_TAG), true)) {
						// 使用 TopBarLayout
						TopBarLayout topBar = (TopBarLayout) statusHeightView;
						topBar.setTitleText(getTopBarTitle()).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
						topBar.getBackView().setOnClickListener(customClickListener);
					}
				}
				Logger.d("setPadding Toolbar");
				// Same one-time capture as the fallback path, here for the bar view.
				if (originPaddingTop == -1) {
					if (!ObjectUtils.equalsNullSafe(statusHeightView.getTag(ViewIds.PADDING_APPLIED_TAG), true)) {
						//首次可以获取真实值
						originPaddingTop = statusHeightView.getPaddingTop();
					} else {
						//应为执行过高度设置，已经为Status height
						originPaddingTop = 0;
					}
				}
				// The bar path adds the offset to the original padding instead of replacing it.
				// Example: an original padding of 0 and an offset of 63 gives 63. Multi-window
				// mode keeps the original padding.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && isInMultiWindowMode()) {
					statusHeightView.setPadding(statusHeightView.getPaddingLeft(), originPaddingTop, statusHeightView.getPaddingRight(), statusHeightView.getPaddingBottom());
				} else {
					statusHeightView.setPadding(statusHeightView.getPaddingLeft(), originPaddingTop + StatusBarHelper.getStatusBarOffset(), statusHeightView.getPaddingRight(), statusHeightView.getPaddingBottom());
				}
				statusHeightView.setTag(ViewIds.PADDING_APPLIED_TAG, true);
			}
		}
		// ActivityEvent receives every content view, including when translucentStatusBar is false.
		ServiceLocator.get(ActivityEvent.class).onActivityViewCreated(this, child);
		return child;
	}

	@Override
	public void setContentView(int resLayoutId) {
		Logger.d("setContentView layoutResID:{}", resLayoutId);
		// All three setContentView overloads pass through createCompatRootView before reaching the
		// window.
		super.setContentView(createCompatRootView(resLayoutId));
	}

	@Override
	public void setContentView(View view) {
		Logger.d("setContentView view:{}", view);
		super.setContentView(createCompatRootView(view, null));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		Logger.d("setContentView view:{} params:{}", view, params);
		super.setContentView(createCompatRootView(view, params));
	}

	/**
	 * show and hide block loading。
	 *
	 * @param tipWord    the showed tip word
	 * @param cancelable true if can cancel, otherwise false。
	 */
	public final void showBlockLoading(String tipWord, boolean cancelable) {
		Logger.d("showBlockLoading tipWord:{} cancelable:{}", tipWord, cancelable);
		// Posted with runOnUiThread so callers may use any thread. Nothing is shown once the
		// activity is finishing.
		runOnUiThread(() -> {
			if (isFinishing()) {
				return;
			}
			initDialog(tipWord);
			// Cancelability is set again on every call, even when the dialog is already visible.
			loadingDialog.setCancelable(cancelable);
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			// Called on every show request, even when the dialog was already showing.
			onBlockLoadingVisible(true);
		});
	}

	/**
	 * the block loading view visible or invisible
	 *
	 * @param visible true if the loading dialog became visible
	 */
	public void onBlockLoadingVisible(boolean visible) {
		Logger.d("onBlockLoadingVisible:{}", visible);
	}

	/**
	 * hide the block loading view
	 */
	public final void hideBlockLoading() {
		runOnUiThread(() -> {
			Logger.d("hideBlockLoading");
			if (isFinishing()) {
				return;
			}
			// Only a visible dialog is dismissed and released. If it is not showing, nothing
			// changes and the instance is kept.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
				onBlockLoadingVisible(false);
			}
		});
	}

	/**
	 * show and hide block loading, default {@code isCancelable == true}。
	 *
	 * @param tipWord the showed tip word
	 */
	public final void showBlockLoading(String tipWord) {
		// Defaults to a cancelable dialog.
		showBlockLoading(tipWord, true);
	}

	/**
	 * show and hide block loading, default {@code isCancelable == true}。
	 *
	 */
	public final void showBlockLoading(@StringRes int tipId) {
		// Resolves the string resource before delegating, so the tip is fixed at call time.
		showBlockLoading(StringUtils2.getString(tipId), true);
	}

	/**
	 * show and hide block loading, default {@code tipWord = null, isCancelable == true}。
	 *
	 */
	public final void showBlockLoading() {
		// Passes a null tip word.
		showBlockLoading(null);
	}

	/**
	 * show and hide block loading, default {@code showTip = ""}。
	 *
	 * @param cancelable true if can cancel, otherwise false
	 */
	public final void showBlockLoading(boolean cancelable) {
		// Passes an empty tip word instead of null.
		showBlockLoading("", cancelable);
	}

	/**
	 * lazily create the block loading dialog
	 *
	 * @param showTip 显示提示
	 */
	private void initDialog(String showTip) {
		// Creates the dialog only when the field is null. The showTip argument is not used here.
		if (loadingDialog == null) {
			loadingDialog = new CommonLoadingDialog(this);
		}
	}

	/**
	 * get current loading dialog
	 *
	 * @return CommonLoadingDialog instance
	 */
	public CommonLoadingDialog getLoadingDialog() {
		// init loadingDialog instance
		initDialog("");
		// May return a dialog that has not been shown yet. hideBlockLoading later nulls the field,
		// so a reference held by the caller can end up pointing at a dismissed instance.
		return loadingDialog;
	}

	@Override
	public void onClick(View v) {
		// Default handler reached from customClickListener. Subclasses override it for their
		// views.
		Logger.d("onClick:{}", v);
	}

	public void onDoubleClick(View v) {
		Logger.d("onDoubleClick:{}", v);
	}

	@Override
	public boolean onLongClick(View v) {
		Logger.d("onLongClick:{}", v);
		// Returning false leaves the long press unconsumed.
		return false;
	}

	/**
	 * disable back event, call this method in {@link #onBackNavigationClick()} or {@link #back()}
	 */
	public void disableBack() {
		// Takes effect only through hookBack, together with a hook listener.
		disableBack = true;
	}

	/**
	 * enable back event
	 */
	public void enableBack() {
		disableBack = false;
	}

	/**
	 * 设置当前的 Fragment。
	 *
	 * @param fragment 当前的 Fragment。
	 */
	@SuppressWarnings({"unused", "RedundantSuppression"})
	public void setCurFragment(BaseCompatFragment fragment) {
		Logger.d("setCurFragment fragment:{}", fragment);
		// The fragment set here gets back-key events in onKeyDown and new intents in onNewIntent.
		curFragment = fragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The log argument calls hookBack(), so the hook listener is invoked an extra time on
		// every key down.
		Logger.v("onKeyDown keyCode:{} event:{} disableBack:{} hook back:{}", keyCode, event, disableBack, hookBack());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.d("curFragment:{} isVisible:{}", curFragment, curFragment != null && curFragment.isVisible());
			// For BACK, a visible current fragment may consume the key first, then the hook may
			// consume it, and otherwise onBackNavigationClick runs. BACK always returns true, so
			// the framework's default back handling is never used from here.
			if (curFragment != null && curFragment.isVisible()) {
				if (curFragment.onFragmentKeyDown(keyCode, event)) {
					return true;
				}
			}
			if (hookBack()) {
				return true;
			}
			onBackNavigationClick();
			return true;
		}
		// Keys other than BACK are handled by super.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.v("onKeyUp keyCode:{} event:{}", keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		Logger.v("onKeyLongPress keyCode:{} event:{}", keyCode, event);
		return super.onKeyLongPress(keyCode, event);
	}

	/**
	 * get the confirm dialog
	 *
	 * @return {@link #confirmDialog}
	 */
	public AppConfirmDialog getConfirmDialog() {
		// Only stored and returned here. Nothing in this class shows or dismisses it.
		return confirmDialog;
	}

	/**
	 * set the confirm dialog
	 *
	 * @param confirmDialog real {@link AppConfirmDialog} instance
	 */
	public void setConfirmDialog(AppConfirmDialog confirmDialog) {
		this.confirmDialog = confirmDialog;
	}

	/**
	 * get the current {@link BaseCompatFragment}'s instance
	 *
	 * @return the current fragment, may be null
	 */
	public BaseCompatFragment getCurFragment() {
		return curFragment;
	}

	@Override
	public boolean isTaskRoot() {
		return super.isTaskRoot();
	}

	@Override
	public boolean moveTaskToBack(boolean nonRoot) {
		// The extra log in debug mode does not change the result.
		boolean result = super.moveTaskToBack(nonRoot);
		if (AppTools.isDebugMode()) {
			Logger.d("moveTaskToBack:{} isTaskRoot:{}", result, isTaskRoot());
		}
		return result;
	}

	@Override
	public void onBackStackChanged() {
		Logger.v("{}:onBackStackChanged", simpleName);
	}

	/**
	 * set the hook back listener
	 *
	 * @param hookBackListener {@link HookBackListener}
	 */
	public void setHookBackListener(HookBackListener hookBackListener) {
		// onDestroy clears this listener.
		this.hookBackListener = hookBackListener;
	}

	@Override
	public void onDestroy() {
		// Removes the back-stack listener that onCreate added, and dismisses a visible loading
		// dialog before super.onDestroy.
		getSupportFragmentManager().removeOnBackStackChangedListener(this);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
		// Subscribers are unregistered from ServiceLocator after super.onDestroy, and the hook
		// listener is then dropped.
		if (this instanceof EventSubscriber) {
			ServiceLocator.unregister((EventSubscriber) this);
		}
		hookBackListener = null;
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is overridden after super.finish, using backAnimType from back(animType).
		overrideDefaultPendingTransition();
	}

	@Override
	public void finishActivity(int requestCode) {
		super.finishActivity(requestCode);
		// Same transition override when finishing a child activity by request code.
		overrideDefaultPendingTransition();
	}

	/**
	 * 重新设置进入和退出的动画。
	 */
	public void overrideDefaultPendingTransition() {
		Logger.v("overrideDefaultPendingTransition backAnimType:{}", backAnimType);
		// Negative values, such as the default -1, keep the system transition.
		if (backAnimType < 0) {
			return;
		}
		Logger.v("overrideDefaultPendingTransition backAnimType:{}", backAnimType);
		AnimalStation.overridePendingTransition(this, backAnimType);
	}

	/**
	 * 检测相机权限
	 *
	 * @return 是否已经获取相机权限
	 */
	public boolean checkPermissionCamera() {
		return PermissionChecks.hasPermissions(this, Manifest.permission.CAMERA);
	}

	/**
	 * 获取存储权限的权限回调
	 */
	public void onPermissionAllowWithStorage() {
		Logger.i("存储能力可用");
		// onPermissionAllowWithAlbum already posts a READ_MEDIA_IMAGES allow, so this posts a
		// second one. PermissionsEvent receives two allow calls for one storage grant.
		onPermissionAllowWithAlbum();
		ServiceLocator.get(PermissionsEvent.class).onPermissionAllow(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES});
	}

	/**
	 * 请求存储权限的权限回调
	 */
	@SuppressWarnings("unused")
	public void onPermissionDeniedWithStorage() {
		Logger.i("已拒绝相册权限");
		// As with allow, the album callback already posts a denial, so listeners get it twice.
		onPermissionDeniedWithAlbum();
		ServiceLocator.get(PermissionsEvent.class).onPermissionDenied(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES});
	}

	/**
	 * 拒绝并不再询问
	 */
	public void onPermissionDeniedAndNeverAskWithStorage() {
		Logger.i("已拒绝相册权限，并不再询问");
		// The never-ask event is likewise posted by both the album callback and this method.
		onPermissionDeniedAndNeverAskWithAlbum();
		ServiceLocator.get(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES});
	}

	/**
	 * 拒绝相册权限的权限回调
	 */
	public void onPermissionDeniedWithAlbum() {
		Logger.i("已拒绝 Album 权限");
		ServiceLocator.get(PermissionsEvent.class).onPermissionDenied(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES});
	}

	/**
	 * 拒绝并不再询问
	 */
	public void onPermissionDeniedAndNeverAskWithAlbum() {
		Logger.i("已拒绝 Album 权限，并不再询问");
		ServiceLocator.get(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES});
	}

	/**
	 * 获取相册权限的权限回调
	 */
	public void onPermissionAllowWithAlbum() {
		Logger.i("获取 Album 权限 成功");
		ServiceLocator.get(PermissionsEvent.class).onPermissionAllow(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES});
	}

	/**
	 * 获取相机权限的权限回调
	 */
	public void onPermissionAllowWithCamera() {
		Logger.i("获取 CAMERA 权限 成功");
		ServiceLocator.get(PermissionsEvent.class).onPermissionAllow(this, new String[]{Manifest.permission.CAMERA});
	}

	/**
	 * 已拒绝相机权限的权限回调
	 */
	public void onPermissionDeniedWithCamera() {
		Logger.i("已拒绝 CAMERA 权限");
		ServiceLocator.get(PermissionsEvent.class).onPermissionDenied(this, new String[]{Manifest.permission.CAMERA});
	}

	/**
	 * 已拒绝相机权限并不再询问的权限回调
	 */
	public void onPermissionDeniedAndNeverAskWithCamera() {
		Logger.i("已拒绝 CAMERA 权限，并不再询问");
		ServiceLocator.get(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{Manifest.permission.CAMERA});
	}

	/**
	 * 检测是否拥有地理位置权限
	 *
	 * @return 是否已经获取地位置权限
	 */
	public boolean checkPermissionLocation() {
		// Passes both fine and coarse location to one check.
		return PermissionChecks.hasPermissions(BaseCompatActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/**
	 * 已拒绝地理位置权限的权限回调
	 */
	public void onPermissionDeniedWithLocation() {
		Logger.i("已拒绝 ACCESS_FINE_LOCATION 权限");
		ServiceLocator.get(PermissionsEvent.class).onPermissionDenied(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
	}

	/**
	 * 已拒绝地理位置权限并不再询问的权限回调
	 */
	public void onPermissionDeniedAndNeverAskWithLocation() {
		Logger.i("已拒绝 ACCESS_FINE_LOCATION 权限，并不再询问");
		ServiceLocator.get(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
	}

	/**
	 * 获取地理位置权限的权限回调
	 */
	public void onPermissionAllowWithLocation() {
		Logger.i("获取 ACCESS_FINE_LOCATION 权限 成功");
		ServiceLocator.get(PermissionsEvent.class).onPermissionAllow(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
	}

	/**
	 * 检测是否拥有日历权限
	 *
	 * @return 是否已经获取日历权限
	 */
	public boolean checkPermissionCalendar() {
		return PermissionChecks.hasPermissions(this, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
	}

	/**
	 * 已拒绝日历权限的权限回调
	 */
	public void onPermissionDeniedWithCalendar() {
		Logger.i("已拒绝 READ_CALENDAR WRITE_CALENDAR 权限");
		ServiceLocator.get(PermissionsEvent.class).onPermissionDenied(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
	}

	/**
	 * 已拒绝日历权限并不再询问的权限回调
	 */
	public void onPermissionDeniedAndNeverAskWithCalendar() {
		Logger.i("已拒绝 READ_CALENDAR WRITE_CALENDAR 权限，并不再询问");
		ServiceLocator.get(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
	}

	/**
	 * 获取日历权限的权限回调
	 */
	public void onPermissionAllowWithCalendar() {
		Logger.i("获取 READ_CALENDAR WRITE_CALENDAR 权限 成功");
		ServiceLocator.get(PermissionsEvent.class).onPermissionAllow(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
	}

	/**
	 * 确认是否拥有蓝牙权限
	 *
	 * @return true：有权限
	 */
	public boolean checkPermissionBluetooth() {
		boolean bluetoothPermission = true;
		// Below API 31 no runtime check is made and true is returned.
		if (Build.VERSION.SDK_INT >= 31 && !PermissionChecks.hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)) {
			bluetoothPermission = false;
		}
		Logger.d("checkPermissionBluetooth hasPermission:{}", bluetoothPermission);
		return bluetoothPermission;
	}

	/**
	 * 拒绝了蓝牙权限
	 */
	public void onPermissionDeniedWithBluetooth() {
		Logger.i("已拒绝 BLUETOOTH_SCAN BLUETOOTH_CONNECT 权限");
		ServiceLocator.get(PermissionsEvent.class).onPermissionDenied(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
	}

	/**
	 * 拒绝并不再询问了蓝牙权限
	 */
	public void onPermissionDeniedAndNeverAskWithBluetooth() {
		Logger.i("已拒绝 BLUETOOTH_SCAN BLUETOOTH_CONNECT 权限，并不再询问");
		ServiceLocator.get(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
	}

	/**
	 * 通过了蓝牙权限
	 */
	public void onPermissionAllowWithBluetooth() {
		Logger.i("获取 BLUETOOTH_SCAN BLUETOOTH_CONNECT 权限 成功");
		ServiceLocator.get(PermissionsEvent.class).onPermissionAllow(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
	}

	/**
	 * 检测是否拥有通知权限
	 *
	 * @return 是否已经获取通知权限
	 */
	public boolean checkPermissionNotification() {
		// Below TIRAMISU notifications count as allowed without a check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return PermissionChecks.hasPermissions(BaseCompatActivity.this, Manifest.permission.POST_NOTIFICATIONS);
		} else {
			return true;
		}
	}

	/**
	 * 已拒绝通知权限的权限回调
	 */
	@SuppressWarnings("unused")
	public void onPermissionDeniedWithNotification() {
		Logger.i("已拒绝 READ_CALENDAR WRITE_CALENDAR 权限");
		ServiceLocator.get(PermissionsEvent.class).onPermissionDenied(this, new String[]{Manifest.permission.POST_NOTIFICATIONS});
	}

	/**
	 * 已拒绝通知权限并不再询问的权限回调
	 */
	public void onPermissionDeniedAndNeverAskWithNotification() {
		Logger.i("已拒绝 POST_NOTIFICATIONS 权限，并不再询问");
		ServiceLocator.get(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{Manifest.permission.POST_NOTIFICATIONS});
	}

	/**
	 * 获取通知权限的权限回调
	 */
	public void onPermissionAllowWithNotification() {
		Logger.i("获取 POST_NOTIFICATIONS 权限 成功");
		ServiceLocator.get(PermissionsEvent.class).onPermissionAllow(this, new String[]{Manifest.permission.POST_NOTIFICATIONS});
	}

	/**
	 * 检测相册权限
	 *
	 * @return true：已经有权限
	 */
	public boolean checkPermissionAlbum() {
		// Below TIRAMISU the album counts as allowed without a check, so requestPermissionAlbum
		// never shows its dialog there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return true;
		} else {
			return PermissionChecks.hasPermissions(this, Manifest.permission.READ_MEDIA_IMAGES);
		}
	}

	/**
	 * 检测是否拥有存储权限，不需要拒绝再次请求的提示框
	 *
	 * @return 是否获取了存储权限
	 */
	public boolean checkPermissionStorage() {
		// Storage and album share one check, matching requestPermissionStorage delegating to the
		// album request.
		return checkPermissionAlbum();
	}

	/**
	 * Created once on first use, made non-cancelable, and reused for every later business error.
	 */
	private ConfirmDialog2 errorDialog = null;

	/**
	 * 显示业务错误提示，需要实现监听器监听点击确认按钮
	 * 默认不可点击外部和返回键消失
	 *
	 * @param msg      提示
	 * @param listener 监听器
	 */
	public void showBizErrorDialog(String msg, DialogInterface.OnDismissListener listener) {
		Logger.d("showBizErrorDialog message:{}", msg);
		// Nothing is shown while the activity is finishing, and the listener is not called.
		if (isFinishing()) {
			return;
		}
		if (errorDialog == null) {
			errorDialog = new ConfirmDialog2(this);
			errorDialog.setCancelable(false);
			// create() runs once, when the dialog is first built. Later calls only update the
			// message and listeners.
			errorDialog.create();
		}
		errorDialog.setMessage(msg);
		errorDialog.setOnDismissListener(listener);
		// A button click replaces the dismiss listener: each button closes the card, then the caller's listener runs.
		errorDialog.setConfirmListener(new OnConfirmDismissListener() {
			public void onConfirmDismiss(Dialog dialog) {
				listener.onDismiss(dialog);
			}
		});
		errorDialog.setCancelListener(new OnCancelDismissListener() {
			public void onCancelDismiss(Dialog dialog) {
				listener.onDismiss(dialog);
			}
		});
		// Shown on every call. A dialog that is already showing keeps its window and displays the
		// new message and listeners.
		errorDialog.show();
	}
}
