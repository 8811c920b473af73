/*
 * Shows the filter life of a water device passed in as a parcelable extra, and lets the user reset
 * the used days to zero through a confirmation dialog. onCreate fills the text views from the
 * entity's data and wires the click handlers. The reset goes from showResetConfirmDialog to
 * updateSetting, which posts through a lazily created DeviceCommandPresenter and closes the screen
 * in the onSuccess callback. The activity passes itself to that presenter as its CommandCallback.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.R
import com.daltanor.feature.device.databinding.ActivityFilterElementResetBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import com.daltanor.feature.device.repository.entity.WaterDeviceEntity
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import unnamed.ApiConfig
import unnamed.CommandCallback
import unnamed.CommandSource
import unnamed.ConfirmDialog2
import unnamed.ConfirmDialogListener
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository3
import unnamed.DialogActionListener
import unnamed.StringRes2
import unnamed.StringUtils

/**
 * 滤芯重置页
 *
 * 展示滤芯寿命信息并提供重置滤芯的确认入口。
 * 数据来源于饮水机设备实体，命令下发依赖 DeviceCommandPresenter。
 */
class FilterElementResetActivity : BaseCompatActivity(), CommandCallback {

    /**
     * The presenter is built on first use, so it and its repository are created only once a reset
     * is actually posted.
     */
    private val commandPresenter: DeviceCommandPresenter by lazy { createCommandPresenter() }
    lateinit var deviceInfo :WaterDeviceEntity

    companion object {
        /**
         * 创建命令 Presenter
         */
        private fun FilterElementResetActivity.createCommandPresenter(): DeviceCommandPresenter {
            return DeviceCommandPresenter(
                view = this,
                repository = DeviceRepository3(CommandSource(), DefaultDeviceControl())
            )
        }
    }
    lateinit var binding: ActivityFilterElementResetBinding



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilterElementResetBinding.inflate(layoutInflater)
        setContentView(binding.root)
         // The extra is required: if it is missing, the non-null assertion throws
         // NullPointerException and onCreate fails.
         deviceInfo = intent.getParcelableExtra<WaterDeviceEntity>("waterDeviceEntity")!!


        // 更新UI显示设备信息
        binding.fourthTextView.setText(R.string.water_filter_used_days)
        // Appending an empty string only turns the day count into text, with no unit, unlike the
        // life cycle line below.
        binding.thirdTextView.text = deviceInfo.data.filterUseDays.toString() + ""
        binding.secondTextView.text = deviceInfo.data.filterLifeCycle.toString() + StringUtils.getString(StringRes2.daysUnit)
        binding.firstTextView.text = formatFilterChangeTime(deviceInfo.data.filterChangeTime)
        onClickView()

    }

    /**
     * 格式化滤芯更换时间文本
     *
     * 兼容不同时间格式，异常时返回占位。
     */
    private fun formatFilterChangeTime(filterChangeTime: String?): String {
        // Null, empty or all-whitespace input returns the placeholder before any parsing.
        val cleanTime = filterChangeTime?.trim()
        if (cleanTime.isNullOrEmpty()) {
            return "--"
        }

        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

        return try {
            // A full timestamp is tried first and reduced to its date part, so a value with hours,
            // minutes and seconds shows only the date.
            val dateTime = LocalDateTime.parse(cleanTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
            dateTime.format(formatter)
        } catch (e: Exception) {
            // This falls back to a bare date in the same pattern. If that also fails, the
            // placeholder is returned instead of throwing.
            try {
                val date = LocalDate.parse(cleanTime, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                date.format(formatter)
            } catch (e2: Exception) {
                "--"
            }
        }
    }

    /**
     * 绑定视图点击事件
     */
    private fun onClickView() {
        binding.secondButton.setOnClickListener {view->
            showResetConfirmDialog(view)
        }
        binding.thirdRelativeLayout.setOnClickListener { v ->
            closeOnClick(v)
        }
        binding.secondImageView.setOnClickListener { v ->
            hideTipView(v)
        }
    }

    /**
     * 隐藏提示视图
     */
    private fun FilterElementResetActivity.hideTipView(v: View) {
        // This hides the tapped icon itself and changes no other view.
        binding.secondImageView.visibility = View.GONE
    }

    /**
     * 显示重置确认对话框
     *
     * 确认后才触发重置命令。
     */
    private fun FilterElementResetActivity.showResetConfirmDialog(view: View) {
        val builder = ConfirmDialog2(this)
        builder.setMessage(StringUtils.getString(StringRes2.resetFilterConfirm))
        val cancelListener = object : DialogActionListener {
            override fun onCancelClick(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onCancelDismiss(dialog: Dialog) {
            }
        }

        val positiveListener = object : ConfirmDialogListener {
            override fun onConfirmClick(dialog: Dialog) {
                dialog.dismiss()

            }

            // The reset request with filterUseDays 0 is sent from this dismiss callback, not from
            // onConfirmClick, which only dismisses the dialog.
            override fun onConfirmDismiss(dialog: Dialog) {
                updateSetting(deviceInfo.data.deviceId, 0)

            }
        }
        builder.setCancelListener(cancelListener)
        builder.setConfirmListener(positiveListener)
        builder.show()
    }

    /**
     * 下发滤芯使用天数设置，成功后关闭页面
     */
    fun updateSetting(deviceId: Long, filterUseDays: Long) {
        // Both values go into the map as Long. The page closes through onSuccess once the
        // presenter reports success.
        val url = ApiConfig.baseUrl() + "/ownerApp/ownerApp-deviceWater/updateSetting"
        val params = mapOf("deviceId" to deviceId, "filterUseDays" to filterUseDays)
        commandPresenter.postCommand(
            url = url,
            data = params,
            successMessage = StringUtils.getString(StringRes2.updateSettingMessage),
            onSuccess = { finish() }
        )
    }

    /**
     * 关闭页面
     */
    private fun closeOnClick(v: View) {
        finish()
    }
}
