/*
 * Connects the feed-now number picker to the activity. onConfirmClick only dismisses the dialog,
 * and onConfirmDismiss sends the picked value to the presenter's dispenseFoodByHand.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog

import unnamed.ConfirmDialogListener
import unnamed.Logger
import unnamed.NumberPickerDialog

class NumberPickerConfirmListener(private val picker: NumberPickerDialog, private val activity: DeviceInfoActivity) : ConfirmDialogListener {
    override fun onConfirmDismiss(dialog: Dialog) {
        Logger.info("onConfirmDismiss value:{}", picker.getSelectedValue())
        activity.presenter.dispenseFoodByHand(activity.deviceId, activity.deviceModel, picker.getSelectedValue())
    }

    override fun onConfirmClick(dialog: Dialog) {
        dialog.dismiss()
    }
}
