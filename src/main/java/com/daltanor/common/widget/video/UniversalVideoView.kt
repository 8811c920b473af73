package com.daltanor.common.widget.video

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * Video view of the guide screens: the platform player with release and seek by position.
 */
class UniversalVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs) {

    fun seekToPosition(position: Int) {
        seekTo(position)
    }

    fun release() {
        stopPlayback()
    }
}
