/*
 * Shows the fourth guide page, where the user starts initialization. Tapping the primary button
 * disables it, shows the progress area and posts a calibration command with value 0. A response
 * whose code is 200 starts a ten-second countdown on a main-thread handler, which switches the
 * centre digit from 2 to 1 halfway, then toasts success and opens step 5. Any other code, a parse
 * error or a request failure hides the progress, re-enables the button and shows a toast. The
 * click, the response handlers and the runnable share isCountingDown, countdownSeconds and the
 * handler, and onDestroy clears the handler queue.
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

/**
 * 称重校准引导页 4（开始初始化）
 *
 * 包含开始按钮、倒计时进度和底部跳过按钮
 */
class WeightCalibrationGuideStep4Activity : BaseCompatActivity() {

    lateinit var binding: ActivityWeightCalibration4Binding

    private var deviceId: Long = 0L
    private var deviceType: String? = null
    /**
     * True only from a 200 response until the countdown ends; onStartClick returns early while it
     * is set.
     */
    private var isCountingDown = false
    /**
     * Bound to the main looper, so the runnable may update views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Seconds left; startCountdown resets it to 10 before each run.
     */
    private var countdownSeconds = 10

    override fun getTopBarTitleResourceId(): Int = StringRes2.weightCalibrationTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWeightCalibration4Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取设备ID和设备类型
        deviceId = intent.getLongExtra("deviceId", 0L)
        deviceType = intent.getStringExtra("deviceType")

        // 初始显示数字 2
        binding.textView1.text = "2"

        binding.primaryButton.setOnClickListener { onStartClick() }
        binding.secondaryButton.setOnClickListener { goToDeviceBindName() }
    }

    /**
     * 开始初始化
     */
    private fun onStartClick() {
        // 如果正在倒计时，不允许再次点击
        if (isCountingDown) {
            // While the request is pending this flag is still false; repeat taps are blocked only
            // because the button is disabled below.
            return
        }

        // 禁用开始按钮
        binding.primaryButton.isEnabled = false

        // 显示进度
        binding.contentLayout.visibility = View.VISIBLE

        // 先调用后端接口，成功后再开始倒计时
        caliBration(0)
    }

    /**
     * 校准接口
     */
    private fun caliBration(grainNum: Int) {
        // Step 4 always sends calibration 0, from onStartClick.
        val params = mapOf(
            "deviceId" to deviceId,
            "calibration" to grainNum
        )
        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/calibration"
        // Routes the raw body to onCaliBrationResponse and an error message to
        // showCaliBrationError; every path ends in startCountdown or showErrorAndEnableButton.
        DeviceRepository.postMap(
            this,
            url,
            params,
            { body: String -> onCaliBrationResponse(body) },
            { error -> showCaliBrationError(error) }
        )
    }

    private fun onCaliBrationResponse(response: String) {
        try {
            val ter = "@@@     初始化出粮=$response"
            println(ter)
            val jsonObject = JsonParser.parseString(response).asJsonObject
            // Malformed JSON makes parseString throw, and a missing "code" field makes get return
            // null so asInt throws. Both cases land in the catch and are shown as a parse failure.
            val code = jsonObject.get("code").asInt
            if (code == 200) {
                // 接口成功，开始倒计时逻辑
                startCountdown()
            } else {
                // 接口失败，显示错误并恢复按钮
                val message = StringUtils2.getString(StringRes2.calibrationInitFailed)
                showErrorAndEnableButton(message)
            }
        } catch (e: Exception) {
            val message = StringUtils2.getString(StringRes2.dataParseFailed)
            showErrorAndEnableButton(message)
        }
    }

    private fun showCaliBrationError(message: String?) {
        // A null message falls back to the generic request-failed string.
        val errorMessage = message ?: StringUtils2.getString(StringRes2.requestFailed)
        showErrorAndEnableButton(errorMessage)
    }

    /**
     * 显示错误并恢复按钮状态
     */
    private fun showErrorAndEnableButton(message: String) {
        binding.contentLayout.visibility = View.GONE
        binding.primaryButton.isEnabled = true
        // Clearing the flag lets a later tap start the sequence again.
        isCountingDown = false
        ToastHelper.show(message)
    }

    /**
     * 启动倒计时
     */
    private fun startCountdown() {
        isCountingDown = true
        countdownSeconds = 10

        // 重置中间数字为 2
        binding.textView1.text = "2"

        // The first tick runs one second after a successful response.
        handler.postDelayed(countdownRunnable, 1000)
    }

    /**
     * 倒计时 Runnable
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            // Tracing from 10: the first tick gives 9, and the fifth gives 5 and switches the
            // digit to 1. The tenth tick gives 0 and calls finishCountdown instead of posting
            // again, about ten seconds in all.
            countdownSeconds--

            // 倒计时剩 5 秒时，将中间数字改为 1
            if (countdownSeconds == 5) {
                binding.textView1.text = "1"
            }

            if (countdownSeconds > 0) {
                handler.postDelayed(this, 1000)
            } else {
                // 倒计时结束，跳转到第5页
                finishCountdown()
            }
        }
    }

    /**
     * 倒计时结束，跳转到第5页
     */
    private fun finishCountdown() {
        // Restores the idle state before navigation, although this page finishes right after
        // opening step 5.
        isCountingDown = false

        // 隐藏进度
        binding.contentLayout.visibility = View.GONE

        // 恢复按钮状态
        binding.primaryButton.isEnabled = true

        // 显示成功提示
        Toast.makeText(this, StringUtils2.getString(StringRes2.calibrationInitSuccess), Toast.LENGTH_SHORT).show()

        // 跳转到第5页（校准界面）
        navigateToNextStep()
    }

    /**
     * 跳转到第5页（校准界面）
     */
    private fun navigateToNextStep() {
        val intent = Intent(this, WeightCalibrationGuideStep5Activity::class.java).apply {
            putExtra("deviceId", deviceId)
            putExtra("deviceType", deviceType)
        }
        startActivity(intent)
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

    override fun onDestroy() {
        // Dropping every pending callback keeps a queued tick from touching the binding or opening
        // step 5 after this page is destroyed.
        super.onDestroy()
        // 清理倒计时定时器
        handler.removeCallbacksAndMessages(null)
    }
}
