/*
 * Shows the first screen of a weight calibration flow and passes the device id and type on to step
 * 2. onCreate reads the intent extras, fills the weight card and wires the two buttons.
 * updateWeightCardUi picks a calibrated-weight view or a default view from the grain value. Only
 * the default view shows the instruction text with its highlight, built by setColoredShuomingText.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWeightCalibration1Binding
import unnamed.NumberFormatUtils
import unnamed.ResourceIds
import unnamed.StringRes2
import unnamed.StringUtils2

class WeightCalibrationSettingStep1Activity : BaseCompatActivity() {

    private lateinit var binding: ActivityWeightCalibration1Binding
    private var deviceId: Long = 0
    private var deviceType: String? = null
    /**
     * Read from the "grainGrams" extra and 0 when absent, which selects the default branch of
     * updateWeightCardUi.
     */
    private var grainGrams: Int = 0

    override fun getTopBarTitleResourceId(): Int = StringRes2.topBarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeightCalibration1Binding.inflate(layoutInflater)
        setContentView(binding.root)

        deviceId = intent.getLongExtra("deviceId", 0)
        deviceType = intent.getStringExtra("deviceType")
        grainGrams = intent.getIntExtra("grainGrams", 0)

        updateWeightCardUi()

        binding.primaryButton.setOnClickListener {
            val intent = Intent(this, WeightCalibrationSettingStep2Activity::class.java)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("deviceType", deviceType)
            startActivity(intent)
            // Finishing right after startActivity takes this step off the back stack, so Back from
            // step 2 does not return here.
            finish()
        }
        binding.secondaryButton.setOnClickListener { finish() }
    }

    private fun updateWeightCardUi() {
        // Any positive value counts as calibrated and hides the instructions; zero or a negative
        // value shows the default card with the instructions visible.
        if (grainGrams > 0) {
            binding.textView3.text = StringUtils2.getString(StringRes2.calibratedWeightTitle)
            binding.textView4.text = formatGrainGrams(grainGrams)
            binding.contentLayout.visibility = View.GONE
        } else {
            binding.textView3.text = StringUtils2.getString(StringRes2.defaultWeightTitle)
            binding.textView4.text = "8g"
            binding.contentLayout.visibility = View.VISIBLE
            setColoredShuomingText()
        }
    }

    private fun formatGrainGrams(grainGrams: Int): String {
        // The stored value is divided by 10.0 before formatting, so 85 is formatted as 8.5, and
        // "g" is appended to the result.
        val minus = NumberFormatUtils.formatNumber(grainGrams / 10.0)
        return minus + "g"
    }

    private fun setColoredShuomingText() {
        val fullText = StringUtils2.getString(StringRes2.step1Instruction)
        val coloredText = StringUtils2.getString(StringRes2.step1InstructionHighlight)
        val spannable = SpannableString(fullText)
        // Only the first occurrence is colored; when the highlight is not found, indexOf returns
        // -1 and the whole text is shown without color.
        val startIndex = fullText.indexOf(coloredText)
        if (startIndex >= 0) {
            val endIndex = startIndex + coloredText.length
            val color = ContextCompat.getColor(this, ResourceIds.highlightColor)
            spannable.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.textView1.text = spannable
    }
}
