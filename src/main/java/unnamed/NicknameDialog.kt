package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextWatcher
import android.widget.Button
import android.widget.LinearLayout
import com.daltanor.common.base.BaseDialog
import com.daltanor.common.widget.CleanableEditText

/**
 * Edits the nickname. Confirm hands the dialog and the edit box to the listener, which checks the
 * text and closes the dialog itself when the name is accepted.
 */
class NicknameDialog(context: Context) : BaseDialog(context) {
    private val editText = CleanableEditText(context)
    private val confirmButton = Button(context)
    private var listener: ((Dialog?, CleanableEditText?) -> Unit)? = null

    fun getEditText(): CleanableEditText = editText

    fun getConfirmButton(): Button = confirmButton

    fun setText(text: String?) = editText.setText(text)

    fun setNickname(nickname: String?) = setText(nickname)

    fun setHint(resId: Int) = editText.setHint(resId)

    fun addTextWatcher(watcher: TextWatcher) = editText.addTextChangedListener(watcher)

    fun setConfirmListener(listener: (Dialog?, CleanableEditText?) -> Unit) {
        this.listener = listener
    }

    fun setOnConfirmListener(listener: (Dialog?, CleanableEditText?) -> Unit) = setConfirmListener(listener)

    override fun onCreate(savedInstanceState: Bundle?) {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.setBackgroundColor(android.graphics.Color.WHITE)
        root.addView(editText)
        val buttons = LinearLayout(context)
        buttons.addView(Button(context).apply {
            setText(StringRes.BUTTON_CANCEL)
            setOnClickListener { dismiss() }
        }, LinearLayout.LayoutParams(0, -2, 1f))
        confirmButton.setText(com.daltanor.pet.R.string.framework_confirm)
        confirmButton.setOnClickListener { listener?.invoke(this, editText) }
        buttons.addView(confirmButton, LinearLayout.LayoutParams(0, -2, 1f))
        root.addView(buttons)
        setContentView(root)
        // after the content: BaseDialog.onCreate narrows the window to it, a card over the screen
        super.onCreate(savedInstanceState)
    }
}
