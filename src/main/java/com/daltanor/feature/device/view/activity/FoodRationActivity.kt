/*
 * Lets the user switch a feeder's food intake setting and pick the food bowl weight. Each change
 * is sent to the server at once, and the UI is rolled back if it fails. Both paths end in
 * updateDeviceSettings, which adds deviceId, sends every value as a string and shows a blocking
 * loader. The response or failure handler hides the loader and then reports a Boolean to the
 * caller's callback. The weight dialog hands its result to BowlWeightConfirmListener, which uses
 * the public foodBowlWeight, renderFoodBowlWeight and updateDeviceSettings of this activity.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.gson.JsonParser
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityFoodrationBinding
import unnamed.ApiConfig
import unnamed.DeviceFeederCountDialog
import unnamed.DeviceRepository
import unnamed.StringRes2
import unnamed.StringUtils
import unnamed.ToastHelper

/**
 * 喂食基础配置页
 *
 * 展示喂食器基础开关与碗重设置，修改后同步更新设备配置，失败时恢复原值。
 * 错误处理统一 Toast/返回状态。
 */
class FoodRationActivity : BaseCompatActivity() {

    lateinit var binding: ActivityFoodrationBinding
    private var foodIntake = 0
    /**
     * This is the value sent as foodBowlWeight. renderFoodBowlWeight shows it divided by ten, and
     * shows 0 as 100g.
     */
    var foodBowlWeight = 0
    var deviceId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFoodrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        deviceId = intent.getLongExtra("deviceId", 0L)
        // A missing extra defaults to 0, so the page closes with a toast before any listener is
        // set.
        if (deviceId <= 0L) {
            Toast.makeText(this, StringUtils.getString(StringRes2.invalidDeviceId), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        foodIntake = intent.getIntExtra("foodIntake", 0)
        foodBowlWeight = intent.getIntExtra("foodBowlWeight", 0)

        updateUi()
        setupClickListeners()
    }

    private fun updateUi() {
        binding.checkBox.isChecked = foodIntake == 1
        renderFoodBowlWeight()
    }

    /**
     * 绑定点击事件
     */
    private fun setupClickListeners() {
        // 回滚开关状态时置为 true，避免再次触发更新
        var changeGuard = false
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (changeGuard) {
                return@setOnCheckedChangeListener
            }
            val newVal = if (isChecked) 1 else 0
            // An update is skipped when the box already matches the stored value, so re-applying
            // the same state sends nothing.
            if (newVal == foodIntake) {
                return@setOnCheckedChangeListener
            }
            val previous = foodIntake
            // foodIntake changes before the request so the field matches the box while waiting,
            // and previous keeps the value to restore on failure.
            foodIntake = newVal
            updateDeviceSettings(deviceId, mapOf("foodIntake" to newVal)) { success ->
                if (!success) {
                    runOnUiThread {
                        changeGuard = true
                        binding.checkBox.isChecked = previous == 1
                        changeGuard = false
                        foodIntake = previous
                    }
                }
            }
        }

        binding.secondRelativeLayout.setOnClickListener { view ->
            showFoodBowlWeightDialog(view)
        }

        binding.firstRelativeLayout.setOnClickListener { view ->
            closeOnClick(view)
        }
    }

    /**
     * 更新设备配置
     */
    fun updateDeviceSettings(
        deviceId: Long,
        params: Map<String, Any>,
        onComplete: ((Boolean) -> Unit)? = null
    ) {
        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/updateSetting"
        val body = params.toMutableMap()
        // This is set after copying params, so deviceId comes from the argument even if params
        // already holds that key.
        body["deviceId"] = deviceId

        // Every value, including the Long deviceId, is sent as its toString form, so 1 becomes
        // "1".
        val stringParams = body.mapValues { it.value.toString() }

        // The loader stays up until handleUpdateSettingsResponse or handleUpdateSettingsFailure
        // hides it, and each one hides it before anything else.
        showBlockLoading()
        DeviceRepository.postMap(
            this,
            url,
            stringParams,
            { response -> handleUpdateSettingsResponse(this, onComplete, response) },
            { error -> handleUpdateSettingsFailure(this, onComplete, error) }
        )
    }

    /**
     * 处理配置更新响应
     */
    private fun handleUpdateSettingsResponse(
        activity: FoodRationActivity,
        onComplete: ((Boolean) -> Unit)?,
        response: String
    ) {
        activity.hideBlockLoading()
        try {
            val json = JsonParser.parseString(response).asJsonObject
            // Only code 200 counts as success. Any other code shows msg, or a fallback text if msg
            // is absent, and reports false.
            if (json.get("code").asInt == 200) {
                Toast.makeText(activity, StringUtils.getString(StringRes2.settingSaved), Toast.LENGTH_SHORT).show()
                onComplete?.invoke(true)
            } else {
                val message = json.get("msg")?.asString ?: StringUtils.getString(StringRes2.unknownError)
                Toast.makeText(
                    activity,
                    StringUtils.formatString(StringRes2.settingFailedFormat, message),
                    Toast.LENGTH_SHORT
                ).show()
                onComplete?.invoke(false)
            }
        } catch (e: Exception) {
            // A response that is not JSON, or one with no code field, lands here and also reports
            // false.
            e.printStackTrace()
            Toast.makeText(activity, StringUtils.getString(StringRes2.settingResponseError), Toast.LENGTH_SHORT).show()
            onComplete?.invoke(false)
        }
    }

    /**
     * 处理配置更新请求失败
     */
    private fun handleUpdateSettingsFailure(
        activity: FoodRationActivity,
        onComplete: ((Boolean) -> Unit)?,
        error: String?
    ) {
        activity.hideBlockLoading()
        ToastHelper.show(error ?: StringUtils.getString(StringRes2.requestFailed))
        onComplete?.invoke(false)
    }

    /**
     * 刷新粮碗重量显示
     */
    fun renderFoodBowlWeight(weightInHundredMilligrams: Int = foodBowlWeight) {
        // 0 is shown as 100g. Any other value is divided by ten with integer division, so 505
        // shows as 50g.
        val weightInGrams = if (weightInHundredMilligrams == 0) 100 else weightInHundredMilligrams / 10
        binding.textView.text = "${weightInGrams}g"
    }

    /**
     * 显示粮碗重量设置对话框
     */
    private fun FoodRationActivity.showFoodBowlWeightDialog(view: View) {
        val currentWeight = foodBowlWeight
        // The dialog starts at the shown gram value, so 0 preselects 100 and 500 preselects 50.
        val initialProgress = if (currentWeight == 0) 100 else currentWeight / 10

        val dialog = DeviceFeederCountDialog(this)
        dialog.setSelectedValue(initialProgress)
        // The listener keeps currentWeight so that a failed update can restore this value.
        dialog.setListener(BowlWeightConfirmListener(this, currentWeight))
        dialog.show()
    }

    /**
     * 关闭页面
     */
    private fun closeOnClick(v: View) {
        finish()
    }

}
