/*
 * Shows the fifth guide page, where the scale is calibrated and the result is shown. The
 * recalibrate button switches the layouts to a waiting state and posts a calibration command with
 * value 1 behind a blocking loader. A 200 response reveals and starts countdownView; its tick
 * callback writes the count into the centre text, and its finish callback switches to the success
 * layout and requests the device details. The details request reads grainGrams, divides it by ten
 * and fills the result text and a highlighted hint. A failed calibration shows the failure layout,
 * a failed details load finishes the page, and two buttons lead to the naming page.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWeightCalibration5Binding
import com.daltanor.feature.device.event.DeviceDetailInfo
import unnamed.ApiConfig
import unnamed.BooleanCallback
import unnamed.DeviceRepository
import unnamed.VoidAction
import unnamed.ResourceIds
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

/**
 * 称重校准引导页 5（校准）
 *
 * 包含校准进度、校准结果展示和底部按钮
 */
class WeightCalibrationGuideStep5Activity : BaseCompatActivity() {

    /**
     * Inflated at the start of onCreate; onDestroy also reads it to reset the countdown view.
     */
    lateinit var binding: ActivityWeightCalibration5Binding

    private var deviceId: Long = 0L
    private var deviceType: String? = null

    override fun getTopBarTitleResourceId(): Int = StringRes2.weightCalibrationTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWeightCalibration5Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取设备ID和设备类型
        deviceId = intent.getLongExtra("deviceId", 0L)
        // Absent extras give 0L and null; deviceId is also sent in the calibration body and the
        // details query.
        deviceType = intent.getStringExtra("deviceType")

        binding.firstButton.setOnClickListener { goBindNameAfterDone() }
        // This is the only call site of caliBration, and countdownView is started only from its
        // 200 response, so the countdown and the details request both depend on a recalibration.
        binding.secondButton.setOnClickListener { onRecalibrateClick() }

        // 倒计时进度每 tick 回调
        binding.countdownView.onTickListener = BooleanCallback { tickCount -> showTickCount(tickCount as Int) }

        // 倒计时结束回调
        binding.countdownView.onFinishListener = VoidAction { onCountdownFinished() }

        // 完成按钮
        binding.fourthButton.setOnClickListener { goToDeviceBindName() }

        // 设置到料量文本颜色
        setColoredDaoLiangText()
    }

    /**
     * 跳转到设备绑定页面（名称页）
     */
    private fun goToDeviceBindName() {
        // Same target and extras as goBindNameAfterDone; the fourth button uses this one and the
        // first button the other.
        val intent = Intent(this.activity, DeviceBindNameActivity::class.java).apply {
            putExtra("deviceId", deviceId)
            putExtra("deviceType", deviceType)
        }
        startActivity(intent)
        finish()
    }

    /**
     * 显示校准失败状态
     */
    fun visFailure() {
        // In the failure state, secondButton, textView2, textView3 and layout2 are visible, while
        // thirdButton, fourthButton, textView4, textView5, countdownView, layout1 and layout3 are
        // hidden. It is called from both the non-200 branch and the exception branch of the
        // calibration response, and from a request failure.
        binding.secondButton.visibility = View.VISIBLE
        binding.thirdButton.visibility = View.GONE
        binding.fourthButton.visibility = View.GONE
        binding.textView2.visibility = View.VISIBLE
        binding.textView3.visibility = View.VISIBLE
        binding.textView4.visibility = View.GONE
        binding.textView5.visibility = View.GONE
        binding.layout2.visibility = View.VISIBLE
        binding.countdownView.visibility = View.GONE
        binding.layout3.visibility=View.GONE
        binding.layout1.visibility =View.GONE
    }

    /**
     * 跳转到设备绑定页面（名称页）
     */
    private fun goBindNameAfterDone() {

        val intent: Intent = Intent(this, DeviceBindNameActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceType", deviceType)
        startActivity(intent)
        finish()

    }

    /**
     * 进度每 tick：显示当前秒数
     */
    private fun showTickCount(tickCount: Int) {
        // The listener in onCreate casts each tick value to Int before this call, so a non-Int
        // value would throw ClassCastException there; this method only writes the number.
        binding.textView1.text = tickCount.toString()
    }

    /**
     * 倒计时结束：显示结果信息与按钮状态
     */
    private fun onCountdownFinished() {
        // 隐藏中间进度
        binding.layout1.visibility = View.GONE
        // 隐藏进度动画
        binding.countdownView.visibility=View.GONE
        //更新料量数据
        fetchDeviceInfo()
        // 底部按钮显示：
        binding.secondButton.visibility = View.GONE
        // Besides the progress views, the finish path hides both the recalibrate and waiting
        // buttons, leaving only fourthButton to leave the page.
        binding.thirdButton.visibility = View.GONE
        // 显示完成按钮
        binding.fourthButton.visibility = View.VISIBLE
        // 隐藏失败提示文字
        binding.textView2.visibility = View.GONE
        binding.textView3.visibility = View.GONE
        binding.textView4.visibility = View.GONE
        // 显示校准成功
        binding.textView5.visibility = View.VISIBLE
        // This is the success counterpart of visFailure: layout2 is hidden, layout3 and textView5
        // are shown, and all three failure and waiting texts stay hidden.
        binding.layout2.visibility = View.GONE
        binding.layout3.visibility=View.VISIBLE
    }

    /**
     * 点击重新校准：重置UI并调用校准接口
     */
    private fun onRecalibrateClick() {
        // 隐藏重新校准按钮
        binding.secondButton.visibility = View.GONE
        // thirdButton and textView4 appear only in this waiting state. layout2 stays visible until
        // a 200 response makes it INVISIBLE.
        binding.thirdButton.visibility = View.VISIBLE
        // 完成按钮隐藏
        binding.fourthButton.visibility = View.GONE
        // 隐藏提示文字
        binding.textView2.visibility = View.GONE
        binding.textView3.visibility = View.GONE
        binding.textView4.visibility = View.VISIBLE
        binding.textView5.visibility = View.GONE
        binding.layout2.visibility = View.VISIBLE
        // 隐藏进度动画与成功图标
        binding.countdownView.visibility = View.GONE
        binding.layout3.visibility=View.GONE
        // 调用校准接口（grainNum=1），成功后由回调启动进度动画
        caliBration(1)
    }

    /**
     * 设置带颜色的到料量文本
     */
    private fun setColoredDaoLiangText() {
        // Called once from onCreate; textView3 is shown only by visFailure, so this colored text
        // is seen in the failure state.
        val fullText = StringUtils2.getString(StringRes2.daoLiang)
        val highlightedText = StringUtils2.getString(StringRes2.daoLiangHighlight)

        val spannableString = SpannableString(fullText)
        val startIndex = fullText.indexOf(highlightedText)
        if (startIndex >= 0) {
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, ResourceIds.highlightColor)),
                startIndex,
                startIndex + highlightedText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Without a match, the full string still replaces textView3's text, uncolored.
        binding.textView3.text = spannableString
    }

    /**
     * 设置带颜色的说明文字：将需要高亮显示的部分改为主色
     */
    private fun setColoredShuoming4Text(grainGrams: Int?) {
        val part1 = StringUtils2.getString(StringRes2.shuoming4Prefix)
        // The gram value goes into both the full text and the highlight, so the color covers the
        // number together with the words around it.
        val grams = "${grainGrams}"
        val part2 = StringUtils2.getString(StringRes2.shuoming4Suffix)
        val part3 = StringUtils2.getString(StringRes2.shuoming4HighlightPrefix)
        val part4 = StringUtils2.getString(StringRes2.shuoming4Suffix)

        // 构建完整文本
        val fullText = part1 + grams + part2
        // 需要高亮显示的部分：从part3开始到part4结束的整个字符串
        val highlightedText = part3 + grams + part4

        // A span is added only if part3 + grams + part4 occurs inside part1 + grams + part2;
        // otherwise textView6 shows the full text without color. With grams "12", the search looks
        // for part3, then "12", then the suffix.
        val spannableString = SpannableString(fullText)
        val startIndex = fullText.indexOf(highlightedText)
        if (startIndex >= 0) {
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, ResourceIds.highlightColor)),
                startIndex,
                startIndex + highlightedText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.textView6.text = spannableString
    }

    /**
     * 调用校准接口
     */
    private fun caliBration(grainNum: Int) {
        val params = mapOf(
            "deviceId" to deviceId,
            "calibration" to grainNum
        )
        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/calibration"
        // 显示加载中弹窗
        showBlockLoading()
        // The loader shown above is hidden by each of the three outcomes: success, non-200 code
        // and exception in the response handler, or a request failure.
        DeviceRepository.postMap(
            this,
            url,
            params,
            { body: String -> onCaliBrationResponse(body) },
            { message -> onCaliBrationFailed(message) }
        )
    }

    private fun onCaliBrationResponse(response: String) {
        try {
            // Runs before parsing, so fourthButton is re-enabled whatever the response contains.
            binding.fourthButton.isEnabled = true
            println("@@@     校正出粮=$response")
            hideBlockLoading()
            val jsonObject = JsonParser.parseString(response).asJsonObject
            val code = jsonObject.get("code").asInt
            if (code == 200) {
                // 成功：启动进度动画
                Toast.makeText(this, StringUtils2.getString(StringRes2.calibrationStarted), Toast.LENGTH_SHORT)
                    .show()
                // INVISIBLE, unlike GONE, keeps layout2's space, so the layout does not shift
                // while the countdown runs.
                binding.layout2.visibility =View.INVISIBLE
                binding.countdownView.visibility = View.VISIBLE
                binding.layout1.visibility = View.VISIBLE
                binding.layout3.visibility=View.GONE
                // The arc color is set on each start, before start() is called.
                binding.countdownView.setArcColor(ContextCompat.getColor(this, ResourceIds.highlightColor))
                binding.countdownView.start()
            } else {
                // 失败：显示失败态
                visFailure()
                binding.layout1.visibility = View.GONE
            }
        } catch (e: Exception) {
            // 异常：显示失败态，并提示错误
            hideBlockLoading()
            Toast.makeText(
                this,
                StringUtils2.getString(StringRes2.dataParseFailed),
                Toast.LENGTH_SHORT
            ).show()
            // A parse error leads to the same failure state as a non-200 code, with a toast added.
            visFailure()
        }
    }

    private fun onCaliBrationFailed(message: String?) {
        // 网络/请求失败：隐藏弹窗并提示
        hideBlockLoading()
        // A null message falls back to the request-failed string before the failure state is
        // shown.
        ToastHelper.show(message ?: StringUtils2.getString(StringRes2.requestFailed))
        // 显示失败态
        visFailure()
    }

    /**
     * 请求设备详情，读取料量 grainGrams 并显示
     */
    private fun fetchDeviceInfo() {
        showBlockLoading()
        val userId = AccountManager.getUid()
        // Both ids travel in the query string of a GET request; the loader shown here is hidden by
        // both callbacks.
        val url = ApiConfig.baseUrl() + "/ownerApp/owner-device/selectDeviceById?userId=$userId&deviceId=$deviceId"
        DeviceRepository.getJson(
            this,
            url,
            { body: String -> onDeviceInfoLoaded(body) },
            { error -> onDeviceInfoFailed(error) }
        )
    }

    private fun onDeviceInfoLoaded(body: String) {
        hideBlockLoading()
        try {
            val jsonObject = JsonParser.parseString(body).asJsonObject
            val code = jsonObject.get("code").asInt
            if (code == 200) {
                val dataObj = jsonObject.getAsJsonObject("data")
                // Gson maps the data object onto DeviceDetailInfo; a null grainGrams is kept as
                // null by the safe call below.
                val deviceInfo = Gson().fromJson(dataObj, DeviceDetailInfo::class.java)
                // 料量除以 10 后显示
                var grainNum:Int ?= deviceInfo.grainGrams
                // Integer division truncates: a stored 127 shows as 12g, and 9 shows as 0g.
                grainNum = grainNum?.div(10)
                binding.textView8.text = "${grainNum}g"
                // 设置带颜色的提示文本
                setColoredShuoming4Text(grainNum)
            } else {
                Toast.makeText(
                    this,
                    StringUtils2.getString(StringRes2.deviceInfoLoadFailed),
                    Toast.LENGTH_SHORT
                ).show()
                // A non-200 code, a parse error or a request failure closes this page instead of
                // showing the failure layout.
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this,
                StringUtils2.getString(StringRes2.dataParseFailed),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
    }

    private fun onDeviceInfoFailed(error: String?) {
        hideBlockLoading()
        Toast.makeText(this, StringUtils2.getString(StringRes2.requestFailed), Toast.LENGTH_SHORT).show()
        // The error argument is ignored; the toast always uses the generic request-failed string.
        finish()
    }

    override fun onDestroy() {
        // binding is always assigned here, because onCreate inflates it before anything else.
        super.onDestroy()
        // 停止进度动画
        binding.countdownView.reset()
    }
}
