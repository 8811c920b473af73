/*
 * Shows the add-device connection-failure screen, whose only action is a retry button. The button
 * asks the hosting DeviceAddActivity to move to the retry step with an empty Bundle. The back key
 * is consumed, so the screen is left only through that button.
 */
package com.daltanor.feature.device.view.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.feature.device.view.activity.DeviceAddActivity
import unnamed.AppResourceIds
import unnamed.Logger
import unnamed.ResourceIds2
import unnamed.StringRes2

/**
 * 添加设备.连接失败
 */
class DeviceConnectFailFragment : BaseCompatFragment() {
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(AppResourceIds.fragmentDeviceConnectFail, container, false);
        inflate.findViewById<View>(ResourceIds2.btnRetry).setOnClickListener(this.clickListener);
        return inflate;
    }

    override fun getTitleResId(): Int {
        return StringRes2.addDeviceTitle;
    }

    override fun shouldApplyTopPadding(): Boolean {
        return true;
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow();
        this.hideBackNavigation();
    }

    override fun onClick(v: View?) {
        super.onClick(v);
        if (v != null && v.id == ResourceIds2.btnRetry) {
            val activity = this.getActivity();
            // Outside DeviceAddActivity the click does nothing.
            if (activity is DeviceAddActivity) {
                val stepId: Int = ResourceIds2.deviceConnectRetryStep;
                val bundle: Bundle = Bundle();
                (this.getActivity() as DeviceAddActivity).navigationNext(stepId, bundle);
            }
        }

    }


    /**
     * Returning true for back keeps the user on this screen; other keys reach the base class.
     */
    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.debug("action:{} keyCode:{}", event?.getAction(), keyCode)
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onFragmentKeyDown(keyCode, event)
        }
    }
}
