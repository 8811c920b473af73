/*
 * Cancel handler used by the desiccant reset dialog: it closes the dialog and does nothing on
 * dismissal.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import unnamed.DialogActionListener

class RefreshCancelListener : DialogActionListener {
    override fun onCancelClick(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onCancelDismiss(dialog: Dialog) {
    }
}
