/*
 * Lets the user choose a water-change interval, a supply mode and a circulation mode for one water
 * device, then posts all three together and moves on to StartWorkModeActivity. Until the primary
 * button is pressed, the choices are held in views and in two fields. The interval lives only as
 * text in textView1, circulationMode is set by the three mode rows, and waterSupplyMode is derived
 * from checkBox1 at save time. Saving sends one POST through DeviceCommandPresenter and shows a
 * progress dialog; on success it opens the work-mode screen and finishes, and on failure it only
 * hides the dialog. The secondary button opens the same screen without saving anything.
 */
package com.daltanor.feature.device.view.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.TextView

import com.contrarywind.view.WheelView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.router.Router
import com.daltanor.feature.device.databinding.ActivityWaterDeviceSettingBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter

import java.io.Serializable

import unnamed.DeviceRepository3
import unnamed.ApiConfig
import unnamed.AppResourceIds
import unnamed.AppStrings
import com.kongzue.dialogx.interfaces.OnBindView
import unnamed.CommandCallback
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository
import unnamed.ResourceIds
import unnamed.StringIds
import com.contrarywind.adapter.ArrayWheelAdapter
import unnamed.StringUtils2
import unnamed.ViewIds

/**
 * Implements CommandCallback; the showLoading and hideLoading overrides below are also called
 * directly by the save and navigation handlers.
 */
class WaterDeviceSettingActivity : BaseCompatActivity(), CommandCallback {

    // ==================== 设备信息 ====================

    private var deviceId: Long = 0
    /**
     * Set only when the routed device object is a DeviceInfoEntity; otherwise it stays null.
     */
    private var deviceInfo: DeviceInfoEntity? = null
    /**
     * onCreate assigns this before any listener is registered, so reading it from a click handler
     * does not throw.
     */
    private lateinit var model: String

    /**
     * Holds the dialog from the most recent showLoading call. hideLoading reaches it through ?.,
     * so calling hideLoading when no dialog was ever shown does nothing.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Built lazily on the first save, so the presenter and its repository are created only if
     * okhttpPost runs.
     */
    private val commandPresenter: DeviceCommandPresenter by lazy {
        DeviceCommandPresenter(this, DeviceRepository3(CommandSource(), DefaultDeviceControl()))
    }

    // ==================== 交互状态 ====================

    /** 循环模式：CONSTANT_FLOW(常时) / INDUCTION(感应) / TIMING(定时) */
    private var circulationMode: String = "CONSTANT_FLOW"

    /** 补水模式：NO_CHANGE / CHANGE */
    private var waterSupplyMode: String = "CHANGE"

    // ==================== ViewBinding ====================

    lateinit var binding: ActivityWaterDeviceSettingBinding

    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaterDeviceSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The router extracts deviceId, model and an optional Serializable device object from the
        // launching Intent.
        val nameStation = Router.Device.getNameStation(intent)
        deviceId = nameStation.deviceId
        model = if (android.text.TextUtils.isEmpty(nameStation.model)) "" else nameStation.model
        // The type check guards the cast, so a device object of another Serializable type leaves
        // deviceInfo null instead of throwing.
        if (nameStation.device is DeviceInfoEntity) {
            val device: Serializable = nameStation.device
            deviceInfo = device as DeviceInfoEntity
        } else if (deviceId != 0L) {
            android.text.TextUtils.isEmpty(model)
        }

        // ── 换水间隔选择 ──
        binding.relativeLayout5.setOnClickListener {
            // A new BottomDialog is built on every tap, so the wheel is re-seeded from textView1
            // each time the row is opened.
            val dialog = BottomDialog.build()
                .setRadius(30f)
                .setBackgroundColorRes(ResourceIds.dialogBackground)
            dialog.setCustomView(object : OnBindView<BottomDialog>(AppResourceIds.intervalDialog) {
                override fun onBind(dialog: BottomDialog, v: View) {
                    // Removes the standard title view from its parent so only the custom layout
                    // shows; the null check covers dialogs without a title view.
                    if (dialog.getDialogImpl().txtDialogTitle != null) {
                        val parent: ViewParent = dialog.getDialogImpl().txtDialogTitle.parent
                        (parent as ViewGroup).removeView(dialog.getDialogImpl().txtDialogTitle)
                    }

                    val mWheelView = v.findViewById<WheelView>(ViewIds.intervalWheel)
                    mWheelView.setCyclic(false)
                    mWheelView.setDividerColor(Color.TRANSPARENT)
                    mWheelView.setTextColorCenter(getColor(ResourceIds.wheelCenterText))
                    // 按当前显示的间隔定位滚轮
                    if (binding.textView1.text.equals(StringUtils2.getString(StringIds.intervalHalf))) {
                        mWheelView.currentItem = 0
                    } else if (binding.textView1.text.equals(StringUtils2.getString(StringIds.intervalOne))) {
                        mWheelView.currentItem = 1
                    } else if (binding.textView1.text.equals(StringUtils2.getString(StringIds.intervalOneAndHalf))) {
                        mWheelView.currentItem = 2
                    } else if (binding.textView1.text.equals(StringUtils2.getString(StringIds.intervalTwo))) {
                        mWheelView.currentItem = 3
                    }
                    // The list order must match the indices 0 to 3 chosen above from textView1. If
                    // textView1 matches none of the four localised strings, currentItem keeps the
                    // wheel's default.
                    val list: MutableList<String?> = mutableListOf()
                    list.add("0.5")
                    list.add("1")
                    list.add("1.5")
                    list.add("2")
                    mWheelView.adapter = ArrayWheelAdapter(list)

                    // This stays null until the wheel reports a selection, so confirming without
                    // scrolling leaves textView1 unchanged.
                    var selectedText: String? = null
                    mWheelView.setOnItemSelectedListener { index ->
                        println("@@@      wvSex=" + list.get(index))
                        // The scrolled value is held here and written to textView1 only on confirm;
                        // for example, index 2 shows "1.5" followed by the unit string.
                        selectedText = list.get(index) + StringUtils2.getString(StringIds.intervalUnit)
                    }

                    // 取消
                    val cancel = v.findViewById<TextView>(ViewIds.cancelButton)
                    // Cancel leaves textView1 as it was. Because the dialog is built with
                    // setCancelable(false), these two buttons are what close it.
                    cancel.setOnClickListener { dialog.dismiss() }
                    // 确定
                    val ok = v.findViewById<TextView>(ViewIds.confirmButton)
                    ok.setOnClickListener {
                        // Only a non-null selection overwrites textView1, and that text is what
                        // the save handler later parses into the interval.
                        selectedText?.let { binding.textView1.text = it }
                        dialog.dismiss()
                        println("@@@      wvSex=" + binding.textView1.text)
                    }
                }
            }).setCancelable(false).show()
        }

        // ── 循环模式选择（常时）──
        binding.relativeLayout4.setOnClickListener {
            // Each circulation row shows its own checked icon and hides the other two, using the
            // pairs imageView4/3 for constant flow, 8/7 for induction and 6/5 for timing. It then
            // records the mode for the save request.
            binding.imageView4.visibility = View.VISIBLE
            binding.imageView3.visibility = View.GONE
            binding.imageView8.visibility = View.GONE
            binding.imageView7.visibility = View.VISIBLE
            binding.imageView6.visibility = View.GONE
            binding.imageView5.visibility = View.VISIBLE
            circulationMode = "CONSTANT_FLOW"
        }

        // ── 循环模式选择（感应）──
        binding.linearLayout3.setOnClickListener {
            binding.imageView8.visibility = View.VISIBLE
            binding.imageView7.visibility = View.GONE
            binding.imageView4.visibility = View.GONE
            binding.imageView3.visibility = View.VISIBLE
            binding.imageView6.visibility = View.GONE
            binding.imageView5.visibility = View.VISIBLE
            circulationMode = "INDUCTION"
        }

        // ── 循环模式选择（定时）──
        binding.linearLayout2.setOnClickListener {
            binding.imageView6.visibility = View.VISIBLE
            binding.imageView5.visibility = View.GONE
            binding.imageView4.visibility = View.GONE
            binding.imageView3.visibility = View.VISIBLE
            binding.imageView8.visibility = View.GONE
            binding.imageView7.visibility = View.VISIBLE
            circulationMode = "TIMING"
        }

        // ── 面板收起/展开 ──
        binding.relativeLayout3.setOnClickListener {
            // relativeLayout2 is collapsed or expanded, and imageView1 and imageView2 swap to show
            // which state it is in. The early return keeps both branches from running on one tap.
            if (binding.relativeLayout2.visibility == ViewGroup.VISIBLE) {
                // 收起
                binding.relativeLayout2.visibility = ViewGroup.GONE
                binding.imageView1.visibility = ViewGroup.VISIBLE
                binding.imageView2.visibility = ViewGroup.GONE
                return@setOnClickListener
            }
            // 展开
            binding.relativeLayout2.visibility = ViewGroup.VISIBLE
            binding.imageView1.visibility = ViewGroup.GONE
            binding.imageView2.visibility = ViewGroup.VISIBLE
        }

        // ── 面板收起/展开 ──
        binding.relativeLayout10.setOnClickListener {
            // The same toggle for linearLayout4, with imageView10 and imageView11 as the indicator
            // pair.
            if (binding.linearLayout4.visibility == ViewGroup.VISIBLE) {
                // 收起
                binding.linearLayout4.visibility = ViewGroup.GONE
                binding.imageView10.visibility = ViewGroup.VISIBLE
                binding.imageView11.visibility = ViewGroup.GONE
                return@setOnClickListener
            }
            // 展开
            binding.linearLayout4.visibility = ViewGroup.VISIBLE
            binding.imageView10.visibility = ViewGroup.GONE
            binding.imageView11.visibility = ViewGroup.VISIBLE
        }

        // ── 补水模式：开关联动 ──

        binding.checkBox1.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.checkBox2.isChecked = !isChecked
        }
        // The two boxes act as a radio pair: checking one unchecks the other. A CompoundButton
        // fires its listener only on an actual change, so setting the partner to the value it
        // already has stops the chain from looping.
        binding.checkBox2.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.checkBox1.isChecked = !isChecked
        }

        // ── 保存设置 ──
        binding.primaryButton.setOnClickListener {

            binding.textView1.text
            binding.checkBox1.isChecked
            binding.checkBox2.isChecked
            binding.imageView4.visibility
            binding.imageView8.visibility
            binding.imageView6.visibility
            println("@@@      饮水机设备ID=$deviceId")

            // Recovers the bare number by deleting the unit string; for example "1.5" followed by
            // the unit becomes "1.5". If the wheel was never confirmed, whatever text textView1
            // already holds is sent with only the unit removed.
            val waterChangeInterval = binding.textView1.text.toString().replace(StringUtils2.getString(StringIds.intervalUnit), "")
            // Supply mode is read from checkBox1 at save time and overwrites the field's "CHANGE"
            // default; an unchecked box means "CHANGE".
            if (binding.checkBox1.isChecked) {
                waterSupplyMode = "NO_CHANGE"
            } else {
                waterSupplyMode = "CHANGE"
            }
            // showLoading follows the call that sends the request; both presenter callbacks call
            // hideLoading.
            okhttpPost(deviceId, waterSupplyMode, waterChangeInterval, circulationMode)

            showLoading()
        }

        // ── 开始工作 ──
        binding.secondaryButton.setOnClickListener {
            // Opens the work-mode screen by class name with only deviceId and skips the save
            // request, then finishes this screen.
            val intent = Intent().setClassName(this, "com.daltanor.feature.device.view.activity.StartWorkModeActivity")
            intent.putExtra("deviceId", deviceId)
            startActivity(intent)
            // Dismisses any progress dialog left over from an earlier save before this screen
            // finishes.
            hideLoading()
            finish()
        }
    }

    // ==================== 持久化请求 ====================

    /**
     * POST 请求 — 保存饮水机设置，成功后进入工作模式页。
     */
    private fun okhttpPost(deviceId: Long, waterSupplyMode: String, waterChangeInterval: String, circulationMode: String) {
        // All four values go into one map, with deviceId kept as a Long and the other three as
        // strings.
        val url = ApiConfig.baseUrl() + "/ownerApp/ownerApp-deviceWater/updateSetting"
        val params = mapOf(
            "deviceId" to deviceId,
            "waterSupplyMode" to waterSupplyMode,
            "waterChangeInterval" to waterChangeInterval,
            "circulationMode" to circulationMode,
        )
        // On success the screen opens StartWorkModeActivity with deviceId and finishes. On failure
        // it only hides the progress dialog, so the user stays on this screen with their choices
        // intact.
        commandPresenter.postCommand(
            url = url,
            data = params,
            onSuccess = {
                val intent = Intent().setClassName(this, "com.daltanor.feature.device.view.activity.StartWorkModeActivity")
                intent.putExtra("deviceId", deviceId)
                startActivity(intent)
                hideLoading()
                finish()
            },
            onFailed = { hideLoading() },
        )
    }

    // ==================== Loading ====================

    override fun showLoading() {
        // Each call creates a new indeterminate, non-cancelable ProgressDialog and overwrites the
        // field, so only the latest one can be dismissed by hideLoading.
        progressDialog = ProgressDialog.show(
            this,
            StringUtils2.getString(StringIds.loadingTitle),
            StringUtils2.getString(StringIds.loadingMessage),
            true,
            false,
        )
    }

    override fun hideLoading() {
        progressDialog?.dismiss()
    }
}
