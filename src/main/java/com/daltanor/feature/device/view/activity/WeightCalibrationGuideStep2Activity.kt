/*
 * Shows the second calibration guide page. It reads the device id and type from the launching
 * intent, colors one phrase of the explanation text, and offers two exits. The primary button
 * moves on to step 3, and the secondary button skips to the device naming page. Both exits forward
 * the same two extras and finish this page, so the back stack never returns to it.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWeightCalibration2Binding
import unnamed.ResourceIds
import unnamed.StringRes2
import unnamed.StringUtils2

/**
 * 称重校准引导页 2
 *
 * 包含说明文字和底部下一步/跳过按钮
 */
class WeightCalibrationGuideStep2Activity : BaseCompatActivity() {

    /**
     * Assigned in onCreate before any listener is wired; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityWeightCalibration2Binding

    private var deviceId: Long = 0L
    private var deviceType: String? = null

    override fun getTopBarTitleResourceId(): Int = StringRes2.weightCalibrationTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWeightCalibration2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取设备ID和设备类型
        deviceId = intent.getLongExtra("deviceId", 0L)
        // A missing deviceId extra leaves 0L and a missing deviceType leaves null; both are passed
        // on unchanged to whichever page comes next.
        deviceType = intent.getStringExtra("deviceType")

        binding.primaryButton.setOnClickListener { goToStep3() }
        binding.secondaryButton.setOnClickListener { goToDeviceBindName() }

        // 设置说明文字颜色
        setColoredShuomingText()
    }

    /**
     * 跳转到第3页
     */
    private fun goToStep3() {
        val intent = Intent(this, WeightCalibrationGuideStep3Activity::class.java).apply {
            putExtra("deviceId", deviceId)
            putExtra("deviceType", deviceType)
        }
        startActivity(intent)
        // Finishing right after the start keeps the guide's pages from piling up behind the next
        // one.
        finish()
    }

    /**
     * 跳转到设备绑定页面（名称页）
     */
    private fun goToDeviceBindName() {
        val intent = Intent(this, DeviceBindNameActivity::class.java).apply {
            putExtra("deviceId", deviceId)
            putExtra("deviceType", deviceType)
        }
        startActivity(intent)
        finish()
    }

    /**
     * 设置带颜色的说明文字
     */
    private fun setColoredShuomingText() {
        val fullText = StringUtils2.getString(StringRes2.step2Shuoming)
        val highlightedText = StringUtils2.getString(StringRes2.step2ShuomingHighlight)

        val spannableString = SpannableString(fullText)
        // Only the first occurrence is colored, and indexOf returns -1 when the phrase is absent,
        // which leaves the text plain. For example, full text "abcXYZ" with phrase "XYZ" gives
        // start 3 and end 6.
        val startIndex = fullText.indexOf(highlightedText)
        if (startIndex >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps characters inserted at either edge of the range from
            // taking the color.
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, ResourceIds.highlightColor)),
                startIndex,
                startIndex + highlightedText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.textView1.text = spannableString
    }
}
