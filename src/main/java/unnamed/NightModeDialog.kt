package unnamed

import android.content.Context
import android.os.Bundle
import android.widget.NumberPicker
import com.daltanor.common.base.BaseDialog

/**
 * Picks the start and end time of the night quiet window; confirm passes both to the listener and
 * closes the dialog.
 */
class NightModeDialog(context: Context) : BaseDialog(context) {
    private val pickers = List(4) { i -> NumberPicker(context).apply { minValue = 0; maxValue = if (i % 2 == 0) 23 else 59 } }
    private var listener: TimeRangeListener? = null

    interface TimeRangeListener {
        fun onTimeSet(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int)
    }

    fun setTime(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) {
        listOf(startHour, startMinute, endHour, endMinute).forEachIndexed { i, v -> pickers[i].value = v }
    }

    fun setListener(listener: TimeRangeListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(pickerContent(this, pickers) {
            listener?.onTimeSet(pickers[0].value, pickers[1].value, pickers[2].value, pickers[3].value)
            dismiss()
        })
        // after the content: BaseDialog.onCreate narrows the window to it, a card over the screen
        super.onCreate(savedInstanceState)
    }
}
