package com.daltanor.feature.device.view.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.daltanor.feature.device.R

/**
 * How to reset a device so it can be found again; closing it resumes the scan.
 */
class DeviceResetDialog(context: Context) : Dialog(context) {
    init {
        setTitle(R.string.pairing_reset_title)
        val text = TextView(context)
        val pad = (24 * context.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad, pad, pad)
        text.setText(R.string.pairing_reset_content)
        text.setOnClickListener { dismiss() }
        setContentView(text)
    }
}
