/*
 * Forwards the end of the recording countdown animation to
 * ElectronicManualActivity.finishCountdown, passing on the shared end flag, the recorder, thread
 * and stream holders, and the three views to switch. A ValueAnimator also calls onAnimationEnd
 * when it is cancelled, so the stop and dismiss paths reach this too, and the flag lets the finish
 * work run only once.
 */
package com.daltanor.feature.device.view.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.media.AudioRecord
import android.view.View
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

class CountdownEndListener(
    private val endDisplayState: Ref.BooleanRef,
    private val activity: ElectronicManualActivity,
    private val audioRecordHolder: Ref.ObjectRef<AudioRecord?>,
    private val recordingThreadHolder: Ref.ObjectRef<Thread?>,
    private val fosHolder: Ref.ObjectRef<FileOutputStream?>,
    private val startIcon: View,
    private val endIcon: View,
    private val tvCounting: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        ElectronicManualActivity.finishCountdown(
            endDisplayState,
            activity,
            fosHolder,
            audioRecordHolder,
            recordingThreadHolder,
            startIcon,
            endIcon,
            tvCounting
        )
    }
}
