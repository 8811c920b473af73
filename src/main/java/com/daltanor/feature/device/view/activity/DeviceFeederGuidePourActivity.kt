/*
 * Plays a looping guide video for the feeder's pour step, either inside a guided setup flow or on
 * its own. The PourStation from the intent decides the title, back handling, next button and hint
 * visibility, as on the adjust screen. The video comes from a raw resource, restarts after each
 * completion, starts on first window show, pauses when focus is lost and is released in onDestroy.
 * In guide mode, next forwards the device fields to the help screen and finishes.
 */
package com.daltanor.feature.device.view.activity

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.router.Router
import com.daltanor.common.router.feeder.PourStation
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.video.UniversalVideoView
import unnamed.AppResourceIds
import unnamed.RawIds
import unnamed.ResourceIds2
import unnamed.StringRes2

class DeviceFeederGuidePourActivity : BaseCompatActivity() {

    private lateinit var station: PourStation

    var videoView: UniversalVideoView? = null

    override fun getTopBarTitleResourceId(): Int {
        return if (station.isGuide) {
            StringRes2.guideTitle
        } else {
            StringRes2.pourTitle
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (v.id) {
                ResourceIds2.btnNext -> {
                    Router.Feeder.createHelpStation()
                        .setDeviceId(station.deviceId)
                        .setIsGuide(station.isGuide)
                        .setModel(station.model)
                        .setDevice(station.device)
                        .start(this)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        station = Router.Feeder.getPourStation(intent)
        setContentView(AppResourceIds.activityDeviceFeederGuidePour)
        videoView = findViewById(ResourceIds2.videoView)
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // bundled clip plays without a file path.
        videoView?.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + RawIds.feederGuidePour))
        // On completion, playback is started again through replayVideo, which loops the clip.
        videoView?.setOnCompletionListener {
            replayVideo(this, it)
        }
        // Guide mode removes back so the user must press next; otherwise next is made invisible.
        if (station.isGuide) {
            hideBackButton()
            disableBack()
            val btnNext = findViewById<View>(ResourceIds2.btnNext)
            btnNext.setOnClickListener(customClickListener)
        } else {
            findViewById<View>(ResourceIds2.btnNext).visibility = View.INVISIBLE
        }
        // Puts the video surface above the window so it is not hidden behind the activity's views.
        videoView?.setZOrderOnTop(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player once the screen is gone.
        videoView?.release()
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        videoView?.start()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // The first showing is started by onWindowFirstShow; when getVisibleTimes reports more
            // than 1, regaining focus instead restarts playback from position 1.
            val times = getVisibleTimes()
            if (times > 1) {
                videoView?.seekToPosition(1)
                videoView?.start()
            }
        } else {
            // Losing focus, for example to a dialog or another app, pauses playback.
            videoView?.pause()
        }
        // Outside the guide flow, the step counter and hint are hidden again on every focus
        // change.
        if (!station.isGuide) {
            findViewById<View>(ResourceIds2.guideStep).visibility = View.INVISIBLE
            findViewById<View>(ResourceIds2.guideHint).visibility = View.INVISIBLE
        }
    }

    companion object {

        // Loops the guide video by restarting it once playback completes
        private fun replayVideo(activity: DeviceFeederGuidePourActivity, player: MediaPlayer) {
            // Posting to the main handler runs the restart on the main thread after the completion
            // callback has returned.
            val handler = AppTools.getMainHandler()
            handler.post {
                activity.videoView?.start()
            }
        }
    }
}
