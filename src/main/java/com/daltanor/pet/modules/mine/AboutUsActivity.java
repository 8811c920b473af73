/*
 * Shows the app's about screen: the version label, links to the license and privacy pages, a store
 * review launcher, a follow-prompt dialog and an upgrade check. onCreate binds the views and wires
 * the click targets, and onClick routes each tap by view id. onWindowFirstShow runs a silent
 * upgrade check that only toggles the update marker. Tapping the version row runs the same check
 * with showResult true, so the user also gets a dialog or a toast. The debug-only rows appear when
 * the app is in debug mode or the build type is anything other than "release".
 */
package com.daltanor.pet.modules.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.entity.AppUpgradeEntity;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.ActivityStack;
import com.daltanor.pet.R;

import unnamed.BaseObserver;
import unnamed.ClipboardHelper;
import unnamed.ConfirmDialog2;
import unnamed.MarketHelper;
import unnamed.MqttInfoRequest;
import unnamed.PackageUtils;
import unnamed.PhotoDialogListener;
import unnamed.StringUtils2;
import unnamed.ToastHelper;
import unnamed.UpgradeDialog;

public class AboutUsActivity extends BaseCompatActivity {
    /**
     * Row that onCreate shows or hides using the debug and build-type condition.
     */
    View lyQdf;
    TextView tvVersion;
    @Override
    public int getTopBarTitleResourceId() {
        return R.string.about_us;
    }
    @Override
    public void onClick(View v) {
        // Each matched branch returns right after handling, and an id matching none of them does
        // nothing.
        int vid = v.getId();
        if (vid == R.id.fv_version) {
            // Passing true makes the outcome visible: an upgrade dialog when a newer version
            // exists, otherwise a "latest version" toast.
            checkoutUpgrade(true);
            return;
        }
        if (vid == R.id.fv_debug) {
            // In onCreate, fv_debug gets a listener only under the debug or non-release condition.
            Router.Debug.createHomeStation().start(this);
            return;
        }
        if (vid == R.id.atv_reviews) {
            toReviews();
            return;
        }
        if (vid == R.id.atv_intro_gzh) {
            createCommonConfirmDialog().show();
            return;
        }
        if (vid == R.id.atv_read_license) {

            Router.Web.createHomeStation()
                    .setUrl("https://statics.example/web/license_zh.html")
                    .start(this);
            return;
        }
        if (vid == R.id.atv_read_privacy) {

            Router.Web.createHomeStation()
                    .setUrl("https://statics.example/web/privacy_zh.html")
                    .start(this);
            return;
        }
    }

    /**
     * A new dialog is built on every tap of the intro row, so no dialog state carries over between
     * taps.
     */
    private ConfirmDialog2 createCommonConfirmDialog() {
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(this);
        confirmDialog2.setTitleAndMessage(R.string.follow_gzh_tip,R.string.gzh_intro);
        confirmDialog2.setButtonListener(new PhotoDialogListener() {
            @Override
            public void onDialogAccepted(Dialog dialog, String text) {
                // Accept goes on only when the button text equals the i_have_known string; any
                // other text returns without acting.
                if (!  StringUtils2.isEqual(StringUtils2.getString(R.string.i_have_known), text)){
                    return;
                }
                // When the install check passes, the follow text is copied to the clipboard before
                // the other package is opened, so it is ready to paste there; otherwise a
                // not-installed toast is shown.
                if (PackageUtils.isInstalled(AboutUsActivity.this)) {
                    ClipboardHelper.copyToClipboard(StringUtils2.getString(R.string.follow_gzh_str));
                    ActivityStack.openPackage("com.tencent.mm");
                }else {
                    ToastHelper.showToast(R.string.wx_not_install);
                }


            }

            @Override
            public void onDialogRejected(Dialog dialog, String text) {
                // Rejecting only dismisses the dialog, with no further action.
                dialog.dismiss();
            }
        });
        return confirmDialog2;
    }

    private void toReviews() {
        // The current package name is used, so the review intent points at this app; when
        // MarketHelper returns null, a toast reports the market as unavailable instead of
        // launching anything.
        String myAppPackageName = ActivityStack.getCurrentPackage();
        Intent intent = MarketHelper.createReviewIntent(myAppPackageName);
        if (intent != null) {
            startActivity(intent);
        } else {
            ToastHelper.showToast(StringUtils2.getString(R.string.market_not_available));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_about);
        lyQdf = findViewById(R.id.ly_qdf);
        tvVersion = findViewById(R.id.atv_soft_version);

        findViewById(R.id.fv_version).setOnClickListener(customClickListener);
        findViewById(R.id.atv_reviews).setOnClickListener(customClickListener);
        findViewById(R.id.atv_intro_gzh).setOnClickListener(customClickListener);
        findViewById(R.id.atv_read_license).setOnClickListener(customClickListener);
        findViewById(R.id.atv_read_privacy).setOnClickListener(customClickListener);
        // The update marker starts hidden and becomes visible only after an upgrade check finds a
        // new version.
        findViewById(R.id.fv_update_tip).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_bar).setBackgroundResource(R.color.topbar_bg_color);
        tvVersion.setText(AppTools.getAppInfo().getVersionName());


        // 仅调试模式或非 release 包显示
        if (AppTools.isDebugMode() || !StringUtils2.isEqual(AppTools.getBuildType(), "release")) {
            lyQdf.setVisibility(View.VISIBLE);
        } else {
            lyQdf.setVisibility(View.GONE);
        }

        // This is the same condition as above, but the fv_debug listener is attached only here, so
        // in release builds the debug row never gets a click listener.
        if (AppTools.isDebugMode() || !StringUtils2.isEqual(AppTools.getBuildType(), "release")) {
            findViewById(R.id.fv_debug).setVisibility(View.VISIBLE);
            findViewById(R.id.fv_debug).setOnClickListener(customClickListener);
        }

    }


    @Override
    public void onWindowFirstShow() {
        super.onWindowFirstShow();
        // The silent check on first show only updates the update marker; it shows no dialog or
        // toast.
        checkoutUpgrade(false);
    }

    private void checkoutUpgrade(boolean showResult) {
        MqttInfoRequest mqttInfoRequest = new MqttInfoRequest();
        // onStart shows the blocking loader and both onSuccess and onFailed hide it; a successful
        // result is then applied on the UI thread.
        mqttInfoRequest.requestUpgradeInfo()
                .subscribe(new BaseObserver<AppUpgradeEntity>() {


                    public final void handleUpgradeResult(AppUpgradeEntity upgradeEntity, boolean showResult) {
                        // An upgrade is offered only when hasNew is true and version info is
                        // present; otherwise the app is treated as up to date.
                        if (upgradeEntity.hasNew() && upgradeEntity.getVersionInfo()!=null) {
                            if (showResult) {
                                UpgradeDialog upgradeDialog = new UpgradeDialog(AboutUsActivity.this);
                                // The strategy is overwritten only on the manual path, just before
                                // the dialog receives the entity.
                                upgradeEntity.getVersionInfo().setStrategy(1);
                                upgradeDialog.setUpgradeInfo(upgradeEntity);
                                upgradeDialog.show();
                            }
                            findViewById(R.id.fv_update_tip).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.fv_update_tip).setVisibility(View.INVISIBLE);
                            if (showResult) {
                                ToastHelper.showToast(R.string.current_is_latest);
                            }
                        }
                    }

                    public void onUpgradeLoaded(AppUpgradeEntity upgradeEntity) {
                        super.onSuccess(upgradeEntity);
                        hideBlockLoading();
                        // The dialog and views are touched on the UI thread, and showResult is the
                        // value captured from the checkoutUpgrade argument.
                        runOnUiThread(()->handleUpgradeResult(upgradeEntity,showResult));

                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        hideBlockLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showBlockLoading();
                    }

                    @Override
                    public void onSuccess(AppUpgradeEntity upgradeEntity) {
                        onUpgradeLoaded(upgradeEntity);
                    }


                });
    }




}
