/*
 * Confirm handler used by the desiccant reset dialog: it closes the dialog, then has
 * GanZaoJiRefreshActivity send the reset request.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import unnamed.ConfirmDialogListener

class RefreshConfirmListener(private val activity: GanZaoJiRefreshActivity) : ConfirmDialogListener {
    override fun onConfirmClick(dialog: Dialog) {
        dialog.dismiss()
        activity.resetDesiccant()
    }

    override fun onConfirmDismiss(dialog: Dialog) {
    }
}
