package unnamed

import android.content.Context
import android.os.Bundle
import android.widget.NumberPicker
import com.daltanor.common.base.BaseDialog

/**
 * Picks an hour and a minute; confirm passes them to the listener and closes the dialog.
 */
class TimePickerDialog(context: Context) : BaseDialog(context) {
    private val hourPicker = NumberPicker(context).apply { minValue = 0; maxValue = 23 }
    private val minutePicker = NumberPicker(context).apply { minValue = 0; maxValue = 59 }
    private var listener: Listener? = null

    interface Listener {
        fun onTimeSet(hourOfDay: Int, minute: Int)
    }

    fun setTime(hour: Int, minute: Int) {
        hourPicker.value = hour
        minutePicker.value = minute
    }

    fun setOnTimeSetListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(pickerContent(this, listOf(hourPicker, minutePicker)) {
            listener?.onTimeSet(hourPicker.value, minutePicker.value)
            dismiss()
        })
        // after the content: BaseDialog.onCreate narrows the window to it, a card over the screen
        super.onCreate(savedInstanceState)
    }
}
