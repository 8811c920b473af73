/*
 * Shows an animated guide for the feeder's adjust step, either inside a guided setup flow or on
 * its own. The AdjustStation read from the intent decides the title, whether back is allowed, and
 * whether the next button and the step hints appear. In guide mode, next forwards the device
 * fields to the help screen and closes this one.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.router.Router
import com.daltanor.common.router.feeder.AdjustStation
import unnamed.AppResourceIds
import unnamed.DrawableIds
import com.bumptech.glide.Glide
import unnamed.ResourceIds2
import unnamed.StringRes2

class DeviceFeederGuideAdjustActivity : BaseCompatActivity() {

    /**
     * Assigned first in onCreate; the title and the visibility checks read isGuide, and reading it
     * before that assignment throws.
     */
    private lateinit var station: AdjustStation

    var ivAdjust: ImageView? = null

    override fun getTopBarTitleResourceId(): Int {
        return if (station.isGuide) {
            StringRes2.guideTitle
        } else {
            StringRes2.adjustTitle
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (v.id) {
                ResourceIds2.btnNext -> {
                    // Passes the device, id, guide flag and model on unchanged, so the help screen
                    // sees the same context, then finishes so going back does not return here.
                    Router.Feeder.createHelpStation()
                        .setDevice(station.device)
                        .setDeviceId(station.deviceId)
                        .setIsGuide(station.isGuide)
                        .setModel(station.model)
                        .start(this)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        station = Router.Feeder.getAdjustStation(intent)
        setContentView(AppResourceIds.activityDeviceFeederGuideAdjust)
        ivAdjust = findViewById(ResourceIds2.ivAdjust)
        // In guide mode back is removed, so next is the only way forward; otherwise next is made
        // invisible, which still keeps its layout space.
        if (station.isGuide) {
            hideBackButton()
            disableBack()
            val btnNext = findViewById<View>(ResourceIds2.btnNext)
            btnNext.setOnClickListener(customClickListener)
        } else {
            findViewById<View>(ResourceIds2.btnNext).visibility = View.INVISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        ivAdjust?.let {
            // The GIF loads only once the window is first shown, and only if the image view was
            // found.
            Glide.with(this).asGif().load(DrawableIds.feederGuideAdjust).fitCenter().into(it)
        }
        // Outside the guide flow, the step counter and hint are hidden.
        if (!station.isGuide) {
            findViewById<View>(ResourceIds2.guideStep).visibility = View.INVISIBLE
            findViewById<View>(ResourceIds2.guideHint).visibility = View.INVISIBLE
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
