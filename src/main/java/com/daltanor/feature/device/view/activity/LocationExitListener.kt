/*
 * Confirm-dismiss listener that opens the app settings screen once the user confirms the location
 * "never ask" permission dialog.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import com.daltanor.lib.utils.ActivityStack
import unnamed.OnConfirmDismissListener

class LocationExitListener : OnConfirmDismissListener() {
    override fun onConfirmDismiss(dialog: Dialog){
        ActivityStack.openAppSettings()
    }
}
