/*
 * Binds the bottom dialog that shows and changes a water device's settings. It reads
 * waterChangeInterval, waterSupplyMode and circulationMode from the owning
 * WaterDeviceDetailActivity and marks the current choice in each of three groups. Each option is
 * then wired so that a tap writes the new value back to the activity, calls updateSetting with
 * only that field filled and calls dialog.l1(). The activity's fields are the shared state, so the
 * highlighted options reflect whatever was stored there when onBind ran. The timing option instead
 * hands off to the activity's showDingShiDialog, and a timerEnabled flag fed by that call and by
 * bindTimedReplenish decides whether taps on the dismiss area do anything.
 */
package com.daltanor.feature.device.view.activity

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.kongzue.dialogx.dialogs.BottomDialog

import unnamed.BindViewCallback
import unnamed.DrawableIds
import unnamed.ResourceIds
import unnamed.ViewIds

/**
 * 饮水机设置底部弹窗：换水间隔 / 补水模式 / 循环模式，点选后立即下发设置并关闭弹窗。
 */
class WaterSettingDialogBinder(
    private val activity: WaterDeviceDetailActivity,
    layoutId: Int,
) : BindViewCallback<BottomDialog>(layoutId) {

    /** 定时已开启时，点击关闭区域不关闭弹窗 */
    private var timerEnabled: Boolean = false

    /**
     * Each call recomputes every selection state from the activity fields, so values stored by
     * earlier taps show up the next time this runs.
     */
    override fun onBind(dialog: BottomDialog, v: View) {
        // When dialog.m1().e is present, it is removed from its parent ViewGroup so it no longer
        // sits in the layout; the null check skips this when there is nothing to remove.
        if (dialog.m1().e != null) {
            val parent: ViewParent = dialog.m1().e.parent
            (parent as ViewGroup).removeView(dialog.m1().e)
        }
        // A tap here calls dialog.l1() only while timerEnabled is false; once a timer callback has
        // reported true, the tap does nothing.
        v.findViewById<View>(ViewIds.dismissArea).setOnClickListener {
            if (!timerEnabled) {
                dialog.l1()
            }
        }

        // ── 换水间隔 ──
        val intervalHalf = v.findViewById<TextView>(ViewIds.intervalHalf)
        val intervalOne = v.findViewById<TextView>(ViewIds.intervalOne)
        val intervalOneAndHalf = v.findViewById<TextView>(ViewIds.intervalOneAndHalf)
        val intervalTwo = v.findViewById<TextView>(ViewIds.intervalTwo)
        // All four interval chips are first reset to the normal background and text colour, so at
        // most one ends up highlighted by the when below.
        for (item in listOf(intervalHalf, intervalOne, intervalOneAndHalf, intervalTwo)) {
            item.setBackgroundResource(DrawableIds.intervalNormalBackground)
            item.setTextColor(activity.getColor(ResourceIds.intervalNormalText))
        }
        // The stored interval is matched as an exact string; for example "1.0" or "3" matches no
        // branch, and all four chips stay in their normal style.
        when (activity.waterChangeInterval) {
            "0.5" -> {
                intervalHalf.setBackgroundResource(DrawableIds.intervalSelectedBackground)
                intervalHalf.setTextColor(activity.getColor(ResourceIds.intervalSelectedText))
            }

            "1" -> {
                intervalOne.setBackgroundResource(DrawableIds.intervalSelectedBackground)
                intervalOne.setTextColor(activity.getColor(ResourceIds.intervalSelectedText))
            }

            "1.5" -> {
                intervalOneAndHalf.setBackgroundResource(DrawableIds.intervalSelectedBackground)
                intervalOneAndHalf.setTextColor(activity.getColor(ResourceIds.intervalSelectedText))
            }

            "2" -> {
                intervalTwo.setBackgroundResource(DrawableIds.intervalSelectedBackground)
                intervalTwo.setTextColor(activity.getColor(ResourceIds.intervalSelectedText))
            }
        }

        // ── 补水模式 ──
        val noChangeChecked = v.findViewById<ImageView>(ViewIds.noChangeChecked)
        val noChangeUnchecked = v.findViewById<ImageView>(ViewIds.noChangeUnchecked)
        val changeChecked = v.findViewById<ImageView>(ViewIds.changeChecked)
        val changeUnchecked = v.findViewById<ImageView>(ViewIds.changeUnchecked)
        println("@@@         waterSupplyMode=" + activity.waterSupplyMode)
        // NO_CHANGE and any unrecognised value produce the same state, with no-change ticked and
        // change unticked; only an exact "CHANGE" flips both pairs.
        when (activity.waterSupplyMode) {
            "NO_CHANGE" -> {
                noChangeChecked.visibility = View.VISIBLE
                noChangeUnchecked.visibility = View.GONE
                changeChecked.visibility = View.GONE
                changeUnchecked.visibility = View.VISIBLE
            }

            "CHANGE" -> {
                noChangeChecked.visibility = View.GONE
                noChangeUnchecked.visibility = View.VISIBLE
                changeChecked.visibility = View.VISIBLE
                changeUnchecked.visibility = View.GONE
            }

            else -> {
                noChangeChecked.visibility = View.VISIBLE
                noChangeUnchecked.visibility = View.GONE
                changeChecked.visibility = View.GONE
                changeUnchecked.visibility = View.VISIBLE
            }
        }

        // ── 循环模式 ──
        val constantFlowChecked = v.findViewById<ImageView>(ViewIds.constantFlowChecked)
        val constantFlowUnchecked = v.findViewById<ImageView>(ViewIds.constantFlowUnchecked)
        val inductionChecked = v.findViewById<ImageView>(ViewIds.inductionChecked)
        val inductionUnchecked = v.findViewById<ImageView>(ViewIds.inductionUnchecked)
        val timingChecked = v.findViewById<ImageView>(ViewIds.timingChecked)
        val timingUnchecked = v.findViewById<ImageView>(ViewIds.timingUnchecked)
        // Each mode has a checked and an unchecked icon, and one of each pair is visible. Unlike
        // the supply mode, an unknown value leaves all three modes unticked instead of defaulting
        // to one.
        when (activity.circulationMode) {
            "CONSTANT_FLOW" -> {
                constantFlowChecked.visibility = View.VISIBLE
                constantFlowUnchecked.visibility = View.GONE
                inductionChecked.visibility = View.GONE
                inductionUnchecked.visibility = View.VISIBLE
                timingChecked.visibility = View.GONE
                timingUnchecked.visibility = View.VISIBLE
            }

            "TIMING" -> {
                constantFlowChecked.visibility = View.GONE
                constantFlowUnchecked.visibility = View.VISIBLE
                inductionChecked.visibility = View.GONE
                inductionUnchecked.visibility = View.VISIBLE
                timingChecked.visibility = View.VISIBLE
                timingUnchecked.visibility = View.GONE
            }

            "INDUCTION" -> {
                constantFlowChecked.visibility = View.GONE
                constantFlowUnchecked.visibility = View.VISIBLE
                inductionChecked.visibility = View.VISIBLE
                inductionUnchecked.visibility = View.GONE
                timingChecked.visibility = View.GONE
                timingUnchecked.visibility = View.VISIBLE
            }

            else -> {
                constantFlowUnchecked.visibility = View.VISIBLE
                inductionUnchecked.visibility = View.VISIBLE
                timingUnchecked.visibility = View.VISIBLE
                constantFlowChecked.visibility = View.GONE
                inductionChecked.visibility = View.GONE
                timingChecked.visibility = View.GONE
            }
        }

        // Each interval chip stores its value on the activity before sending, so the next onBind
        // highlights it. It passes empty strings as the supply and circulation arguments of
        // updateSetting, so only the third argument carries a value.
        intervalHalf.setOnClickListener {
            activity.waterChangeInterval = "0.5"
            activity.updateSetting(activity.deviceId, "", "0.5", "")
            dialog.l1()
        }
        intervalOne.setOnClickListener {
            activity.waterChangeInterval = "1"
            activity.updateSetting(activity.deviceId, "", "1", "")
            dialog.l1()
        }
        intervalOneAndHalf.setOnClickListener {
            activity.waterChangeInterval = "1.5"
            activity.updateSetting(activity.deviceId, "", "1.5", "")
            dialog.l1()
        }
        intervalTwo.setOnClickListener {
            activity.waterChangeInterval = "2"
            activity.updateSetting(activity.deviceId, "", "2", "")
            dialog.l1()
        }
        // The supply-mode items pass the new mode as the second argument and leave the interval
        // and circulation arguments empty.
        v.findViewById<RelativeLayout>(ViewIds.noChangeItem).setOnClickListener {
            activity.waterSupplyMode = "NO_CHANGE"
            activity.updateSetting(activity.deviceId, activity.waterSupplyMode, "", "")
            dialog.l1()
        }
        v.findViewById<LinearLayout>(ViewIds.changeItem).setOnClickListener {
            activity.waterSupplyMode = "CHANGE"
            activity.updateSetting(activity.deviceId, activity.waterSupplyMode, "", "")
            dialog.l1()
        }
        // Constant flow and induction are stored and sent directly as the fourth argument; the
        // timing row below takes a different path.
        v.findViewById<RelativeLayout>(ViewIds.constantFlowItem).setOnClickListener {
            activity.circulationMode = "CONSTANT_FLOW"
            activity.updateSetting(activity.deviceId, "", "", activity.circulationMode)
            dialog.l1()
        }
        v.findViewById<LinearLayout>(ViewIds.inductionItem).setOnClickListener {
            activity.circulationMode = "INDUCTION"
            activity.updateSetting(activity.deviceId, "", "", activity.circulationMode)
            dialog.l1()
        }
        // 定时：弹出时间设置，确认后切换为定时选中态
        v.findViewById<LinearLayout>(ViewIds.timingItem).setOnClickListener {
            // The first lambda copies the boolean it receives into timerEnabled, which gates the
            // dismiss area. The second lambda only switches the icons to the timing-checked state;
            // it neither writes circulationMode nor calls updateSetting.
            activity.showDingShiDialog({ timerEnabled = it }) {
                constantFlowChecked.visibility = View.GONE
                constantFlowUnchecked.visibility = View.VISIBLE
                inductionChecked.visibility = View.GONE
                inductionUnchecked.visibility = View.VISIBLE
                timingChecked.visibility = View.VISIBLE
                timingUnchecked.visibility = View.GONE
            }
        }
        // bindTimedReplenish receives the root view and a second callback that writes the same
        // timerEnabled flag, so whichever of the two callbacks reports last decides whether the
        // dismiss area responds.
        activity.bindTimedReplenish(v) { timerEnabled = it }
    }
}
