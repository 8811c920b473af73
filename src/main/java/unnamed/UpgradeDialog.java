/*
 * Upgrade prompt driven by an AppUpgradeEntity whose strategy picks the mode: 1 shows the banner
 * and skip button, 2 hides them and keeps the dialog open on update, and 0 is blocked by show and
 * dismissed by applyUpgradeInfo. showIfDue shows the prompt at most once per 86400 timestamp units
 * unless strategy is 2, measured from a value stored under app_last_upgrade_ts_ that each of the
 * three button clicks refreshes. Views are bound in onCreate, so applyUpgradeInfo runs both there
 * and in setUpgradeInfo to cover either call order.
 */
package unnamed;

import com.daltanor.common.base.BaseDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltanor.common.entity.AppUpgradeEntity;
import com.daltanor.common.entity.VersionInfo;
import com.daltanor.common.service.DownloadService;
import com.daltanor.lib.utils.Utils;

public final class UpgradeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Set by setUpgradeInfo or showIfDue; while it is null, show does nothing.
     */
    public AppUpgradeEntity upgradeInfo;
    public ImageView banner;
    public Button updateButton;
    public Button skipButton;
    public TextView contentText;


    public UpgradeDialog(Context context) {
        super(context, DialogStyles.upgradeDialogStyle);
    }


    public final void setUpgradeInfo(@NonNull AppUpgradeEntity upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
        applyUpgradeInfo();
    }


    public final void showIfDue(@NonNull AppUpgradeEntity upgradeInfo) {
        this.upgradeInfo = upgradeInfo;

        // While the dialog is visible, upgradeInfo is still replaced, but the views are not
        // refreshed because applyUpgradeInfo is not called here.
        if (!isShowing()) {
            // shown at most once per day, except for strategy 2
            boolean showDue = TimeUtils.getTimestamp() - CacheManager.getInstance().getLong("app_last_upgrade_ts_", 0L)
                    > 86400L;
            // If no timestamp was stored, the default 0 makes the gap the whole current timestamp,
            // so the first call is due; a gap of 3600 passes only for strategy 2.
            if (showDue || (this.upgradeInfo.getVersionInfo() != null
                    && this.upgradeInfo.getVersionInfo().getStrategy() == 2)) {
                show();
            }
        }
    }


    private void applyUpgradeInfo() {
        // Past this check, getVersionInfo is dereferenced, so hasNew is assumed to imply that
        // version info exists.
        if (upgradeInfo == null || !upgradeInfo.hasNew()) return;

        switch (upgradeInfo.getVersionInfo().getStrategy()) {
            case 1:
                if (banner != null) {
                    banner.setVisibility(View.VISIBLE);
                }

                if (skipButton != null) {
                    skipButton.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                if (banner != null) {
                    banner.setVisibility(View.GONE);
                }

                if (skipButton != null) {
                    skipButton.setVisibility(View.GONE);
                }
                break;

            // Strategy 0 or any unknown value closes the dialog instead of setting up the views;
            // the content text below is still set.
            case 0:
            default:
                this.dismiss();
                break;
        }

        // These null checks cover calls made before onCreate has bound the views.
        if (contentText != null) {
            VersionInfo versionInfo = upgradeInfo != null ? upgradeInfo.getVersionInfo() : null;
            contentText.setText(versionInfo != null ? versionInfo.getUpdateContent() : null);
        }
    }


    @Override
    public void show() {
        // A null version info still allows showing; only an explicit strategy 0 blocks it.
        if (upgradeInfo != null && upgradeInfo.hasNew()) {
            if (upgradeInfo.getVersionInfo() == null || upgradeInfo.getVersionInfo().getStrategy() != 0) {
                super.show();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("onCreate");
        this.setContentView(Resources3.resourceId7);
        // Back presses and outside taps cannot close the dialog, so it closes through the click
        // handlers or applyUpgradeInfo.
        this.setCancelable(false);
        banner = this.findViewById(ViewIds2.bannerId);
        updateButton = this.findViewById(ViewIds2.updateButtonId);
        skipButton = this.findViewById(ViewIds2.skipButtonId);
        contentText = this.findViewById(ViewIds2.contentTextId);
        if (banner != null) {
            banner.setOnClickListener(this);
        }
        if (updateButton != null) {
            updateButton.setOnClickListener(this);
        }
        if (skipButton != null) {
            skipButton.setOnClickListener(this);
        }

        // Applies any upgrade info that was set before the views existed.
        applyUpgradeInfo();
    }


    @Override
    public void onClick(View v) {
        Logger.log("v:{}", v);
        // Boxing to Integer lets a null view fall through all three branches.
        Integer id = v != null ? v.getId() : null;

        // A banner click closes the dialog and records the time, which puts off the next showIfDue
        // by one full period.
        if (id != null && id == ViewIds2.bannerId) {
            dismiss();
            CacheManager.getInstance().putLong("app_last_upgrade_ts_",
                    TimeUtils.getTimestamp());
            return;
        }

        if (id != null && id == ViewIds2.updateButtonId) {
            // For strategy 2 the dialog stays open and a toast is shown instead, so the user can't
            // get past a forced upgrade.
            if (upgradeInfo == null
                    || upgradeInfo.getVersionInfo() == null
                    || upgradeInfo.getVersionInfo().getStrategy() != 2
            ) {
                this.dismiss();
            } else {
                ToastHelper.show(ExtraStrings.forceUpgradeToast);

            }

            CacheManager.getInstance().putLong("app_last_upgrade_ts_",
                    TimeUtils.getTimestamp());

            // Starts DownloadService with the download URL and MD5 from the version info; version
            // info is assumed non-null here.
            if (upgradeInfo != null) {

                Intent intent = new Intent(Utils.getApp(), DownloadService.class);
                intent.putExtra("key_uri", upgradeInfo.getVersionInfo().getDownloadUrl());
                intent.putExtra("key_data", upgradeInfo.getVersionInfo().getMd5());
                Utils.getApp().startService(intent);
            }
            return;
        }
        // Skip closes the dialog and records the time, the same as a banner click.
        if (id != null && id == ViewIds2.skipButtonId) {
            this.dismiss();
            CacheManager.getInstance().putLong("app_last_upgrade_ts_",
                    TimeUtils.getTimestamp());
        }
    }
}
