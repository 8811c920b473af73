/*
 * Dialog that shows a given view, or a layout inflated from a resource id, as its whole content.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.daltanor.common.base.BaseDialog

/**
 * Shows a given view, or a layout, as a dialog.
 */
class CustomViewDialog(context: Context, private val view: View) : BaseDialog(context) {

    /**
     * Inflated with a null root, so layout parameters on the layout's root element are not
     * applied.
     */
    constructor(context: Context, layoutRes: Int) : this(context, LayoutInflater.from(context).inflate(layoutRes, null))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is set after BaseDialog's own onCreate has run.
        setContentView(view)
    }
}
