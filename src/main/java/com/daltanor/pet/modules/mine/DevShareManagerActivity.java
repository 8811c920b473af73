/*
 * Shows one shared device and lets the user leave the share. onCreate reads the ShareDevice from
 * the intent extra "device" and builds a vertical layout in code holding a top bar, the name and a
 * quit button. Tapping quit calls cancelShare with the share id. An answer code of 200 shows a
 * confirmation toast and closes the screen; any other code shows the server's message.
 */
package com.daltanor.pet.modules.mine;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.entity.RuoyiBaseEntity;
import com.daltanor.feature.device.repository.entity.ShareDevice;
import com.daltanor.lib.ui.widget.TopBarLayout;
import com.daltanor.pet.R;

import unnamed.BaseObserver;
import unnamed.DeviceRepository;
import unnamed.ToastHelper;
import unnamed.ViewIds;

/**
 * One device shared with the current user (extra "device"): its name, and leaving the share.
 */
public class DevShareManagerActivity extends BaseCompatActivity {
    private final DeviceRepository deviceApi = new DeviceRepository();

    @Override
    public int getTopBarTitleResourceId() {
        return R.string.shared_me;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which fails at the first field read below.
        ShareDevice device = (ShareDevice) getIntent().getSerializableExtra("device");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(device.deviceName);
        Button quit = new Button(this);
        quit.setText(R.string.pets_quit_share);
        // The subscription is not kept, so each tap sends its own request, even while an earlier
        // one is still open.
        quit.setOnClickListener(v -> deviceApi.cancelShare((int) device.deviceShareId).subscribe(new BaseObserver<RuoyiBaseEntity<String>>() {
            @Override
            public void onSuccess(RuoyiBaseEntity<String> entity) {
                if (entity.getCode() == 200) {
                    ToastHelper.showToast(R.string.device_share_cancelled);
                    finish();
                } else {
                    ToastHelper.showToast(entity.getMsg());
                }
            }
        }));
        TopBarLayout bar = new TopBarLayout(this);
        // The id is set before the bar is added, so lookups by ViewIds.TOP_BAR find this bar.
        bar.setId(ViewIds.TOP_BAR);
        root.addView(bar);
        root.addView(name);
        root.addView(quit);
        setContentView(root);
    }
}
