/*
 * Closes the dialog when cancel is clicked and does nothing on the cancel-dismiss callback.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import unnamed.DialogActionListener

class DeleteDialogCancelListener : DialogActionListener {
    override fun onCancelClick(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onCancelDismiss(dialog: Dialog) = Unit
}
