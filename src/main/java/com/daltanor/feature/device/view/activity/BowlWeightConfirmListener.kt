/*
 * Handles the confirm action of the bowl weight picker for FoodRationActivity. It scales the
 * picked value by ten, stores and shows it at once, and sends it to the device. If the update
 * fails, it restores the weight captured when the listener was built. It keeps no state beyond
 * that activity and the original weight.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import unnamed.ConfirmDialogListener
import unnamed.DeviceFeederCountDialog

/**
 * 确认粮碗重量设置
 */
class BowlWeightConfirmListener(
    private val activity: FoodRationActivity,
    private val weight: Int
) : ConfirmDialogListener {
    override fun onConfirmClick(dialog: Dialog) {
        if (dialog is DeviceFeederCountDialog) {
            val selectedValue = dialog.getSelectedValue()
            // The picked value is stored times ten: picking 50 stores 500, which
            // renderFoodBowlWeight shows as 50g.
            val newWeight = selectedValue * 10
            activity.foodBowlWeight = newWeight
            activity.renderFoodBowlWeight()
            activity.updateDeviceSettings(activity.deviceId, mapOf("foodBowlWeight" to newWeight)) { success ->
                onBowlWeightUpdated(activity, weight, success)
            }
        }
        // This runs for any dialog type, so the dialog closes even when nothing was sent.
        dialog.dismiss()
    }

    override fun onConfirmDismiss(dialog: Dialog) {
        // 空实现
    }
    companion object {
        /**
         * 更新失败时恢复原粮碗重量
         */
        private fun BowlWeightConfirmListener.onBowlWeightUpdated(
            activity: FoodRationActivity,
            weight: Int,
            success: Boolean
        ) {
            if (!success) {
                activity.runOnUiThread {
                    applyFoodBowlWeight(activity, weight)
                }
            }
        }

        private fun applyFoodBowlWeight(activity: FoodRationActivity, weight: Int) {
            activity.foodBowlWeight = weight
            activity.renderFoodBowlWeight()
        }
    }
}
