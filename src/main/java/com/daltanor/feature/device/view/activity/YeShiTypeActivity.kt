/*
 * Edits two camera settings, a main on/off switch and a choice between two modes shown as two sub
 * switches, and posts each change to one update endpoint. Initial states come from intent extras
 * and are applied before any listener is attached, so setup sends no request. On a 200 code a main
 * switch change stores the value and shows or hides the sub switch area, and a mode change sets
 * both boxes to match. On another code, a parse failure or a request error, a toast is shown and
 * the switches return to the last confirmed state, with listeners muted so the revert sends
 * nothing.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityYeshiTypeBinding
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

class YeShiTypeActivity : BaseCompatActivity() {
    lateinit var binding: ActivityYeshiTypeBinding
    private var deviceId: Long = 0
    /**
     * 1 means on; the extra defaults to 1 when absent, so the sub switch area starts visible.
     */
    private var nightSwitch: Int = 0  // 0=关闭, 1=开启
    /**
     * Holds the last mode the server confirmed, or the one from the intent;
     * revertNightVisionSwitch restores the sub switches from it.
     */
    private var nightVision: String = "fullColorMode"  // "fullColorMode" 或 "infraredMode"
    /**
     * Set while code changes checkBox1 or checkBox2, so their listeners return early instead of
     * posting another request.
     */
    private var isUpdatingSubSwitch: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityYeshiTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        deviceId = intent.getLongExtra("deviceId", 0)
        nightSwitch = intent.getIntExtra("nightSwitch", 1)
        nightVision = intent.getStringExtra("nightVision") ?: "fullColorMode"

        println("@@@         nightSwitch=$nightSwitch     nightVision=$nightVision")

        // 绑定关闭事件
        binding.relativeLayout1.setOnClickListener { finish() }

        // 初始化主开关状态
        binding.checkBox3.isChecked = (nightSwitch == 1)

        // 根据主开关状态显示/隐藏二级开关区域
        binding.linearLayout.visibility = if (nightSwitch == 1) View.VISIBLE else View.GONE

        // 根据 nightVision 初始化二级开关状态
        updateSubSwitchesByNightVision(nightVision)

        // 设置主开关监听器
        binding.checkBox3.setOnCheckedChangeListener { buttonView, isChecked ->
            onMainSwitchUserChecked(buttonView, isChecked)
        }

        // 设置二级开关监听器
        setupSubSwitchListeners()
    }

    private fun setupSubSwitchListeners() {
        // 红外模式开关 - checkBox1
        binding.checkBox1.setOnCheckedChangeListener { buttonView, isChecked ->
            onInfraredModeToggled(buttonView, isChecked)
        }

        // 全彩模式开关 - checkBox2
        binding.checkBox2.setOnCheckedChangeListener { buttonView, isChecked ->
            onFullColorModeToggled(buttonView, isChecked)
        }
    }

    /**
     * Any unknown value is shown as full color mode, so exactly one of the two boxes is checked.
     */
    private fun updateSubSwitchesByNightVision(nightVision: String) {
        when (nightVision) {
            "fullColorMode" -> {
                binding.checkBox2.isChecked = true
                binding.checkBox1.isChecked = false
            }
            "infraredMode" -> {
                binding.checkBox2.isChecked = false
                binding.checkBox1.isChecked = true
            }
            else -> {
                // 默认全彩
                binding.checkBox2.isChecked = true
                binding.checkBox1.isChecked = false
            }
        }
    }

    private fun updateNightSwitch(newSwitchValue: Int) {
        // Returns without a request or loading indicator when no positive device id was passed.
        if (deviceId <= 0) return

        val params = mutableMapOf<String, Any>()
        params["deviceId"] = deviceId
        params["nightSwitch"] = newSwitchValue

        val url = ApiConfig.baseUrl() + "/ownerApp/camera/updateSetting"
        // Each response and error path calls hideBlockLoading to pair with this.
        showBlockLoading()

        DeviceRepository.postMap(
            this,
            url,
            params,
            { response -> onMainSwitchResponse(newSwitchValue, response) },
            { error -> onMainSwitchError(newSwitchValue, error) }
        )
    }

    private fun onMainSwitchResponse(newSwitchValue: Int, response: String) {
        try {
            hideBlockLoading()
            val json = JSONObject(response)
            val code = json.getInt("code")

            if (code == 200) {
                // The field changes only on success, so otherwise it keeps the last confirmed
                // value.
                nightSwitch = newSwitchValue
                val isOn = (newSwitchValue == 1)
                binding.linearLayout.visibility = if (isOn) View.VISIBLE else View.GONE
            } else {
                // Uses the server's "msg" when present, otherwise the default message.
                val msg = json.optString("msg", StringUtils2.getString(StringRes2.defaultResponseMessage))
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                revertMainSwitch(newSwitchValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideBlockLoading()
            Toast.makeText(this, StringUtils2.getString(StringRes2.settingResponseError), Toast.LENGTH_SHORT).show()
            revertMainSwitch(newSwitchValue)
        }
    }

    private fun onMainSwitchError(newSwitchValue: Int, error: String?) {
        hideBlockLoading()
        ToastHelper.showToast(StringUtils2.getFormattedString(StringRes2.requestErrorFormat, error))
        revertMainSwitch(newSwitchValue)
    }

    private fun revertMainSwitch(failedValue: Int) {
        // The failed value is the opposite of the state to restore: a failed switch-on (1)
        // unchecks the box and hides the sub switch area.
        val isOn = (failedValue == 0)
        // Removing the listener first keeps setChecked from sending a new request; the listener
        // put back, onMainSwitchChecked, sends the same request as the first one.
        binding.checkBox3.setOnCheckedChangeListener(null)
        binding.checkBox3.isChecked = isOn
        binding.checkBox3.setOnCheckedChangeListener { buttonView, isChecked ->
            onMainSwitchChecked(buttonView, isChecked)
        }
        binding.linearLayout.visibility = if (isOn) View.VISIBLE else View.GONE
    }

    private fun updateNightVision(nightVisionMode: String) {
        if (deviceId <= 0) return

        val params = mutableMapOf<String, Any>()
        params["deviceId"] = deviceId
        params["nightVision"] = nightVisionMode

        val url = ApiConfig.baseUrl() + "/ownerApp/camera/updateSetting"
        showBlockLoading()
        println("@@@        updateNightVision  params=$params")

        DeviceRepository.postMap(
            this,
            url,
            params,
            { response -> onNightVisionResponse(nightVisionMode, response) },
            { error -> onNightVisionError(error) }
        )
    }

    private fun onNightVisionResponse(nightVisionMode: String, response: String) {
        try {
            val json = JSONObject(response)
            // Parsing happens before hideBlockLoading here, so the catch branch hides the loading
            // indicator when parsing fails or "code" is missing.
            hideBlockLoading()
            val code = json.getInt("code")

            if (code == 200) {
                nightVision = nightVisionMode
                // Both boxes change below, and without the flag each setChecked that changes a box
                // would call a toggle handler and post another update.
                isUpdatingSubSwitch = true
                when (nightVisionMode) {
                    "infraredMode" -> {
                        binding.checkBox1.isChecked = true
                        binding.checkBox2.isChecked = false
                    }
                    "fullColorMode" -> {
                        binding.checkBox1.isChecked = false
                        binding.checkBox2.isChecked = true
                    }
                }
                isUpdatingSubSwitch = false
            } else {
                val msg = json.optString("msg", StringUtils2.getString(StringRes2.defaultResponseMessage))
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                revertNightVisionSwitch()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideBlockLoading()
            Toast.makeText(this, StringUtils2.getString(StringRes2.settingResponseError), Toast.LENGTH_SHORT).show()
            revertNightVisionSwitch()
        }
    }

    private fun onNightVisionError(error: String?) {
        hideBlockLoading()
        ToastHelper.showToast(StringUtils2.getFormattedString(StringRes2.requestErrorFormat, error))
        revertNightVisionSwitch()
    }

    private fun revertNightVisionSwitch() {
        // The flag makes the reset silent, and the boxes return to the mode stored in nightVision.
        isUpdatingSubSwitch = true
        updateSubSwitchesByNightVision(nightVision)
        isUpdatingSubSwitch = false
    }

    private fun onMainSwitchChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        updateNightSwitch(if (isChecked) 1 else 0)
    }

    private fun onMainSwitchUserChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        updateNightSwitch(if (isChecked) 1 else 0)
    }

    private fun onInfraredModeToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        // Checking infrared asks for infrared and unchecking it asks for full color, so each box
        // toggles between the two modes; the other box changes only after the server confirms.
        if (isUpdatingSubSwitch) return
        if (isChecked) {
            updateNightVision("infraredMode")
        } else {
            updateNightVision("fullColorMode")
        }
    }

    private fun onFullColorModeToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        // Mirrors onInfraredModeToggled with the two modes swapped, and is muted by the same flag.
        if (isUpdatingSubSwitch) return
        if (isChecked) {
            updateNightVision("fullColorMode")
        } else {
            updateNightVision("infraredMode")
        }
    }
}
