/*
 * A settings screen for a water device. Three tappable rows act as a radio group for the
 * circulation mode. Two checkboxes that are kept opposite each other pick the water supply mode.
 * Two wheel dialogs set the change interval and the timing minutes. The chosen interval is kept
 * only as the text of firstTextView, while the mode and the minutes live in fields. Save reads all
 * of these, posts them through DeviceCommandPresenter and shows a blocking progress dialog. On
 * success it opens StartWorkModeActivity and finishes; on failure it only hides the progress
 * dialog.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.contrarywind.view.WheelView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.widget.WheelView2
import com.daltanor.feature.device.databinding.ActivityVideoWaterBindSettingBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import unnamed.ApiConfig
import unnamed.AppResourceIds
import unnamed.CommandCallback
import unnamed.CommandMessages
import unnamed.CommandSource
import com.kongzue.dialogx.interfaces.OnBindView
import unnamed.DefaultDeviceControl
import kotlin.jvm.internal.Ref
import unnamed.DeviceRepository3
import com.contrarywind.adapter.ArrayWheelAdapter
import unnamed.ResourceIds
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils
import unnamed.StyleResourceIds

class VideoWaterBindSettingActivity : BaseCompatActivity(), CommandCallback {
    /**
     * Not private, so the nested WaterIntervalPicker can read and write firstTextView; touching it
     * before onCreate inflates it throws.
     */
    lateinit var binding: ActivityVideoWaterBindSettingBinding
    /**
     * getLongExtra falls back to 0 when the extra is absent, and that 0 is then posted and
     * forwarded as is.
     */
    private var deviceId: Long = 0
    private var deviceType: String? = null

    private var model: String? = null
    private var deviceInfo: DeviceInfoEntity? = null
    /**
     * Lazy, so the presenter is built on the first save, with this activity passed as its view
     * callback.
     */
    private val commandPresenter by lazy { createCommandPresenter(this) }

    /**
     * Sent to the server exactly as written, so each of the three row listeners must assign one of
     * these literal values.
     */
    private var circulationMode: String = "CONSTANT_FLOW" //循环模式  CONSTANT_FLOW:恒流   INDUCTION:感应   TIMING:  定时
    /**
     * Overwritten from firstCheckBox on every save, so this initial value is never what gets
     * posted.
     */
    private var waterSupplyMode: String = "NO_CHANGE" //补水模式    CHANGE:更换水箱      NO_CHANGE:自动补水
    /**
     * Kept so hideLoading can dismiss the dialog that showLoading opened.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Starts at 15 to match the timing picker's preset value, and is posted with every save
     * whatever the circulation mode.
     */
    private var timingMinutes = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoWaterBindSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        deviceId = intent.getLongExtra("deviceId", 0)
        deviceType = intent.getStringExtra("deviceType")
        // setCancelable(false) means this interval sheet closes only through its own cancel or
        // confirm buttons.
        binding.fifthRelativeLayout.setOnClickListener {
            BottomDialog.build().setRadius(30f).setBackgroundColorRes(ResourceIds.dialogBackground)
                .setCustomView(WaterIntervalPicker(this, AppResourceIds.intervalPickerDialog))
                .setCancelable(false).show()
        }

        // Each mode row owns an image pair (fourth/third, eighth/seventh, sixth/fifth) whose first
        // image marks it as selected. A click shows its own selected mark and the unselected image
        // of the other two rows, then records the mode and updates the summary label.
        binding.fourthRelativeLayout.setOnClickListener {
            binding.fourthImage.visibility = View.VISIBLE
            binding.thirdImage.visibility = View.GONE
            binding.eighthImage.visibility = View.GONE
            binding.seventhImage.visibility = View.VISIBLE
            binding.sixthImage.visibility = View.GONE
            binding.fifthImage.visibility = View.VISIBLE
            circulationMode = "CONSTANT_FLOW"
            binding.fourthTextView.text = StringUtils.getString(StringRes2.constantFlowMode)
        }

        binding.thirdLinearLayout.setOnClickListener {
            binding.eighthImage.visibility = View.VISIBLE
            binding.seventhImage.visibility = View.GONE
            binding.fourthImage.visibility = View.GONE
            binding.thirdImage.visibility = View.VISIBLE
            binding.sixthImage.visibility = View.GONE
            binding.fifthImage.visibility = View.VISIBLE
            circulationMode = "INDUCTION"
            binding.fourthTextView.text = StringUtils.getString(StringRes2.inductionMode)
        }


        // Timing also opens the minutes picker; closing that picker without confirming keeps the
        // previous timingMinutes.
        binding.secondLinearLayout.setOnClickListener {
            binding.sixthImage.visibility = View.VISIBLE
            binding.fifthImage.visibility = View.GONE
            binding.fourthImage.visibility = View.GONE
            binding.thirdImage.visibility = View.VISIBLE
            binding.eighthImage.visibility = View.GONE
            binding.seventhImage.visibility = View.VISIBLE
            circulationMode = "TIMING"
            binding.fourthTextView.text = StringUtils.getString(StringRes2.timingMode)

            showDingShiDialog()
        }


        // Expand/collapse toggle for secondRelativeLayout: firstImage shows while it is collapsed,
        // secondImage while it is expanded.
        binding.thirdRelativeLayout.setOnClickListener {
            if (binding.secondRelativeLayout.visibility == View.VISIBLE) {
                binding.secondRelativeLayout.visibility = View.GONE
                binding.firstImage.visibility = View.VISIBLE
                binding.secondImage.visibility = View.GONE
            } else {
                binding.secondRelativeLayout.visibility = View.VISIBLE
                binding.firstImage.visibility = View.GONE
                binding.secondImage.visibility = View.VISIBLE
            }
        }

        // Same toggle for fourthLinearLayout, with tenthImage for collapsed and eleventhImage for
        // expanded.
        binding.tenthRelativeLayout.setOnClickListener {
            if (binding.fourthLinearLayout.visibility == View.VISIBLE) {
                binding.fourthLinearLayout.visibility = View.GONE
                binding.tenthImage.visibility = View.VISIBLE
                binding.eleventhImage.visibility = View.GONE
            } else {
                binding.fourthLinearLayout.visibility = View.VISIBLE
                binding.tenthImage.visibility = View.GONE
                binding.eleventhImage.visibility = View.VISIBLE
            }
        }


        // The two boxes stay opposite. Checking first sets second to false, and second's listener
        // then sets first to true, which it already is, so no further change event fires and the
        // chain stops.
        binding.firstCheckBox.setOnCheckedChangeListener { cb: CompoundButton?, isChecked: Boolean ->
            onSwitchDChanged(
                cb!!, isChecked
            )
        }
        binding.secondCheckBox.setOnCheckedChangeListener { cb: CompoundButton?, isChecked: Boolean ->
            onSwitchEChanged(
                cb!!, isChecked
            )
        }

        // Only firstButton sends the settings; secondButton leaves for the work mode screen
        // without saving.
        binding.firstButton.setOnClickListener { v: View? -> onSaveClick(v!!) }
        binding.secondButton.setOnClickListener { v: View? -> openWorkMode(v!!) }


    }

    /**
     * A new dialog and a new holder are built on every call. The holder is shared by the wheel
     * listener and the confirm button so they see the same selection.
     */
    private fun showDingShiDialog(){
        val view = LayoutInflater.from(this).inflate(AppResourceIds.timingPickerDialog, null)
        val picker = view.findViewById<WheelView2>(ResourceIds2.timingWheel)
        val btnClose = view.findViewById<TextView>(ResourceIds2.cancelButton)
        val btnSend = view.findViewById<TextView>(ResourceIds2.confirmButton)

        // 数据源
        val listss: List<String> = listOf("15", "30", "45", "60", "75", "90", "105", "120")

        // 初始选中值默认 15
        val holder = Ref.ObjectRef<String?>()
        // With no scrolling, confirming parses this "15" into 15 minutes.
        holder.element = "15"
        picker.setOnSelectListener { text: String -> holder.element = text }

        val dialog = Dialog(this, StyleResourceIds.bottomDialog)
        dialog.setContentView(view)

        val window = dialog.window
        // The window can be null, so the bottom gravity, full width and zero padding are applied
        // only when it exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            // 宽度铺满，高度按内容
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 去掉默认 padding，防止内容与屏幕边距过大
            window.decorView.setPadding(0, 0, 0, 0)
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // The wheel data is loaded each time the dialog is shown, and the listener is registered
        // again so it writes into this call's holder.
        dialog.setOnShowListener { d: DialogInterface? ->
            // 每次对话框显示时重置 picker 数据
            picker.setOnSelectListener { selected: String -> holder.element = selected }

            picker.setData(listss)
        }

        btnClose.setOnClickListener { given0: View? -> dismissDialog(dialog, given0) }

        // Confirm copies the holder into timingMinutes; cancel and tapping outside both leave the
        // field unchanged.
        btnSend.setOnClickListener { v: View? -> onTimingConfirmed(holder, dialog, v) }
        dialog.show()
    }

    private fun onSwitchDChanged(view: CompoundButton, checked: Boolean) {
        binding.secondCheckBox.isChecked = !checked
    }

    private fun onSwitchEChanged(view: CompoundButton, checked: Boolean) {
        binding.firstCheckBox.isChecked = !checked
    }

    /**
     * The interval is recovered from the label by removing every occurrence of the unit string.
     * For example, a label of "1.5" plus the unit yields "1.5", which is posted as a string.
     */
    private fun onSaveClick(v: View) {
        val deviceName=binding.firstTextView.text
        var zidong=binding.firstCheckBox.isChecked
        var shoudong=binding.secondCheckBox.isChecked
        var shui=binding.fourthImage.visibility
        var san=binding.eighthImage.visibility
        var ding=binding.sixthImage.visibility
        System.out.println("@@@      饮水机设备ID="+deviceId)
        val jiangeTime=deviceName.toString().replace(StringUtils.getString(StringRes2.intervalUnit),"")
        // A checked firstCheckBox means automatic refill (NO_CHANGE); otherwise the tank is
        // changed (CHANGE).
        if (binding.firstCheckBox.isChecked){
            waterSupplyMode = "NO_CHANGE"
        }else{
            waterSupplyMode = "CHANGE"
        }

        // The request is dispatched first, then the progress dialog is shown; either presenter
        // callback ends up calling hideLoading.
        okhttpPost(deviceId,waterSupplyMode,jiangeTime,circulationMode)
        showLoading()
    }

    /**
     * The target activity is named by a string, so renaming that class is not caught at compile
     * time. finish removes this screen from the back stack.
     */
    private fun openWorkMode(v: View) {
        val intent = Intent().setClassName(this, "com.daltanor.feature.device.view.activity.StartWorkModeActivity")
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceType", deviceType)
        startActivity(intent)
        hideLoading()
        finish()
    }


    /**
     * Same navigation as openWorkMode, but it takes the deviceId the request was posted with.
     */
    private fun openWorkModeAfterCommand(deviceId: Long) {
        val intent = Intent().setClassName(this, "com.daltanor.feature.device.view.activity.StartWorkModeActivity")
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceType", deviceType)
        startActivity(intent)
        hideLoading()
        finish()
    }

    /**
     * The map keys are the server's field names; the values mix a Long, Strings and the Int
     * timingMinutes.
     */
    private fun okhttpPost(deviceId:Long,waterSupplyMode:String,waterChangeInterval:String,circulationMode:String){

        val url = ApiConfig.baseUrl() + "/ownerApp/video/water/updateSetting"

        val paramsMap: Map<String, Any> = mapOf(
            "deviceId" to deviceId,
            "waterSupplyMode" to waterSupplyMode,
            "waterChangeInterval" to waterChangeInterval,
            "circulationMode" to circulationMode,
            "timingMinutes" to timingMinutes
            )

        // On failure the user stays on this screen with every choice still in place, so saving
        // again resends the same values.
        commandPresenter.postCommand(
            url = url,
            data = paramsMap,
            onSuccess = {
                openWorkModeAfterCommand(deviceId)
            },
            onFailed = {
                hideLoadingCallback()
            }
        )
    }


    /**
     * The holder only ever holds one of the numeric strings from the list, so "45", for example,
     * parses to 45.
     */
    private fun onTimingConfirmed(x: Ref.ObjectRef<String?>, dialog: Dialog, v: View?) {
        val selectedText = x.element
        val minutes = selectedText!!.toIntOrNull()!!
        timingMinutes = minutes
        dialog.dismiss()
    }

    private fun dismissDialog(dialog: Dialog, v: View?) {
        dialog.dismiss()
    }


    /**
     * Presenter messages are shown through CommandMessages with this activity as the context.
     */
    override fun showCommandMessage(message: String) {
        CommandMessages.showCommandMessage(this, message)
    }

    override fun showCommandError(message: String) {
        CommandMessages.showCommandError(this, message)
    }

    private fun hideLoadingCallback() {
        hideLoading()
    }

    /**
     * The presenter is given this activity as its callback and a repository built from a
     * CommandSource and a DefaultDeviceControl.
     */
    private fun createCommandPresenter(viewBase: VideoWaterBindSettingActivity): DeviceCommandPresenter =
        DeviceCommandPresenter(
            viewBase,
            DeviceRepository3(CommandSource(), DefaultDeviceControl())
        )


    /**
     * Indeterminate and not cancelable, so Back cannot close it; only hideLoading does.
     */
    override fun showLoading() {
        progressDialog =
            ProgressDialog.show(this, StringUtils.getString(StringRes2.loadingTitle), StringUtils.getString(StringRes2.loadingMessage), true, false)
    }

    /**
     * Guards against a call arriving before any dialog was opened.
     */
    override fun hideLoading() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Binds the custom layout of the DialogX bottom sheet. It uses the activity's firstTextView
     * both as the initial selection and as the only store for the chosen interval.
     */
    class WaterIntervalPicker(
        private val activity: VideoWaterBindSettingActivity,
        @LayoutRes layoutId: Int
    ) : OnBindView<BottomDialog>(layoutId) {
        override fun onBind(dialog: BottomDialog, v: View) {
            // Removes DialogX's built-in title view from its parent so that only the custom layout
            // shows.
            if (dialog.getDialogImpl().txtDialogTitle != null) {
                val parent = dialog.getDialogImpl().txtDialogTitle.parent as ViewGroup
                parent.removeView(dialog.getDialogImpl().txtDialogTitle)
            }

            val wvSex = v.findViewById<WheelView>(ResourceIds2.intervalWheel)
            wvSex.setCyclic(false) // 设置是否循环滚动
            wvSex.setDividerColor(Color.TRANSPARENT) // 隐藏分割线
            wvSex.setTextColorCenter(activity.getColor(ResourceIds.wheelCenterText))

            // Preselects the wheel index whose label matches the current text; the indexes 0 to 3
            // line up with "0.5", "1", "1.5" and "2" below. Text that matches none of them leaves
            // currentItem untouched.
            if (activity.binding.firstTextView.text == StringUtils.getString(StringRes2.intervalHalf)) {
                wvSex.currentItem = 0
            } else if (activity.binding.firstTextView.text == StringUtils.getString(StringRes2.intervalOne)) {
                wvSex.currentItem = 1
            } else if (activity.binding.firstTextView.text == StringUtils.getString(StringRes2.intervalOneAndHalf)) {
                wvSex.currentItem = 2
            } else if (activity.binding.firstTextView.text == StringUtils.getString(StringRes2.intervalTwo)) {
                wvSex.currentItem = 3
            }
            val list: MutableList<String> = ArrayList()
            list.add("0.5")
            list.add("1")
            list.add("1.5")
            list.add("2")
            val adapter = ArrayWheelAdapter(list)
            wvSex.setAdapter(adapter)
            // Each scroll writes the value plus the unit into the label at once, so cancelling the
            // sheet does not undo it. For example, index 2 writes "1.5" followed by the unit.
            wvSex.setOnItemSelectedListener { index: Int ->
                val message = "@@@      wvSex=" + list[index]
                println(message)
                activity.binding.firstTextView.text = list[index] + StringUtils.getString(StringRes2.intervalUnit)
            }

            v.findViewById<TextView>(ResourceIds2.cancelButton).setOnClickListener { v1 -> dismissPicker(dialog, v1) }
            v.findViewById<TextView>(ResourceIds2.confirmButton).setOnClickListener { v1 -> onIntervalConfirmed(dialog, v1) }
        }

        private fun dismissPicker(dialog: BottomDialog, v: View?) {
            dialog.dismiss()
        }

        /**
         * Confirm only closes the sheet, because the label was already updated while scrolling.
         */
        private fun onIntervalConfirmed(dialog: BottomDialog, v: View?) {
            dialog.dismiss()
            val message = "@@@      wvSex=" + activity.binding.firstTextView.text
            println(message)
        }
    }


}
