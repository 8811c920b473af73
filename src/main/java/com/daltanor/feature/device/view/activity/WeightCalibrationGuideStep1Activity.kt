/*
 * First weight calibration screen. It shows a description with one keyword tinted, then lets the
 * user either continue to WeightCalibrationGuideStep2Activity or jump to DeviceBindNameActivity.
 * Both buttons forward the deviceId and deviceType read in onCreate and close this screen. The
 * listeners are attached at the end of onCreate, after the extras are read, so a tap always uses
 * the intent's values.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWeightCalibration1Binding
import unnamed.ResourceIds
import unnamed.StringRes2
import unnamed.StringUtils2

class WeightCalibrationGuideStep1Activity : BaseCompatActivity() {
    lateinit var binding: ActivityWeightCalibration1Binding
    private var deviceId: Long = 0
    private var deviceType: String? = null

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.weightCalibrationTitle
    }

    private fun goToStep2(view: View) {
        val intent = Intent(this, WeightCalibrationGuideStep2Activity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceType", deviceType)
        startActivity(intent)
        finish()
    }

    /**
     * The second button skips the rest of the calibration guide and goes straight to naming with
     * the same two extras.
     */
    private fun goToDeviceBindName(view: View) {
        val intent = Intent(this, DeviceBindNameActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceType", deviceType)
        startActivity(intent)
        finish()
    }

    // 给TextView上说明区域关键字设置颜色
    private fun setColoredShuomingText() {
        val shuoming = StringUtils2.getString(StringRes2.weightCalibrationDescription)
        val keyword = StringUtils2.getString(StringRes2.weightCalibrationHighlight)
        val spannableString = SpannableString(shuoming)
        // Only the first occurrence of the keyword is tinted, and if the keyword does not occur,
        // indexOf returns -1 and the text stays plain. For example, the description "Place the
        // weight here" with keyword "weight" gives start 10 and end 16.
        val startIndex = shuoming.indexOf(keyword)
        if (startIndex >= 0) {
            val endIndex = startIndex + keyword.length
            val colorId = ContextCompat.getColor(this, ResourceIds.appblue)
            // The EXCLUSIVE_EXCLUSIVE flag keeps the colour from spreading to text inserted at
            // either edge of the span.
            spannableString.setSpan(
                ForegroundColorSpan(colorId),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The SpannableString is assigned even when no span was set, so the plain description
        // still appears.
        binding.textView1.text = spannableString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeightCalibration1Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // 其他 UI 初始化操作
        setColoredShuomingText()
        val intent = intent
        deviceId = intent.getLongExtra("deviceId", 0L)
        deviceType = intent.getStringExtra("deviceType")
        binding.primaryButton.setOnClickListener { goToStep2(it) }
        binding.secondaryButton.setOnClickListener { goToDeviceBindName(it) }
    }

}
