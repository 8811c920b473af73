package unnamed

import android.app.Dialog
import android.content.Context
import com.daltanor.feature.device.R

/** The explanation of the video feeder's 鲜食模式 (a tap on its question mark on the plan list). */
class FoodModeContentDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_food_mode_content)
        setCanceledOnTouchOutside(true)
    }
}
