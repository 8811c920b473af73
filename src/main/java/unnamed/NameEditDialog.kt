package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.daltanor.common.base.BaseDialog
import com.daltanor.common.widget.CleanableEditText

/**
 * Edits a name. Confirm hands the dialog and the edit box to the listener, which checks the text
 * and closes the dialog itself when the name is accepted.
 */
class NameEditDialog(context: Context) : BaseDialog(context) {
    private val editText = CleanableEditText(context)
    private var listener: ((Dialog?, CleanableEditText) -> Unit)? = null

    fun setName(name: String?) {
        editText.setText(name)
    }

    fun setOnConfirmListener(listener: (Dialog?, CleanableEditText) -> Unit) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(pickerContent(this, listOf(editText)) { listener?.invoke(this, editText) })
        // after the content: BaseDialog.onCreate narrows the window to it, a card over the screen
        super.onCreate(savedInstanceState)
    }
}
