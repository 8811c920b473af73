/*
 * Shows the second calibration step. onCreate reads the device id and type, makes the primary
 * button open step 3 with the same extras and close this screen, and makes the secondary button
 * just close it. It then sets the instruction text with its highlighted part colored.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWeightCalibration2Binding
import unnamed.ResourceIds
import unnamed.StringRes2
import unnamed.StringUtils2

class WeightCalibrationSettingStep2Activity : BaseCompatActivity() {

    lateinit var binding: ActivityWeightCalibration2Binding
    private var deviceId: Long = 0
    private var deviceType: String? = null

    override fun getTopBarTitleResourceId(): Int = StringRes2.topBarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeightCalibration2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        deviceId = intent.getLongExtra("deviceId", 0)
        deviceType = intent.getStringExtra("deviceType")

        binding.primaryButton.setOnClickListener {
            val intent = Intent(this, WeightCalibrationSettingStep3Activity::class.java)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("deviceType", deviceType)
            startActivity(intent)
            // Closing this screen after opening step 3 keeps finished steps off the back stack.
            finish()
        }
        binding.secondaryButton.setOnClickListener { finish() }

        setColoredShuomingText()
    }


    private fun setColoredShuomingText() {
        val fullText = StringUtils2.getString(StringRes2.step2Instruction)
        val coloredText = StringUtils2.getString(StringRes2.step2InstructionHighlight)
        val spannable = SpannableString(fullText)
        // indexOf finds only the first match; -1 leaves the text uncolored, and otherwise the span
        // covers exactly the highlight's length.
        val startIndex = fullText.indexOf(coloredText)
        if (startIndex >= 0) {
            val endIndex = startIndex + coloredText.length
            val color = ContextCompat.getColor(this, ResourceIds.highlightColor)
            spannable.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.textView1.text = spannable
    }
}
