/*
 * Runs the in-progress screen of a weight-calibration flow for one device, identified by the
 * deviceId intent extra. Tapping firstImage posts a calibration command. On success a countdown
 * runs, and when it finishes the device record is fetched to read its grain weight. If that weight
 * is still too small, the record is polled on the main-thread Handler until it is large enough or
 * the attempt limit is reached. Each visible state is set by a helper that writes the visibility
 * of the same fourteen views, so exactly one state's layout is shown at a time.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWeightCalibration5Binding
import com.daltanor.feature.device.event.DeviceDetailInfo

import kotlin.math.roundToInt

import unnamed.ApiConfig
import unnamed.BooleanCallback
import unnamed.DeviceRepository
import unnamed.VoidAction
import unnamed.DrawableRes
import unnamed.ResourceIds
import unnamed.StringRes
import unnamed.StringUtils
import unnamed.ToastHelper

/**
 * 称重校准设置 - 校准中（进度）界面。
 */
class WeightCalibrationSettingStep5Activity : BaseCompatActivity() {
    companion object {
        /**
         * Delay between device-record polls. With six attempts, polling spans about 30 seconds
         * after the first fetch.
         */
        private const val GRAIN_GRAMS_POLL_INTERVAL_MS = 5000L
        /**
         * scheduleNextGrainPolling can post the poll this many times. The next time it is called,
         * it finishes the activity instead.
         */
        private const val MAX_GRAIN_GRAMS_POLL_ATTEMPTS = 6
    }

    private lateinit var binding: ActivityWeightCalibration5Binding
    /**
     * Guard flag read by scheduleNextGrainPolling. Clearing it stops any responses still in flight
     * from posting further polls.
     */
    private var isPollingGrainGrams = false
    private var grainPollingAttempts = 0
    /**
     * Bound to the main looper, so each poll and its UI updates run on the UI thread.
     */
    private val grainPollingHandler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance is kept so that removeCallbacks in stopGrainGramsPolling can
     * cancel a pending post.
     */
    private val grainPollingRunnable = Runnable { fetchDeviceInfo(isPolling = true) }
    private var deviceId = 0L
    private var deviceType: String? = null

    override fun getTopBarTitleResourceId(): Int = StringRes.weight_calibration_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWeightCalibration5Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取传递的参数
        deviceId = intent.getLongExtra("deviceId", 0L)
        deviceType = intent.getStringExtra("deviceType")

        loadProgressGif()
        binding.layout5.setOnClickListener { onCloseButtonClick(it) }
        binding.firstImage.setOnClickListener { onStartButtonClick(it) }
        // The tick value is cast to Int and shown on thirdButton, so the countdown must deliver
        // Int values.
        binding.countdownView.onTickListener = BooleanCallback { current -> showTickValue(current as Int) }
        binding.countdownView.onFinishListener = VoidAction { onCountdownFinished() }
        binding.layout4.setOnClickListener { onBackButtonClick(it) }
        setColoredDaoLiangText()
    }

    private fun loadProgressGif() {
        Glide.with(this)
            .asGif()
            .load(DrawableRes.img_doom_gif)
            .into(binding.secondImage)
    }

    private fun setColoredDaoLiangText() {
        val daoliangText = StringUtils.getString(StringRes.calibration_weight_grams_1)
        val colorText = StringUtils.getString(StringRes.calibration_weight_grams_1_weight)

        val spannable = SpannableString(daoliangText)
        // Only the first occurrence of the substring is colored. If it is not found, the plain
        // text is shown without a span.
        val startIndex = daoliangText.indexOf(colorText)
        if (startIndex >= 0) {
            val colorResId = ResourceIds.colorPrimary
            val color = ContextCompat.getColor(this, colorResId)
            spannable.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                startIndex + colorText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        binding.textView3.text = spannable
    }

    private fun onStartButtonClick(view: View) {
        // The UI switches to the submitting layout and cancels any running poll before the request
        // goes out.
        showSubmittingState()
        caliBration(1)
    }

    private fun caliBration(grainNum: Int) {
        // The calibration value is always 1 here, because onStartButtonClick is the only caller.
        val param = mapOf(
            "deviceId" to deviceId,
            "calibration" to grainNum,
        )
        val url = "${ApiConfig.baseUrl()}/ownerApp/sendVideoFeederCommand/calibration"
        showBlockLoading()
        DeviceRepository.postMap(
            this,
            url,
            param,
            { response ->
                handleCalibrationResponse(response)
            },
            { error ->
                handleCalibrationError(error)
            },
        )
    }

    private fun handleCalibrationResponse(responseData: String) {
        try {
            hideBlockLoading()
            // Malformed JSON, a missing "code" field or a non-object body all throw, which lands
            // in the catch block below.
            val jsonObject: JsonObject = JsonParser.parseString(responseData).asJsonObject
            val code = jsonObject.get("code").asInt
            // Only code 200 starts the countdown. Any other code shows the failure layout without
            // a toast.
            if (code == 200) {
                Toast.makeText(this, StringUtils.getString(StringRes.config_success), Toast.LENGTH_SHORT).show()
                showCountdownState()
            } else {
                visFailure()
            }
        } catch (e: Exception) {
            hideBlockLoading()
            Toast.makeText(this, StringUtils.getString(StringRes.request_timeout), Toast.LENGTH_SHORT).show()
            visFailure()
        }
    }

    private fun handleCalibrationError(errorMessage: String?) {
        hideBlockLoading()
        // Falls back to the ApiError string when the failure callback passes null.
        val msg = errorMessage ?: StringUtils.getString(StringRes.ApiError)
        ToastHelper.showToast(msg)
        visFailure()
    }

    /**
     * Failure layout: firstImage is visible again so the user can retry, and any active polling is
     * stopped.
     */
    fun visFailure() {
        stopGrainGramsPolling()
        binding.firstImage.visibility = View.VISIBLE
        binding.layout2.visibility = View.GONE
        binding.layout4.visibility = View.GONE
        binding.layout5.visibility = View.VISIBLE
        binding.textView2.visibility = View.VISIBLE
        binding.textView4.visibility = View.GONE
        binding.textView5.visibility = View.GONE
        binding.fourthButton.visibility = View.GONE
        binding.textView7.visibility = View.VISIBLE
        binding.textView3.visibility = View.VISIBLE
        binding.countdownView.visibility = View.GONE
        binding.textView1.visibility = View.GONE
        binding.layout3.visibility = View.GONE
        binding.layout1.visibility = View.GONE
    }

    private fun showSubmittingState() {
        stopGrainGramsPolling()
        binding.firstImage.visibility = View.GONE
        binding.layout2.visibility = View.VISIBLE
        binding.layout4.visibility = View.GONE
        binding.layout5.visibility = View.VISIBLE
        binding.textView2.visibility = View.GONE
        binding.textView4.visibility = View.GONE
        binding.textView5.visibility = View.GONE
        binding.fourthButton.visibility = View.GONE
        binding.textView7.visibility = View.GONE
        binding.textView3.visibility = View.GONE
        binding.countdownView.visibility = View.GONE
        binding.textView1.visibility = View.GONE
        binding.layout3.visibility = View.GONE
        binding.layout1.visibility = View.GONE
    }

    /**
     * Unlike the other state helpers, this one does not stop polling. It starts the countdown,
     * whose finish listener triggers the first device fetch.
     */
    private fun showCountdownState() {
        binding.firstImage.visibility = View.GONE
        binding.layout2.visibility = View.VISIBLE
        binding.layout4.visibility = View.GONE
        binding.layout5.visibility = View.VISIBLE
        binding.textView2.visibility = View.GONE
        binding.textView4.visibility = View.VISIBLE
        binding.textView5.visibility = View.GONE
        binding.fourthButton.visibility = View.GONE
        binding.textView7.visibility = View.INVISIBLE
        binding.textView3.visibility = View.GONE
        binding.countdownView.visibility = View.VISIBLE
        binding.textView1.visibility = View.VISIBLE
        binding.layout3.visibility = View.GONE
        binding.layout1.visibility = View.GONE
        binding.countdownView.setArcColor(ContextCompat.getColor(this, ResourceIds.colorPrimary))
        binding.countdownView.start()
    }

    private fun showTickValue(current: Int) {
        binding.thirdButton.text = current.toString()
    }

    private fun onCountdownFinished() {
        binding.textView1.visibility = View.GONE
        binding.countdownView.visibility = View.GONE
        fetchDeviceInfo()
    }

    /**
     * With isPolling false (the first fetch after the countdown), errors finish the activity. With
     * isPolling true, errors only schedule another attempt, and each attempt counts toward the
     * limit.
     */
    private fun fetchDeviceInfo(isPolling: Boolean = false) {
        val uid = AccountManager.getUid()
        val url = "${ApiConfig.baseUrl()}/ownerApp/owner-device/selectDeviceById?userId=$uid&deviceId=$deviceId"

        DeviceRepository.getJson(
            this,
            url,
            { responseData ->
                try {
                    val jsonObject: JsonObject = JsonParser.parseString(responseData).asJsonObject
                    val code = jsonObject.get("code").asInt
                    if (code == 200) {
                        val datalistJsonObject = jsonObject.getAsJsonObject("data")
                        val deviceInfo = Gson().fromJson(datalistJsonObject, DeviceDetailInfo::class.java)
                        val grainGrams = deviceInfo.grainGrams
                        val grainGramsInt = if (grainGrams != null) {
                            // The stored value is divided by 10 and rounded. For example, 123
                            // gives 12.3, which rounds to 12. A value of 15 gives 1.5, which
                            // rounds to 2 and counts as success. A value of 14 gives 1, which does
                            // not. A null value is treated as 0.
                            val dividedValue: Double = (grainGrams.toDouble()) / 10.0
                            dividedValue.roundToInt()
                        } else 0
                        if (grainGramsInt > 1) {
                            showSuccessState(grainGramsInt)
                        } else {
                            showWeightLoadingState()
                            // The first low reading resets the counter and starts polling. Later
                            // low readings just queue the next attempt.
                            if (!isPolling) startGrainGramsPolling() else scheduleNextGrainPolling()
                        }
                    } else {
                        // A non-200 code during polling is retried silently. Outside polling, a
                        // toast is shown and the screen closes.
                        if (isPolling) scheduleNextGrainPolling()
                        else {
                            Toast.makeText(this, StringUtils.getString(StringRes.message_center), Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Parse failures (for example, missing "data" or a body that is not JSON)
                    // follow the same retry-or-finish rule as a bad code.
                    if (isPolling) scheduleNextGrainPolling()
                    else {
                        Toast.makeText(this, StringUtils.getString(StringRes.request_timeout), Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            },
            { _ ->
                if (isPolling) scheduleNextGrainPolling()
                else {
                    Toast.makeText(this, StringUtils.getString(StringRes.ApiError), Toast.LENGTH_SHORT).show()
                    finish()
                }
            },
        )
    }

    private fun showSuccessState(grainGrams: Int) {
        // Stops polling first, so no queued runnable can replace the success layout with the
        // loading layout.
        stopGrainGramsPolling()
        // Shows the rounded weight in grams, e.g. "12g".
        binding.textView8.text = "${grainGrams}g"
        setColoredShuoming4Text(grainGrams)
        binding.firstImage.visibility = View.GONE
        binding.layout2.visibility = View.GONE
        binding.layout4.visibility = View.VISIBLE
        binding.layout5.visibility = View.VISIBLE
        binding.textView2.visibility = View.GONE
        binding.textView4.visibility = View.GONE
        binding.textView5.visibility = View.VISIBLE
        binding.fourthButton.visibility = View.GONE
        binding.textView7.visibility = View.GONE
        binding.textView3.visibility = View.GONE
        binding.countdownView.visibility = View.GONE
        binding.textView1.visibility = View.GONE
        binding.layout3.visibility = View.VISIBLE
        binding.layout1.visibility = View.GONE
    }

    /**
     * This state shows fourthButton and layout1 only. It hides even layout5, whose click handler
     * closes the screen.
     */
    private fun showWeightLoadingState() {
        binding.firstImage.visibility = View.GONE
        binding.layout2.visibility = View.GONE
        binding.layout4.visibility = View.GONE
        binding.layout5.visibility = View.GONE
        binding.textView2.visibility = View.GONE
        binding.textView4.visibility = View.GONE
        binding.textView5.visibility = View.GONE
        binding.fourthButton.visibility = View.VISIBLE
        binding.textView7.visibility = View.GONE
        binding.textView3.visibility = View.GONE
        binding.countdownView.visibility = View.GONE
        binding.textView1.visibility = View.GONE
        binding.layout3.visibility = View.GONE
        binding.layout1.visibility = View.VISIBLE
    }

    /**
     * The stop call clears any pending post before the counter is reset. This way a restart never
     * leaves two runnables queued.
     */
    private fun startGrainGramsPolling() {
        stopGrainGramsPolling()
        isPollingGrainGrams = true
        grainPollingAttempts = 0
        scheduleNextGrainPolling()
    }

    private fun scheduleNextGrainPolling() {
        // Returns without action after stopGrainGramsPolling. This is how late responses arriving
        // after success, failure or destroy are ignored.
        if (!isPollingGrainGrams) return
        if (grainPollingAttempts >= MAX_GRAIN_GRAMS_POLL_ATTEMPTS) {
            Toast.makeText(this, StringUtils.getString(StringRes.non_bind_title), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The counter goes up before posting. Starting from 0, posts happen while the counter
        // moves 1 through 6, and the seventh call finishes the activity.
        grainPollingAttempts += 1
        grainPollingHandler.postDelayed(grainPollingRunnable, GRAIN_GRAMS_POLL_INTERVAL_MS)
    }

    private fun stopGrainGramsPolling() {
        isPollingGrainGrams = false
        grainPollingHandler.removeCallbacks(grainPollingRunnable)
    }

    private fun onCloseButtonClick(view: View) { finish() }
    private fun onBackButtonClick(view: View) { finish() }

    private fun setColoredShuoming4Text(grainGrams: Int) {
        // Both the full text and the part to color are formatted with the same grain value, so the
        // substring search matches the formatted number.
        val text = StringUtils.formatString(StringRes.calibration_weight_grams_quick, grainGrams)
        val colorText = StringUtils.formatString(StringRes.calibration_weight_grams_quick_colored, grainGrams)

        val spannable = SpannableString(text)
        val startIndex = text.indexOf(colorText)
        if (startIndex >= 0) {
            val colorResId = ResourceIds.colorPrimary
            val color = ContextCompat.getColor(this, colorResId)
            spannable.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                startIndex + colorText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        binding.textView6.text = spannable
    }

    override fun onDestroy() {
        // Cancels pending polls and resets the countdown before the activity is torn down. Without
        // this, a poll or finish callback could still touch binding afterwards.
        stopGrainGramsPolling()
        binding.countdownView.reset()
        super.onDestroy()
    }
}
