/*
 * Runs the calibration step that sends a command to the device. Pressing the primary button
 * disables it, shows the content area and posts a calibration request through DeviceRepository. A
 * response with JSON code 200 starts a countdown on a main-thread handler, which changes the shown
 * text halfway through and then re-enables the button and opens step 5. Any other code, a parse
 * failure or a request error hides the content area, re-enables the button and shows a toast.
 * onDestroy clears the handler so no pending tick runs after the screen is gone.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.google.gson.JsonParser
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWeightCalibration4Binding
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

class WeightCalibrationSettingStep4Activity : BaseCompatActivity() {

    lateinit var binding: ActivityWeightCalibration4Binding
    private var deviceId: Long = 0
    private var deviceType: String? = null
    /**
     * Bound to the main looper so countdown ticks can update views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reset to 10 by startCountdown before each run and lowered by one on every tick.
     */
    private var countdownSeconds = 10
    /**
     * Set by startCountdown and cleared when the countdown ends or an error is shown; while the
     * request is pending, the disabled button is what blocks repeat clicks.
     */
    private var isCountingDown = false

    override fun getTopBarTitleResourceId(): Int = StringRes2.topBarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeightCalibration4Binding.inflate(layoutInflater)
        setContentView(binding.root)

        deviceId = intent.getLongExtra("deviceId", 0)
        deviceType = intent.getStringExtra("deviceType")

        // 初始显示 "2"
        binding.textView1.text = "2"

        binding.primaryButton.setOnClickListener { onStartClick(it) }
        binding.secondaryButton.setOnClickListener { finish() }
    }

    private fun onStartClick(v: View) {
        // 如果正在倒计时，不重复启动
        if (isCountingDown) return

        // 禁用启动按钮并显示内容区域
        binding.primaryButton.isEnabled = false
        binding.contentLayout.visibility = View.VISIBLE

        // 执行校准
        caliBration(0)
    }

    private fun caliBration(grainNum: Int) {
        // The request map carries the device id and the given value; onStartClick passes 0.
        val params = mapOf(
            "deviceId" to deviceId,
            "calibration" to grainNum
        )
        val url = "${ApiConfig.baseUrl()}/ownerApp/sendVideoFeederCommand/calibration"

        DeviceRepository.postMap(
            this,
            url,
            params,
            { response -> onCalibrationResponse(response) },
            { error -> onCalibrationError(error) }
        )
    }

    private fun onCalibrationResponse(response: String) {
        try {
            // 调试日志
            println("@@@     初始化出粮=$response")

            // 解析JSON响应，检查code是否为200
            val jsonResponse = JsonParser.parseString(response).asJsonObject

            if (jsonResponse.get("code").asInt == 200) {
                // 成功，开始倒计时
                startCountdown()
            } else {
                val errorMessage = StringUtils2.getString(StringRes2.calibrationFailed)
                showErrorAndEnableButton(errorMessage)
            }
        } catch (e: Exception) {
            val errorMessage = StringUtils2.getString(StringRes2.calibrationResponseError)
            showErrorAndEnableButton(errorMessage)
        }
    }

    private fun onCalibrationError(error: String?) {
        // A null error text is replaced by the default request error message.
        val errorMessage = error ?: StringUtils2.getString(StringRes2.defaultRequestError)
        showErrorAndEnableButton(errorMessage)
    }

    private fun showErrorAndEnableButton(message: String) {
        binding.contentLayout.visibility = View.GONE
        binding.primaryButton.isEnabled = true
        isCountingDown = false
        ToastHelper.showToast(message)
    }

    private fun startCountdown() {
        isCountingDown = true
        countdownSeconds = 10
        binding.textView1.text = "2"
        // The first tick comes one second later, and each tick schedules the next one, so the
        // count runs 9, 8, … and reaches 0 after about ten seconds.
        handler.postDelayed(countdownRunnable, 1000)
    }

    private val countdownRunnable = object : Runnable {
        override fun run() {
            countdownSeconds--

            // 剩余5秒时显示 "1"
            if (countdownSeconds == 5) {
                binding.textView1.text = "1"
            }

            if (countdownSeconds > 0) {
                handler.postDelayed(this, 1000)
            } else {
                // 倒计时结束，显示完成消息
                finishCountdown()
            }
        }
    }

    private fun finishCountdown() {
        isCountingDown = false
        binding.contentLayout.visibility = View.GONE
        binding.primaryButton.isEnabled = true
        Toast.makeText(this, StringUtils2.getString(StringRes2.calibrationFinished), Toast.LENGTH_SHORT).show()

        // 倒计时结束后进入下一个页面
        navigateToNextStep()
    }

    private fun navigateToNextStep() {
        val intent = Intent(this, WeightCalibrationSettingStep5Activity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceType", deviceType)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, including countdownRunnable, so no tick
        // touches binding after destruction.
        handler.removeCallbacksAndMessages(null)
    }
}
