/*
 * Confirm-dismiss listener that sends the user to the app settings screen once they confirm the
 * Bluetooth "never ask" permission dialog.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import com.daltanor.lib.utils.ActivityStack
import unnamed.OnConfirmDismissListener

class BluetoothExitListener : OnConfirmDismissListener() {
    override fun onConfirmDismiss(dialog: Dialog) {
        ActivityStack.openAppSettings()
    }
}
