/*
 * Displays a fixed layout under the title from getTopBarTitleResourceId and adds no logic of its
 * own.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.R
import unnamed.StringRes

/**
 * 本次宠物喂食器的消耗信息显示界面
 */
class DeviceFeederConsumeInfoActivity : BaseCompatActivity() {
    override fun getTopBarTitleResourceId(): Int {
        return StringRes.feederConsumeInfoTitle
    }

    /**
     * Only forwards to the base class; onCreate here attaches no listener to any view.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avt_vc_device_feeder_consume_info)
    }
}
