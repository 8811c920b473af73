/*
 * Shows a single message with a close button, and both the close button and the background view
 * send taps to onClick. The message text and dim flag may be set before onCreate; they are stored
 * in fields and applied once the layout is inflated. showAutoDismiss shows the dialog, then posts
 * a delayed call to dismissIfShowing on the main handler.
 */
package com.daltanor.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.daltanor.common.base.BaseDialog
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.AdjustTextView
import unnamed.Logger
import unnamed.ViewIds
import unnamed.LayoutIds

class CommonMessageDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    private var dimmed = false
    /**
     * Copy of the flag given to setCancelable, kept because onClick reads it.
     */
    private var cancelable2: Boolean = true
    private var messageText: AdjustTextView? = null
    private var closeButton: View? = null
    private var tips: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.commonMessageDialog)

        closeButton = findViewById(ViewIds.close)
        closeButton?.setOnClickListener(this)

        val backview = findViewById<View>(ViewIds.background)
        // Background taps reach onClick but never dismiss, since only the close id leads to
        // dismiss.
        backview?.setOnClickListener(this)

        messageText = findViewById(ViewIds.message)
        messageText?.text = tips
        // Applies a dim flag set by setDimmed before the views existed.
        setDimAmount(if (dimmed) 0.5f else 0.0f)
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        cancelable2 = flag
    }

    override fun show() {
        super.show()
        Logger.log("show")
    }

    override fun dismiss() {
        super.dismiss()
        Logger.log("dismiss")
    }

    /**
     * Before onCreate messageText is null, so the text is only stored and onCreate shows it later.
     */
    fun setMessage(tips: String) {
        this.tips = tips
        messageText?.text = tips
    }

    /**
     * The delay is in milliseconds; if the dialog was already closed, isShowing is false and
     * nothing is dismissed twice.
     */
    fun showAutoDismiss(delay: Long) {
        Logger.log("showAutoDismiss delay:{}", delay)
        show()
        AppTools.getMainHandler().postDelayed({
            dismissIfShowing(this@CommonMessageDialog)
        }, delay)
    }

    fun setDimmed(show: Boolean) {
        dimmed = show
        setDimAmount(if (dimmed) 0.5f else 0.0f)
    }

    override fun onClick(v: View?) {
        Logger.log("onClick:{} cancelable:{}", v, cancelable2)
        // When not cancelable, every tap is ignored, including the close button.
        if (!cancelable2) {
            return;
        }
        if (v?.id == ViewIds.close) {
            dismiss()
        }
    }

    companion object {
        // Only dismiss while the owning activity is still alive.
        @JvmStatic
        fun dismissIfShowing(dialog: CommonMessageDialog) {
            Logger.log("showAutoDismiss isShowing:{} isFinishing:{}", dialog.isShowing, dialog.ownerActivity?.isFinishing)
            // With no owner activity set, the dialog is left showing.
            if (dialog.isShowing && dialog.ownerActivity != null && !dialog.ownerActivity!!.isFinishing) {
                dialog.dismiss()
            }
        }
    }

}
