/*
 * Lists the devices shared with the current user. The list is requested once the window is first
 * shown, and a blocking loader stays up until either the success or the failure callback hides it.
 * A response with code 200 fills the RecyclerView, or shows the empty image and text instead when
 * the list is empty; any other code toasts the server message. Tapping an item opens
 * DevShareManagerActivity with the tapped device under the "device" extra.
 */
package com.daltanor.pet.modules.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.entity.RuoyiBaseEntity;
import com.daltanor.feature.device.repository.entity.ShareDevice;
import com.daltanor.pet.R;
import com.daltanor.pet.modules.dev.adapter.ShareDevListAdapter;

import java.util.List;

import unnamed.BaseObserver;
import unnamed.DeviceRepository;
import unnamed.Logger;
import unnamed.ToastHelper;

public class DevShareActivity extends BaseCompatActivity {

    /**
     * One repository instance per activity, created with it.
     */
    private DeviceRepository deviceApi = new DeviceRepository();
    /**
     * Replaced with a new adapter on every non-empty load.
     */
    private ShareDevListAdapter shareListAdapter;
    private RecyclerView recyclerView;
    private View ivEmpty;
    private View tvEmpty;

    @Override
    public int getTopBarTitleResourceId() {
        return R.string.shared_me;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_share);
        ivEmpty = findViewById(R.id.iv_empty);
        tvEmpty = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.rv_share_dev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void getShareList() {
        deviceApi.getShareList().subscribe(new BaseObserver<RuoyiBaseEntity<List<ShareDevice>>>() {

            public void onShareListLoaded(RuoyiBaseEntity<List<ShareDevice>> entity) {
                super.onSuccess(entity);
                hideBlockLoading();
                // Only code 200 counts as success; for any other code the server's msg is toasted
                // and the current views are left as they are.
                if (entity.getCode() != 200) {
                    ToastHelper.showToast(entity.getMsg());
                } else {
                    // The empty view pair and the list are shown mutually exclusively.
                    if (entity.getData().isEmpty()) {
                        ivEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        ivEmpty.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter and layout manager are set on each load, so the list
                        // always reflects the latest response.
                        shareListAdapter = new ShareDevListAdapter(DevShareActivity.this);
                        shareListAdapter.setData(entity.getData());
                        recyclerView.setLayoutManager(new LinearLayoutManager(DevShareActivity.this));
                        recyclerView.setAdapter(shareListAdapter);
                        shareListAdapter.setOnItemClickListener(device -> {
                            onShareItemClick(device);
                        });
                    }
                }
            }

            public final void onShareItemClick(ShareDevice device) {
                Intent intent = new Intent(DevShareActivity.this, DevShareManagerActivity.class);
                // Passing an object through putExtra requires ShareDevice to be Serializable or
                // Parcelable, and the receiving activity reads it back under the key "device".
                intent.putExtra("device", device);
                startActivity(intent);
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                // The failure is logged on top of the base handling, and the loader is hidden so
                // the screen does not stay blocked.
                Logger.error(e);
                hideBlockLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showBlockLoading();
            }

            @Override
            public void onSuccess(RuoyiBaseEntity<List<ShareDevice>> listRuoyiBaseEntity) {
                onShareListLoaded(listRuoyiBaseEntity);
            }
        });
    }

    @Override
    public void onWindowFirstShow() {
        super.onWindowFirstShow();
        // The list is loaded on first window show rather than in onCreate, so the views bound
        // there already exist.
        getShareList();
    }
}
