package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.daltanor.common.base.BaseDialog

/**
 * Dialog with one number picker (for example the portions of a manual dispense). Confirm calls
 * onConfirmClick, and onConfirmDismiss once that closes the dialog; cancel just closes it.
 */
class NumberPickerDialog(context: Context) : BaseDialog(context) {
    private val picker = NumberPicker(context).apply { minValue = 1; maxValue = 10; value = 1 }
    private var listener: ConfirmDialogListener? = null

    fun getSelectedValue(): Int = picker.value

    fun setRange(min: Int, max: Int) {
        picker.minValue = min
        picker.maxValue = max
    }

    fun setValue(value: Int, max: Int) {
        picker.maxValue = max
        picker.value = value
    }

    fun setConfirmListener(listener: ConfirmDialogListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(pickerContent(this, listOf(picker)) {
            listener?.let { l ->
                setOnDismissListener { l.onConfirmDismiss(this) }
                l.onConfirmClick(this)
            } ?: dismiss()
        })
        // after the content: BaseDialog.onCreate narrows the window to it, a card over the screen
        super.onCreate(savedInstanceState)
    }
}

/** A row of pickers above cancel and confirm buttons; confirm runs onConfirm. */
fun pickerContent(dialog: Dialog, pickers: List<View>, onConfirm: () -> Unit): View {
    val context = dialog.context
    val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    root.setBackgroundColor(android.graphics.Color.WHITE)
    val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    pickers.forEach { row.addView(it, LinearLayout.LayoutParams(0, -2, 1f)) }
    root.addView(row)
    val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    buttons.addView(Button(context).apply {
        setText(com.daltanor.pet.R.string.framework_cancel)
        setOnClickListener { dialog.dismiss() }
    }, LinearLayout.LayoutParams(0, -2, 1f))
    buttons.addView(Button(context).apply {
        setText(com.daltanor.pet.R.string.framework_confirm)
        setOnClickListener { onConfirm() }
    }, LinearLayout.LayoutParams(0, -2, 1f))
    root.addView(buttons)
    return root
}
