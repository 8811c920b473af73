/*
 * Shows a device's status values and lets the user switch its child lock and night mode. Values
 * come in through newInstance as fragment arguments and are copied into fields in onCreate.
 * refreshUi turns those fields into text, colors, icons and visibility. updateDeviceState later
 * overwrites the fields and arguments, and redraws if the view exists. Toggling a switch changes
 * its icon at once, posts the new value to the server, and flips the icon back if the request is
 * refused, fails or cannot be parsed.
 */
package com.daltanor.feature.device.view.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.feature.device.databinding.FragmentDeviceInfoBinding
import com.daltanor.feature.device.view.activity.GanZaoJiRefreshActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.ColorIds
import unnamed.DensityUtils
import unnamed.DrawableIds
import unnamed.DeviceRepository
import unnamed.Resources
import unnamed.Resources2
import unnamed.StringRes2
import unnamed.StringUtils
import unnamed.ToastHelper
import unnamed.ViewUtils2

/**
 * 设备详情信息页
 */
class DeviceInfoFragment : BaseCompatFragment(), CoroutineScope by MainScope() {

    /**
     * These start at defaults but are overwritten from arguments in onCreate, where a missing key
     * reads as 0. The electricity default of 98 therefore survives only when the fragment has no
     * arguments at all.
     */
    private var bucketSurplus: Int = 0
    private var bowlSurplus: Int = 0
    private var desiccanSurplusDays: Int = 0
    private var nightNotDisturbSwitch: Int = 0
    private var childLock: Int = 0
    private var electricity: Int = 98
    private var bowlSurplusGrams: Int = 0

    /**
     * These hold what the switch icons currently show. They can differ from childLock and
     * nightNotDisturbSwitch, which keep the last received values, because a toggle changes only
     * these.
     */
    private var childLockState: Int = 0 // 童锁状态：0 或 1
    private var nightNotDisturbState: Int = 0 // 夜间免打扰状态：0 或 1

    private var batteryModel: Int = 0


    /**
     * Non-null only between createView and onDestroyView. getBinding throws outside that window,
     * while the update methods use ?. calls, so a late server response still records state without
     * touching views.
     */
    private var binding: FragmentDeviceInfoBinding? = null
    /**
     * Set only in onCreate when arguments exist, so the fragment must be created with arguments
     * before openDesiccantActivity or a toggle reads it. A Bundle without a deviceId key gives an
     * empty string.
     */
    private lateinit var deviceId: String

    companion object DeviceInfoFragmentFactory {
        /**
         * The Bundle keys written here must match the keys read in onCreate and rewritten in
         * updateDeviceState. deviceId travels as a String and is parsed to a Long only when it is
         * used.
         */
        fun newInstance(
            bucketSurplus: Int,
            bowlSurplus: Int,
            desiccanSurplusDays: Int,
            nightNotDisturbSwitch: Int,
            childLock: Int,
            batteryModel: Int,
            electricity: Int,
            bowlSurplusGrams: Int,
            deviceId: String
        ): DeviceInfoFragment {
            val fragment = DeviceInfoFragment()
            val args = Bundle()
            args.putInt("bucketSurplus", bucketSurplus)
            args.putInt("bowlSurplus", bowlSurplus)
            args.putInt("desiccanSurplusDays", desiccanSurplusDays)
            args.putInt("nightNotDisturbSwitch", nightNotDisturbSwitch)
            args.putInt("childLock", childLock)
            args.putInt("batteryModel", batteryModel)
            args.putInt("electricity", electricity)
            args.putInt("bowlSurplusGrams", bowlSurplusGrams)
            args.putString("deviceId", deviceId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            bucketSurplus = it.getInt("bucketSurplus")
            bowlSurplus = it.getInt("bowlSurplus")
            desiccanSurplusDays = it.getInt("desiccanSurplusDays")
            nightNotDisturbSwitch = it.getInt("nightNotDisturbSwitch")
            childLock = it.getInt("childLock")
            deviceId = it.getString("deviceId") ?: ""
            // The switch states start equal to the received values.
            childLockState = childLock
            nightNotDisturbState = nightNotDisturbSwitch
            batteryModel = it.getInt("batteryModel")
            electricity = it.getInt("electricity")
            bowlSurplusGrams = it.getInt("bowlSurplusGrams")
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 视图绑定
        binding = FragmentDeviceInfoBinding.inflate(layoutInflater)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshUi()
        getBinding().sixthIcon.setOnClickListener {
            toggleChildLock()
        }
        getBinding().statusText.setOnClickListener {
            openDesiccantActivity()
        }
        getBinding().secondIcon.setOnClickListener {
            openDesiccantActivity()
        }
        getBinding().titleText.setOnClickListener { showBowlSurplusDialog() }
        getBinding().firstIcon.setOnClickListener { showBowlSurplusDialog() }
        // The 12 dp margin, converted to pixels for the current density, widens the touch area of
        // the two small icons on every side.
        val radius = DensityUtils.dp2px(12f)
        ViewUtils2.expandTouchArea(getBinding().secondIcon, radius, radius, radius, radius)
        ViewUtils2.expandTouchArea(getBinding().firstIcon, radius, radius, radius, radius)
        getBinding().headerLayout.setOnClickListener { showDesiccantTipDialog() }
        getBinding().fifthIcon.setOnClickListener { toggleNightNotDisturb() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun getBinding(): FragmentDeviceInfoBinding {
        return binding!!
    }

    private fun refreshUi() {
        getBinding().hintText.text =
            StringUtils.formatString(StringRes2.desiccantSurplusDaysFormat, desiccanSurplusDays)
        // A desiccanSurplusDays value of 5 or less turns the hint warningColor, so 5 warns and 6
        // does not. Below, bucketSurplus 0 reads normal and any other value reads low. bowlSurplus
        // maps 0, 1 and 2 to empty, low and normal, and any other value to unknown.
        if (desiccanSurplusDays <= 5) {
            getBinding().hintText.setTextColor(resources.getColor(ColorIds.warningColor))
        } else {
            getBinding().hintText.setTextColor(resources.getColor(ColorIds.normalColor))
        }

        getBinding().unitText.text =
            StringUtils.getString(if (bucketSurplus == 0) StringRes2.surplusNormal else StringRes2.surplusLow)
        getBinding().subtitleText.text =
            when (bowlSurplus) {
                0 -> StringUtils.getString(StringRes2.bowlEmpty)
                1 -> StringUtils.getString(StringRes2.bowlLow)
                2 -> StringUtils.getString(StringRes2.surplusNormal)
                else -> StringUtils.getString(StringRes2.surplusUnknown)
            }
        // INVISIBLE, unlike GONE, keeps the header's space in the layout when batteryModel is not
        // 0.
        getBinding().headerLayout.setVisibility(if (batteryModel == 0) View.VISIBLE else View.INVISIBLE)
        getBinding().footerText.text = electricity.toString()
        // The icons follow the working switch states, not the raw received values.
        updateChildLockView(childLockState)
        updateNightNotDisturbView(nightNotDisturbState)
    }

    /**
     * 打开干燥剂管理页面
     */
    private fun openDesiccantActivity() {
        val intent = Intent(requireActivity(), GanZaoJiRefreshActivity::class.java)
        // toLongOrNull yields null for a non-numeric id, so the extra carries null instead of
        // throwing here.
        intent.putExtra("deviceId", deviceId.toLongOrNull())
        intent.putExtra("desiccanSurplusDays", desiccanSurplusDays)
        startActivity(intent)
    }

    /**
     * The icon and childLockState change before the request is sent, and sendChildLock reverts
     * them on any failure. For example, 0 is shown as 1, and if the server refuses, it is restored
     * to 0.
     */
    private fun toggleChildLock() {
        val newState = if (childLockState == 1) 0 else 1
        updateChildLockView(newState)
        sendChildLock(newState)
    }

    private fun toggleNightNotDisturb() {
        val newState = if (nightNotDisturbState == 1) 0 else 1
        updateNightNotDisturbView(newState)
        sendNightNotDisturb(newState)
    }

    private fun updateChildLockView(state: Int) {
        childLockState = state
        val resId =
            if (state == 1) DrawableIds.icChildLockOn else DrawableIds.icChildLockOff
        binding?.sixthIcon?.setImageResource(resId)
    }

    private fun restoreChildLockView() {
        // Flips the current state instead of storing the old one. This works because the toggle
        // has already set childLockState to the new value, so the flip returns the previous value.
        // Calling it twice would flip it back again.
        val restoredState = if (childLockState == 1) 0 else 1
        updateChildLockView(restoredState)
    }

    private fun restoreNightNotDisturbView() {
        // Same flip-back rule as restoreChildLockView, relying on toggleNightNotDisturb having
        // already stored the new state.
        val restoredState = if (nightNotDisturbState == 1) 0 else 1
        updateNightNotDisturbView(restoredState)
    }

    private fun updateNightNotDisturbView(state: Int) {
        nightNotDisturbState = state
        val resId =
            if (state == 1) DrawableIds.icNightNotDisturbOn else DrawableIds.icNightNotDisturbOff
        binding?.fifthIcon?.setImageResource(resId)
    }

    private fun sendChildLock(state: Int) {
        // A non-numeric id parses to null and becomes 0. It is then refused with the same toast as
        // a zero or negative id, and no request is sent.
        val deviceId = deviceId.toLongOrNull() ?: 0L
        if (deviceId <= 0) {
            Toast.makeText(context, StringUtils.getString(StringRes2.invalidDeviceId), Toast.LENGTH_SHORT).show()
            restoreChildLockView()
            return
        }
        val params = mutableMapOf<String, Any>(
            "deviceId" to deviceId,
            "childLock" to state
        )
        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/updateSetting"
        showLoadingDialog()
        // The loading dialog is hidden on every path: after parsing, in the catch block, or in the
        // error callback. Only code 200 keeps the new state. Any other code shows the server's
        // msg, or requestFailed when msg is absent, and reverts the icon.
        DeviceRepository.postMap(requireActivity() as AppCompatActivity, url, params, { response: String ->
            try {
                val jsonObject = JSONObject(response)
                hideLoadingDialog()
                val code = jsonObject.getInt("code")
                if (code != 200) {
                    val msg = jsonObject.optString("msg", StringUtils.getString(StringRes2.requestFailed))
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    restoreChildLockView()
                }
            } catch (e: Exception) {
                // A body that is not JSON, or that lacks an integer code, ends up here. This path
                // hides the dialog, which JSONObject may not have reached, and reverts the icon.
                e.printStackTrace()
                hideLoadingDialog()
                Toast.makeText(context, StringUtils.getString(StringRes2.responseParseError), Toast.LENGTH_SHORT).show()
                restoreChildLockView()
            }
        }, { error ->
            hideLoadingDialog()
            ToastHelper.showText(StringUtils.formatString(StringRes2.requestErrorFormat, error))
            restoreChildLockView()
        })
    }

    private fun sendNightNotDisturb(state: Int) {
        val deviceId = deviceId.toLongOrNull() ?: 0L
        if (deviceId <= 0) {
            Toast.makeText(context, StringUtils.getString(StringRes2.invalidDeviceId), Toast.LENGTH_SHORT).show()
            restoreNightNotDisturbView()
            return
        }
        // Same request and revert pattern as sendChildLock, with checkPlanTime sent as 0 alongside
        // the switch value.
        val params = mutableMapOf<String, Any>(
            "deviceId" to deviceId,
            "checkPlanTime" to 0,
            "nightNotDisturbSwitch" to state
        )
        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/nightNotDisturb"
        showLoadingDialog()
        DeviceRepository.postMap(requireActivity() as AppCompatActivity, url, params, { response: String ->
            try {
                val jsonObject = JSONObject(response)
                hideLoadingDialog()
                val code = jsonObject.getInt("code")
                if (code != 200) {
                    val msg = jsonObject.optString("msg", StringUtils.getString(StringRes2.requestFailed))
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    restoreNightNotDisturbView()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                hideLoadingDialog()
                Toast.makeText(context, StringUtils.getString(StringRes2.responseParseError), Toast.LENGTH_SHORT).show()
                restoreNightNotDisturbView()
            }
        }, { error ->
            hideLoadingDialog()
            ToastHelper.showText(StringUtils.formatString(StringRes2.requestErrorFormat, error))
            restoreNightNotDisturbView()
        })
    }

    private fun showBowlSurplusDialog() {
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(Resources.dialogBowlSurplus, null)
        // Integer division truncates; for example, 257 is shown as 25.
        dialogView.findViewById<TextView>(Resources2.tvBowlSurplusGrams)!!.text = (bowlSurplusGrams / 10).toString()

        AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()
            .show()
    }

    private fun showDesiccantTipDialog() {
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(Resources.dialogDesiccantTip, null)

        AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()
            .show()
    }

    // 更新视图数据方法
    fun updateDeviceState(
        newBucketSurplus: Int,
        newBowlSurplus: Int,
        newDesiccanSurplusDays: Int,
        newNightNotDisturbSwitch: Int,
        newChildLock: Int,
        newBatteryModel: Int,
        newElectricity: Int,
        newBowlSurplusGrams: Int
    ) {
        // Overwrites both the received values and the switch states, so a toggle still waiting for
        // its response is replaced by these values. When no view exists, only the fields and
        // arguments change, and refreshUi in onViewCreated draws them later.
        bucketSurplus = newBucketSurplus
        bowlSurplus = newBowlSurplus
        desiccanSurplusDays = newDesiccanSurplusDays
        nightNotDisturbSwitch = newNightNotDisturbSwitch
        childLock = newChildLock
        childLockState = newChildLock
        nightNotDisturbState = newNightNotDisturbSwitch
        batteryModel = newBatteryModel
        electricity = newElectricity
        bowlSurplusGrams = newBowlSurplusGrams
        
        // 同时更新arguments中的数据
        arguments?.let {
            // Writing the values back to arguments lets onCreate read the latest values, rather
            // than the ones from newInstance, if the fragment is recreated.
            it.putInt("bucketSurplus", newBucketSurplus)
            it.putInt("bowlSurplus", newBowlSurplus)
            it.putInt("desiccanSurplusDays", newDesiccanSurplusDays)
            it.putInt("nightNotDisturbSwitch", newNightNotDisturbSwitch)
            it.putInt("childLock", newChildLock)
            it.putInt("batteryModel", newBatteryModel)
            it.putInt("electricity", newElectricity)
            it.putInt("bowlSurplusGrams", newBowlSurplusGrams)
        }

        // 检查视图是否已初始化
        if (binding != null) {
            // 重新加载各个控件界面数据
            refreshUi()
        }
    }


}
