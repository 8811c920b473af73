package com.daltanor.feature.device.view.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import unnamed.StringRes2

/**
 * How to reset a device so it can be found again; closing it resumes the scan.
 */
class DeviceResetDialog(context: Context) : Dialog(context) {
    init {
        setTitle(StringRes2.deviceResetTitle)
        val text = TextView(context)
        val pad = (24 * context.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad, pad, pad)
        text.setText(StringRes2.deviceResetContent)
        text.setOnClickListener { dismiss() }
        setContentView(text)
    }
}
