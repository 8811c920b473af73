/*
 * Shows the add-device guide screen, whose two buttons both start the home station. The add button
 * also sets the device add station as its jump station. Back key presses are consumed instead of
 * closing the screen.
 */
package com.daltanor.feature.home.view.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.router.Router
import unnamed.LayoutRes
import unnamed.Logger
import unnamed.StringRes
import unnamed.ViewIds

class AddDeviceGuideActivity : BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_add_device_guide)
        findViewById<View>(ViewIds.btn_add_device)?.setOnClickListener(customClickListener)
        findViewById<View>(ViewIds.btn_skip)?.setOnClickListener(customClickListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.debug("key code -> {} event -> {}", keyCode, event)
        // Returning true marks the back key as handled, so the default finish never runs; other
        // keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getTopBarTitleResourceId(): Int {
        return StringRes.add_device_guide_title
    }



    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Add starts home with the add station attached, while skip starts home alone.
            ViewIds.btn_add_device -> Router.Home.createHomeStation().setJumpStation(Router.Device.createAddStation()).start(this)
            ViewIds.btn_skip -> Router.Home.createHomeStation().start(this)
        }
    }
}
