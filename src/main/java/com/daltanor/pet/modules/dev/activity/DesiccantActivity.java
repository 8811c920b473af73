/*
 * Shows and resets a device's desiccant status. onCreate reads the device from the "device" intent
 * extra, binds the views, then requests the device detail so the screen can show the remaining
 * days and what share of a full life is left. onClick handles two buttons: one asks the server to
 * reset the desiccant, the other fetches a route and opens it. The blocking loader is shown and
 * hidden around each request.
 */
package com.daltanor.pet.modules.dev.activity;

import unnamed.Logger;

import unnamed.BaseObserver;
import unnamed.CommandSource;
import unnamed.DefaultDeviceControl;
import unnamed.DeviceRepository3;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.entity.RuoyiBaseEntity;
import com.daltanor.common.tools.AppTools;
import com.daltanor.common.entity.device.DeviceEntity;
import com.daltanor.lib.utils.StringUtils;
import com.daltanor.feature.device.event.DeviceDetailInfo;
import com.daltanor.pet.http.HttpManage;

import com.daltanor.common.router.Router;

public class DesiccantActivity extends BaseCompatActivity {
    DeviceEntity device;
    TextView tvFilterDay;
    TextView tvFilterSurplus;

    /**
     * Needs device to be set by onCreate first; with no "device" extra, getId throws a
     * NullPointerException.
     */
    private void initData() {
        HttpManage.getInstance().devDetail(this.device.getId(), new HttpManage.ResultCallback() {
            @Override
            public void onSuccess(String json) {
                Logger.debug("devDetail:{}", json);
                RuoyiBaseEntity<DeviceDetailInfo> ruoyiBaseEntity = (RuoyiBaseEntity) AppTools.getGson().fromJson(json, new TypeToken<RuoyiBaseEntity<DeviceDetailInfo>>() {
                }.getType());
                // Only code 200 updates the views; other codes and onError leave the layout text
                // as it is. Example: 15 days gives 15/30*100 = 50, shown as "50%"; 7 days gives
                // 23.33, truncated by the cast to "23%"; more than 30 days gives over 100%.
                if (ruoyiBaseEntity.getCode() == 200) {
                    // Remaining share of a 30-day desiccant life, as a percentage
                    DesiccantActivity.this.tvFilterSurplus.setText(((int) ((ruoyiBaseEntity.getData().getDesiccanSurplusDays() / 30.0f) * 100.0f)) + "%");
                    DesiccantActivity.this.tvFilterDay.setText(ruoyiBaseEntity.getData().getDesiccanSurplusDays() + StringUtils.getString(2131952036));
                }
            }

            @Override
            public void onError(HttpManage.Error error) {
            }
        });
    }

    /**
     * Must run after setContentView so the ids resolve in the inflated layout; the two views with
     * click listeners send their clicks to onClick.
     */
    private void initView() {
        this.tvFilterDay = (TextView) findViewById(2131297691);
        this.tvFilterSurplus = (TextView) findViewById(2131297692);
        findViewById(2131296463).setOnClickListener(this);
        findViewById(2131297774).setOnClickListener(this);
        findViewById(2131297560).setBackgroundResource(2131099786);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids other than the two handled reach the bare return and do nothing; only the first id
        // goes on to the route request below.
        if (id != 2131296463) {
            if (id == 2131297774) {
                // The loader is shown before the reset call and hidden in both callbacks, so a
                // failed call does not leave it showing.
                showBlockLoading();
                HttpManage.getInstance().refreshDesiccant(this.device.getId(), new HttpManage.ResultCallback() {
                    @Override
                    public void onError(HttpManage.Error error) {
                        DesiccantActivity.this.hideBlockLoading();
                    }

                    @Override
                    public void onSuccess(String json) {
                        Logger.debug(json);
                        DesiccantActivity.this.hideBlockLoading();
                        RuoyiBaseEntity<Integer> ruoyiBaseEntity = (RuoyiBaseEntity) AppTools.getGson().fromJson(json, new TypeToken<RuoyiBaseEntity<Integer>>() {
                        }.getType());
                        // On success the percentage is set straight to full and the day count is
                        // taken from the response data rather than computed here.
                        if (ruoyiBaseEntity.getCode() == 200) {
                            DesiccantActivity.this.tvFilterSurplus.setText("100%");
                            DesiccantActivity.this.tvFilterDay.setText(ruoyiBaseEntity.getData() + "天");
                        }
                    }
                });
                return;
            }
            return;
        }
        // The loader is shown in onStart and hidden in both onFailed and onSuccess.
        new DeviceRepository3(new CommandSource(), new DefaultDeviceControl()).getDesiccantRouter(true).subscribe(new BaseObserver<String>() {
            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                DesiccantActivity.this.hideBlockLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                DesiccantActivity.this.showBlockLoading();
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                Logger.debug(json);
                DesiccantActivity.this.hideBlockLoading();
                // Fall back to the default shop page when no link is returned
                if (StringUtils.isEmpty(json)) {
                    Router.Web.createHomeStation().setUrl("https://shop.example/goods/detail/desiccant").start(DesiccantActivity.this);
                    return;
                }
                // A returned string that cannot be made into a route throws; the error is logged
                // and nothing opens.
                try {
                    Router.createStationWithUri(json).start(DesiccantActivity.this);
                } catch (Exception exception) {
                    Logger.error(exception);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView looks up views, and device is read before initData
        // uses it.
        setContentView(2131492939);
        this.device = (DeviceEntity) getIntent().getSerializableExtra("device");
        initView();
        initData();
    }

    @Override
    public int getTopBarTitleResourceId() {
        return 2131952971;
    }
}
