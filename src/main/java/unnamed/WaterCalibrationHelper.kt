package unnamed

import android.app.Activity
import android.content.Intent
import com.daltanor.feature.device.view.activity.WaterGuideActivity1

/**
 * The fountain's water-level calibration state (the device's `waterCalibration`: 0 = not
 * calibrated yet, -1 = not reported). Calibrating is done through the fountain's setup guide.
 */
object WaterCalibrationHelper {
    @JvmStatic
    fun needsCalibration(waterCalibration: Int): Boolean = waterCalibration == 0

    @JvmStatic
    fun openCalibration(activity: Activity) {
        activity.startActivity(Intent(activity, WaterGuideActivity1::class.java))
    }
}
