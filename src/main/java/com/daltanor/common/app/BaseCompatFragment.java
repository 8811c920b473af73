/*
 * Provides a base fragment that pushes its title bar below the status bar when a subclass opts in,
 * or pushes a root_view container down when no bar exists. When the bar is a Toolbar, it installs
 * it as the activity's support action bar with a title and a back indicator. Clicks go through one
 * shared listener that can hand events to a parent BaseCompatFragment. The fragment also lazily
 * gets a loading dialog and reuses one explanation dialog before bluetooth or location permission
 * requests. Activity and permission results go to helper classes, and per-permission hooks report
 * to a PermissionsEvent looked up from ServiceLocator, with which the fragment is registered while
 * resumed.
 */
package com.daltanor.common.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.daltanor.common.base.BaseFragment;
import com.daltanor.common.dialog.CommonLoadingDialog;
import com.daltanor.common.event.PermissionsEvent;
import com.daltanor.lib.ui.widget.TopBarLayout;

import unnamed.CameraHelper;
import unnamed.Logger;
import unnamed.CustomClickListener;
import unnamed.PermissionRequests;
import unnamed.BluetoothHelper;
import unnamed.StatusBarHelper;
import unnamed.DialogActionListener;
import unnamed.ConfirmDialogListener;
import unnamed.DisplayHelper;
import unnamed.CropImageHelper;
import unnamed.ServiceLocator;
import unnamed.StringResourceIds;
import unnamed.FilePickerHelper;
import unnamed.OnCancelDismissListener;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialog2;
import unnamed.StringUtils2;
import unnamed.ObjectUtils;
import unnamed.PermissionChecker;
import unnamed.ViewIds;
import unnamed.DrawableIds;

/**
 * 支持ActionBar与标题栏的基础页面
 * 重写了ActionBar相关的处理方法
 * 主要功能：
 * 1. 设置了默认的标题栏点击的处理
 * 2. 设置了默认的标题栏与返回按钮
 * 3. 蓝牙、位置等权限的申请与回调
 */
public abstract class BaseCompatFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Created lazily by ensureLoadingDialog; when the host is a BaseCompatActivity this is the
     * activity's own dialog, so showing or dismissing it here affects that shared instance.
     */
    public CommonLoadingDialog loadingDialog = null;
    /**
     * Set in onCreateViewHook only when top padding is enabled and a bar is found; otherwise it
     * stays null and onHiddenChanged skips its padding step.
     */
    public View titleBarView = null;
    /**
     * The view handed to onCreateViewHook and returned unchanged; hideBackNavigation searches it
     * for the back view.
     */
    public View rootView2 = null;
    /**
     * Makes the padding step in onHiddenChanged run at most once per fragment instance, on the
     * first time it is shown.
     */
    public boolean paddingApplied = false;

    /**
     * -1 means not yet captured. It is captured once from the bar or root_view and used as the
     * baseline, so a repeated hook does not stack the status-bar height. Example: bar top padding
     * 8 and status bar 24 give 32 in full screen and 8 again in multi-window.
     */
    public int originalPaddingTop = -1;


    /**
     * One dialog reused for every permission title; showPermissionDialog reconfigures it on each
     * call.
     */
    public ConfirmDialog permissionDialog = null;

    public ConfirmDialog2 holder = null;

    public boolean visibleFlag = true;

    /**
     * Marks this fragment as the activity's current fragment before the base class handles the
     * change; becoming hidden does not clear it.
     */
    @Override
    public void onVisibleToUserChanged(boolean visibleToUser) {
        if (visibleToUser && getActivity() instanceof BaseCompatActivity) {
            ((BaseCompatActivity) getActivity()).setCurFragment(this);
        }
        super.onVisibleToUserChanged(visibleToUser);
    }

    /**
     * Final so subclasses cannot skip the padding, title bar and orientation setup; the same view
     * it receives is returned.
     */
    @Override
    public final View onCreateViewHook(View rootView) {
        Logger.debug("{}:onCreateViewHook:{}", logTag, rootView);

        rootView2 = rootView;

        // Padding and bar setup happen only when a subclass overrides shouldApplyTopPadding to
        // return true.
        if (rootView != null && shouldApplyTopPadding()) {

            // 获取标题view
            titleBarView = rootView2.getId() == ViewIds.top_bar_layout ? rootView2 : rootView.findViewById(ViewIds.toolbar);
            // Lookup order is the root itself if its id is top_bar_layout, then a toolbar child,
            // then a title_bar child.
            titleBarView = titleBarView == null ? rootView.findViewById(ViewIds.title_bar) : titleBarView;

            // 没有标题view
            if (titleBarView == null) {
                // With no bar to pad, the status-bar gap is applied to a root_view container
                // instead, if the layout has one.
                View rootView1 = rootView.findViewById(ViewIds.root_view);

                if (rootView1 != null) {

                    // A view already tagged was padded earlier, so its current top padding already
                    // holds the status-bar gap and the baseline is taken as 0.
                    if (originalPaddingTop == -1) {
                        // 是否已经设置过padding了
                        if (!ObjectUtils.equalsNullSafe(rootView1.getTag(ViewIds.tag_status_bar_padding), Boolean.TRUE)) {
                            originalPaddingTop = rootView1.getPaddingTop();
                        } else {
                            originalPaddingTop = 0;
                        }
                    }

                    // 设置内容与状态栏保持一定的距离
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (getActivity() == null || getActivity().isInMultiWindowMode())) {

                        // 分屏时使用原始的padding
                        rootView1.setPadding(rootView1.getPaddingLeft(), originalPaddingTop,
                                rootView1.getPaddingRight(), rootView1.getPaddingBottom());
                    } else {

                        // Full-screen case: unlike the bar branch, the top padding is replaced by
                        // the status-bar height rather than added to the original. A null activity
                        // falls into the multi-window branch above on API N and later.
                        rootView1.setPadding(rootView1.getPaddingLeft(), StatusBarHelper.getHeight(),
                                rootView1.getPaddingRight(), rootView1.getPaddingBottom());
                    }

                    // The tag marks the view as padded, so a later capture uses 0 as its baseline
                    // instead of the already enlarged padding.
                    rootView1.setTag(ViewIds.tag_status_bar_padding, Boolean.TRUE);

                    Logger.info("setPadding rootView");
                }
            } else {

                // Only a Toolbar becomes the support action bar; a TopBarLayout is configured
                // directly below, and any other bar type only gets padding.
                if (titleBarView instanceof Toolbar) {

                    Logger.info("use Toolbar");

                    // setSupportActionBar needs an AppCompatActivity host; with any other host the
                    // Toolbar is padded but gets no title, back icon or navigation listener.
                    if (getActivity() instanceof AppCompatActivity) {
                        // 启用ActionBar样式的操作栏
                        ((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) titleBarView);

                        // 显示返回布局样式
                        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
                        if (ab != null) {

                            Logger.info("set ActionBar");

                            // An empty title hides the action bar title entirely; by default the
                            // title comes from getTitleResId.
                            if (!StringUtils2.isEmpty(getTitle2())) {
                                TextView titleView = titleBarView.findViewById(ViewIds.toolbar_title);
                                // Without a custom toolbar_title view, the action bar title is
                                // used and the Toolbar's first child gets centred wrap-content
                                // layout params.
                                if (titleView == null) {
                                    ab.setDisplayShowTitleEnabled(true);
                                    ab.setTitle(getTitle2());
                                    ((Toolbar) titleBarView).getChildAt(0).setLayoutParams(
                                            new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
                                } else {
                                    // A custom title view gets the text, and the built-in title is
                                    // hidden so the text does not appear twice.
                                    titleView.setText(getTitle2());
                                    ab.setDisplayShowTitleEnabled(false);
                                }
                            } else {
                                ab.setDisplayShowTitleEnabled(false);
                            }


                            // Enables the up arrow with the BACK drawable, so the navigation
                            // listener below has a visible button to attach to.
                            ab.setHomeAsUpIndicator(DrawableIds.BACK);
                            ab.setDisplayShowHomeEnabled(true);
                            ab.setDisplayHomeAsUpEnabled(true);

                            // 返回按钮监听
                            ((Toolbar) titleBarView).setNavigationOnClickListener(new CustomClickListener() {
                                @Override
                                public void onCustomClick(View v) {
                                    // The Toolbar's navigation click calls back handling directly,
                                    // not through clickListener, so it is never delegated to a
                                    // parent fragment.
                                    onBackNavigationClick2();
                                }
                            });
                        }
                    }

                } else if (titleBarView instanceof TopBarLayout) {

                    // Title and back listener are set only while the bar is untagged, i.e. on the
                    // first pass; the back view uses clickListener, whose id check turns it into
                    // back navigation.
                    if (!ObjectUtils.equalsNullSafe(titleBarView.getTag(ViewIds.tag_status_bar_padding), Boolean.TRUE)) {
                        ((TopBarLayout) titleBarView).setTitle(getTitle2()).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        ((TopBarLayout) titleBarView).getBackView().setOnClickListener(clickListener);
                    }
                }


                // Same one-time baseline capture as for root_view, so re-running the hook on an
                // already padded bar does not add the gap twice.
                if (originalPaddingTop == -1) {
                    // 是否已经设置过padding了
                    if (!ObjectUtils.equalsNullSafe(titleBarView.getTag(ViewIds.tag_status_bar_padding), Boolean.TRUE)) {
                        originalPaddingTop = titleBarView.getPaddingTop();
                    } else {
                        originalPaddingTop = 0;
                    }
                }

                // 分屏时使用原始的padding
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (getActivity() == null || getActivity().isInMultiWindowMode())) {
                    titleBarView.setPadding(titleBarView.getPaddingLeft(), originalPaddingTop,
                            titleBarView.getPaddingRight(), titleBarView.getPaddingBottom());

                } else {
                    // Here the status-bar height is added to the original padding, keeping any
                    // padding declared in the layout.
                    titleBarView.setPadding(titleBarView.getPaddingLeft(), originalPaddingTop + DisplayHelper.getStatusBarHeight(),
                            titleBarView.getPaddingRight(), titleBarView.getPaddingBottom());
                }

                // 设置标识
                titleBarView.setTag(ViewIds.tag_status_bar_padding, Boolean.TRUE);

                // Orientation below is applied for every BaseCompatActivity host, whether or not
                // padding was enabled.
                Logger.info("setPadding Toolbar");

            }
        }

        // The activity supplies the orientation each time a view is created, so fragments of one
        // activity share its orientation setting.
        if (getActivity() instanceof BaseCompatActivity) {
            getActivity().setRequestedOrientation(((BaseCompatActivity) getActivity()).getScreenOrientation());
        }

        return rootView2;
    }

    /**
     * 是否应用布局中顶部留出状态栏的padding
     */
    public boolean shouldApplyTopPadding() {
        // Default false; both onCreateViewHook and onHiddenChanged check it before touching
        // padding.
        return false;
    }

    /**
     * 是否需要将事件向上转发，便于parentFragment能直接监听子Fragment的事件
     */
    public boolean shouldDelegateToParent() {
        // When true and the parent is a BaseCompatFragment, clickListener sends clicks, double
        // clicks and long clicks to the parent instead of this fragment.
        return false;
    }

    /**
     * 拦截处理
     *
     * @param v
     */
    public void onClick(View v) {
        // Reached through clickListener after any back handling, so back clicks arrive here as
        // well; the default only logs.
        Logger.info("{}:onClick:{}", logTag, v);
    }

    public void onViewDoubleClick(View v) {
        // Default does nothing beyond logging; receives double clicks routed by clickListener.
        Logger.info("{}:onDoubleClick:{}", logTag, v);
    }

    /**
     * 拦截长按事件
     *
     * @param v
     */
    public boolean onLongClick(View v) {
        Logger.info("{}:onLongClick:{}", logTag, v);
        // Returning false reports the long click as not consumed; clickListener passes this value
        // through unchanged.
        return false;
    }

    /**
     * Views must use this listener to get back-id handling and parent delegation. If delegation is
     * on but the parent is not a BaseCompatFragment, the event is handled by this fragment.
     */
    public final CustomClickListener clickListener = new CustomClickListener() {

        @Override
        public void onCustomClick(View v) {
            super.onCustomClick(v);
            Logger.debug("{}:onClick:{}", logTag, v);

            Fragment parentFragment = getParentFragment();
            if (shouldDelegateToParent() && parentFragment instanceof BaseCompatFragment) {
                // A click on the back id first triggers back navigation on the receiving fragment,
                // then the same fragment's onClick still sees the click.
                if (v.getId() == ViewIds.back) {
                    ((BaseCompatFragment) parentFragment).onBackNavigationClick2();
                }
                ((BaseCompatFragment) parentFragment).onClick(v);
            } else {

                if (v.getId() == ViewIds.back) {
                    onBackNavigationClick2();
                }

                BaseCompatFragment.this.onClick(v);
            }
        }

        @Override
        public void onCustomDoubleClick(View v) {
            super.onCustomDoubleClick(v);
            Logger.debug("{}:onCustomDoubleClick:{}", logTag, v);

            Fragment parentFragment = getParentFragment();
            if (shouldDelegateToParent() && parentFragment instanceof BaseCompatFragment) {
                ((BaseCompatFragment) parentFragment).onViewDoubleClick(v);
            } else {
                BaseCompatFragment.this.onViewDoubleClick(v);
            }
        }

        @Override
        public boolean onCustomLongClick(View v) {
            super.onCustomLongClick(v);
            Logger.debug("{}:onCustomLongClick:{}", logTag, v);

            Fragment parentFragment = getParentFragment();
            // The long-click result comes from whichever fragment handled it, so a delegating
            // child reports what the parent returned.
            if (shouldDelegateToParent() && parentFragment instanceof BaseCompatFragment) {
                return ((BaseCompatFragment) parentFragment).onLongClick(v);
            } else {
                return BaseCompatFragment.this.onLongClick(v);
            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // Paired with register in onResume, so the fragment is registered only between resume and
        // pause.
        ServiceLocator.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceLocator.register(this);
    }

    /**
     * 显示权限说明对话框，同一标题已在显示时不重复显示
     */
    public void showPermissionDialog(int title, ConfirmDialogListener listener, DialogActionListener cancelDismissListener) {
        // getContext() is used to build the dialog on first use, so the fragment must be attached
        // by then.
        Logger.info("showPermissionDialog titleId:{}", title);

        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog(getContext());
        }

        // Title and listeners are replaced on every call, even when the dialog is already up, so a
        // showing dialog ends up with the latest listeners.
        permissionDialog.setTitle(title);
        permissionDialog.setConfirmListener(listener);
        permissionDialog.setCancelDismissListener(cancelDismissListener);
        // Not cancelable, so the user has to use one of the dialog's own actions to close it.
        permissionDialog.setCancelable(false);

        // show() is skipped when the same title is already showing, which avoids stacking
        // duplicate requests.
        if (!isPermissionDialogShown(title)) {
            Logger.info("showPermissionDialog titleId:{} real show", title);
            permissionDialog.show();
        }
    }

    public boolean isPermissionDialogShown(int title) {
        // False while no dialog has been created yet.
        return permissionDialog == null ? false : permissionDialog.isTitleShowing(title);
    }

    public final DialogActionListener createCancelDismissListener() {
        return new OnCancelDismissListener() {
            @Override
            public void onCancelDismiss(Dialog dialog) {
                // Closing the explanation dialog through cancel only logs; no permission request
                // is made on that path.
                Logger.info("onCancelDismiss:{}", dialog);
            }
        };
    }

    /**
     * 执行蓝牙校验操作
     */
    public void requestBluetoothPermission(boolean check) {
        // With check false the explanation dialog is skipped. Below API S no runtime request is
        // needed, so the allowed hook runs at once; isBluetoothPermissionGranted is true there, so
        // the dialog branch is reached only on S and later.
        if (!check || isBluetoothPermissionGranted()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                onBluetoothPermissionAllowed();
            } else {
                // On API S and later a request is issued even when the permissions are already
                // held.
                PermissionRequests.requestBluetoothPermissions(this);
            }
        } else {
            // The confirm click only dismisses the dialog; the actual request is made from
            // onConfirmDismiss.
            showPermissionDialog(
                    StringResourceIds.BLUETOOTH_PERMISSION_TITLE,
                    new ConfirmDialogListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirmDismiss(Dialog dialog) {
                            PermissionRequests.requestBluetoothPermissions(BaseCompatFragment.this);
                        }
                    },
                    createCancelDismissListener());
        }
    }

    /**
     * 执行位置校验操作
     */
    public void requestLocationPermission(boolean check) {
        // Unlike bluetooth, there is no API-level split; the request is issued whenever check is
        // false or the permissions are already held.
        if (!check || isLocationPermissionGranted()) {
            PermissionRequests.requestLocationPermissions(this);
        } else {
            showPermissionDialog(
                    StringResourceIds.LOCATION_PERMISSION_TITLE,
                    new ConfirmDialogListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirmDismiss(Dialog dialog) {
                            // The system request starts only after the explanation dialog has been
                            // dismissed by confirming.
                            PermissionRequests.requestLocationPermissions(BaseCompatFragment.this);
                        }
                    },
                    createCancelDismissListener());
        }
    }


    /**
     * 是否已经获取蓝牙权限
     */
    public boolean isBluetoothPermissionGranted() {
        // Below API S this returns true without checking, because the scan and connect runtime
        // permissions exist only from S onward.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionChecker.hasPermissions(
                getActivity(),
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * 是否已经获取位置权限
     */
    public boolean isLocationPermissionGranted() {
        // Checked against getActivity(), so the fragment should be attached when this runs.
        return PermissionChecker.hasPermissions(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs once, on the first time the fragment is shown; the flag is set even when no padding
        // ends up being applied.
        if (!hidden && !paddingApplied) {
            paddingApplied = true;

            // Adds the gap only when the bar's top padding is still 0, e.g. 0 becomes 24 with a
            // 24-pixel status bar; a bar already padded in onCreateViewHook is left alone.
            if (titleBarView != null && shouldApplyTopPadding() && titleBarView.getPaddingTop() == 0) {
                // 设置内容与状态栏保持一定的距离
                titleBarView.setPadding(titleBarView.getPaddingLeft(), titleBarView.getPaddingTop() + DisplayHelper.getStatusBarHeight(),
                        titleBarView.getPaddingRight(), titleBarView.getPaddingBottom());
            }
        }
    }

    /**
     * 显示加载对话框
     * 给一个默认实现
     */
    public final void showLoadingDialog() {
        // Shown only while the fragment is visible and its activity exists and is not finishing; a
        // dialog already showing is not shown again.
        ensureLoadingDialog("");
        if (loadingDialog != null && isVisible() && getActivity() != null && !getActivity().isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * 隐藏加载对话框
     * 给一个默认实现
     */
    public final void hideLoadingDialog() {
        // The block-loading callback fires only when a showing dialog was actually dismissed; the
        // activity's hideBlockLoading is called for any BaseCompatActivity host, even when nothing
        // was dismissed here.
        ensureLoadingDialog("");
        if (loadingDialog != null && isVisible() && getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                onBlockLoadingVisible(false);
            }
        }

        if (getActivity() instanceof BaseCompatActivity) {
            ((BaseCompatActivity) getActivity()).hideBlockLoading();
        }
    }

    /**
     * 阻塞加载框显示状态变化
     *
     * @param visible
     */
    public void onBlockLoadingVisible(boolean visible) {
        // Default only logs; hideLoadingDialog calls it with false after dismissing the dialog.
        Logger.info("onBlockLoadingVisible:{}", visible);
    }

    /**
     * 确保创建了加载对话框
     *
     * @param tag tag
     */
    public final void ensureLoadingDialog(String tag) {
        // The tag argument is not used. Nothing is created until both context and activity exist;
        // until then loadingDialog stays null and the show and hide methods skip it.
        if (loadingDialog == null && getContext() != null && getActivity() != null) {
            if (getActivity() instanceof BaseCompatActivity) {
                loadingDialog = ((BaseCompatActivity) getActivity()).getLoadingDialog();
            } else {
                loadingDialog = new CommonLoadingDialog(getContext());
            }
        }
    }


    @Override
    public void onDestroy() {
        // Dismisses a showing dialog before base teardown; with a shared activity dialog this also
        // hides it for the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 标题栏上的返回取消按钮点击事件
     */
    public void onBackNavigationClick2() {
        // Logs null as the activity name when the fragment is detached.
        Logger.info("onBackNavigationClick:{} {}", getActivity() == null ? getActivity() : getActivity().getClass().getSimpleName(), logTag);
        // Back handling is left entirely to a BaseCompatActivity host; with any other host this
        // does nothing.
        if (getActivity() instanceof BaseCompatActivity) {
            ((BaseCompatActivity) getActivity()).onBackNavigationClick();
        }
    }

    /**
     * @param keyCode
     * @param event
     */
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        Logger.info("onKeyDown keyCode:{} event:{} isVisibleToUser:{}", keyCode, event, isVisibleToUser());
        // Returns true while the fragment is not visible to the user and false while it is; the
        // default does no other key handling.
        return !isVisibleToUser();
    }

    /**
     * 隐藏默认的返回按钮
     */
    public void hideBackNavigation() {
        if (rootView2 != null) {
            View view = rootView2.findViewById(ViewIds.back);
            if (view != null) {
                // INVISIBLE keeps the back view's space in the layout, so the rest of the bar does
                // not shift.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public int getTitleResId() {
        // Default title resource; getTitle2 resolves it and onCreateViewHook shows it.
        return StringResourceIds.DEFAULT_TITLE;
    }

    public String getTitle2() {
        // Override getTitleResId to change the title text; an empty result hides the Toolbar
        // title.
        return StringUtils2.getString(getTitleResId());
    }


    public void onNewIntentReceived(Intent intent) {
        Logger.debug("{}:onNewIntent intent:{}", logTag, intent);

        Fragment parentFragment = getParentFragment();
        // The base version only forwards upward, so the intent walks up the chain to the topmost
        // BaseCompatFragment parent; overrides must call super to keep that.
        if (parentFragment instanceof BaseCompatFragment) {
            // 存在嵌套时，向上交给父Fragment处理
            ((BaseCompatFragment) parentFragment).onNewIntentReceived(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to all four helpers in turn, camera then crop, file picker and
        // bluetooth.
        CameraHelper.onFragmentResult(this, requestCode, resultCode, data);
        CropImageHelper.handleResult(this, requestCode, resultCode, data);
        FilePickerHelper.handleResult(this, requestCode, resultCode, data);
        BluetoothHelper.handleFragmentResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are passed on; the permissions array is not used
        // here.
        PermissionRequests.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Each allowed, denied and never-ask hook casts the PermissionsEvent from ServiceLocator and
     * passes getActivity(), which is null when the fragment is detached, with the permission names
     * of its group.
     */
    public void onCalendarPermissionAllowed() {
        Logger.warn("获取 READ_CALENDAR WRITE_CALENDAR 权限 成功");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionAllow(getActivity(),
                new String[]{Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR});
    }

    /**
     * Reports fine and coarse location together, matching the pair that
     * isLocationPermissionGranted checks.
     */
    public void onLocationPermissionAllowed() {
        Logger.warn("获取 ACCESS_FINE_LOCATION 权限 成功");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionAllow(getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    public void onCameraPermissionAllowed() {
        Logger.warn("获取 CAMERA 权限 成功");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionAllow(getActivity(),
                new String[]{Manifest.permission.CAMERA});
    }

    public void onBluetoothPermissionAllowed() {
        Logger.warn("获取 BLUETOOTH_SCAN BLUETOOTH_CONNECT 权限 成功");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionAllow(getActivity(),
                new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
    }

    /**
     * The album group is reported as READ_MEDIA_IMAGES alone.
     */
    public void onAlbumPermissionAllowed() {
        Logger.warn("获取 Album 权限 成功");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionAllow(getActivity(),
                new String[]{Manifest.permission.READ_MEDIA_IMAGES});
    }

    public void onNotificationPermissionAllowed() {
        Logger.warn("获取 POST_NOTIFICATIONS 权限 成功");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionAllow(getActivity(),
                new String[]{Manifest.permission.POST_NOTIFICATIONS});
    }

    /**
     * Denied hooks report the same permission groups as the matching allowed hooks, but through
     * onPermissionDenied.
     */
    public void onCalendarPermissionDenied() {
        Logger.warn("已拒绝 READ_CALENDAR WRITE_CALENDAR 权限");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionDenied(getActivity(),
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
    }

    public void onCameraPermissionDenied() {
        Logger.warn("已拒绝 CAMERA 权限");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionDenied(getActivity(),
                new String[]{Manifest.permission.CAMERA});
    }

    public void onLocationPermissionDenied() {
        Logger.warn("已拒绝 ACCESS_FINE_LOCATION 权限");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionDenied(getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    public void onNotificationPermissionDenied() {
        Logger.warn("已拒绝 POST_NOTIFICATIONS 权限");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionDenied(getActivity(),
                new String[]{Manifest.permission.POST_NOTIFICATIONS});
    }

    public void onBluetoothPermissionDenied() {
        Logger.warn("已拒绝 BLUETOOTH_SCAN BLUETOOTH_CONNECT 权限");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionDenied(getActivity(),
                new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
    }

    public void onAlbumPermissionDenied() {
        Logger.warn("已拒绝 Album 权限");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionDenied(getActivity(),
                new String[]{Manifest.permission.READ_MEDIA_IMAGES});
    }

    /**
     * Never-ask hooks use the same groups again but call onPermissionDeniedAndNeverAsk.
     */
    public void onCalendarPermissionDeniedNeverAsk() {
        Logger.warn("已拒绝 READ_CALENDAR WRITE_CALENDAR 权限，并不再询问");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionDeniedAndNeverAsk(getActivity(),
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
    }

    public void onCameraPermissionDeniedNeverAsk() {
        Logger.warn("已拒绝 CAMERA 权限，并不再询问");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionDeniedAndNeverAsk(getActivity(),
                new String[]{Manifest.permission.CAMERA});
    }

    public void onLocationPermissionDeniedNeverAsk() {
        Logger.warn("已拒绝 ACCESS_FINE_LOCATION 权限，并不再询问");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionDeniedAndNeverAsk(getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    public void onNotificationPermissionDeniedNeverAsk() {
        Logger.warn("已拒绝 POST_NOTIFICATIONS 权限，并不再询问");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionDeniedAndNeverAsk(getActivity(),
                new String[]{Manifest.permission.POST_NOTIFICATIONS});
    }

    public void onBluetoothPermissionDeniedNeverAsk() {
        Logger.warn("已拒绝 BLUETOOTH_SCAN BLUETOOTH_CONNECT 权限，并不再询问");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionDeniedAndNeverAsk(getActivity(),
                new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
    }

    /**
     * Same single READ_MEDIA_IMAGES group as the other album hooks.
     */
    public void onAlbumPermissionDeniedNeverAsk() {
        Logger.warn("已拒绝 Album 权限，并不再询问");
        ((PermissionsEvent) ServiceLocator.get(PermissionsEvent.class)).onPermissionDeniedAndNeverAsk(getActivity(),
                new String[]{Manifest.permission.READ_MEDIA_IMAGES});
    }
}
