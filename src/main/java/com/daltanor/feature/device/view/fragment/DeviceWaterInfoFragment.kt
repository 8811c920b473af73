/*
 * Shows a water device's status (clean water, filter days, circulation mode, waste water, child
 * lock, heating, night mode, battery and temperature) and lets the user toggle child lock, night
 * mode and heating. newInstance packs the values into arguments, and onViewCreated reads them into
 * fields, draws the screen and then calls updateViews. updateViews redraws everything from those
 * fields and sets the final enabled state and click listeners. Each toggle changes its field and
 * icon at once, posts the new value to the updateSetting endpoint, and puts the old value back
 * unless the reply JSON has code 200. updateSettings and setWaterTemperature can replace fields
 * later and post a redraw to the UI thread; the nullable binding exists only between createView
 * and onDestroyView.
 */
package com.daltanor.feature.device.view.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.feature.device.databinding.FragmentDeviceWaterInfoBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.AppResourceIds
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.CommandCallback
import unnamed.DeviceRepository
import unnamed.DeviceRepository3
import unnamed.DrawableIds
import unnamed.ResourceIds
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils
import unnamed.ToastHelper
import unnamed.WaterCalibrationHelper

class DeviceWaterInfoFragment : BaseCompatFragment(), CommandCallback {
    /**
     * Nulled in onDestroyView. Code that can run after that, such as network callbacks and
     * updateSettings, reads _binding rather than binding, because binding's !! throws a
     * NullPointerException when it is null.
     */
    private var _binding: FragmentDeviceWaterInfoBinding? = null
    private var deviceId: Long = 0L
    private var cleanWaterPercent = 0
    private var filterLifeCycle = 0
    private var filterUseDays = 0
    private var circulationMode = "CONSTANT_FLOW"
    private var wasteWaterPercent = 0
    /**
     * Flags use 0 and 1. Icons and labels treat 0 as one state and any other value as the other,
     * and these defaults of 1 match the fallbacks used when the arguments lack the key.
     */
    private var childLock = 1
    private var heating = 1
    private var nightNotDisturbSwitch = 1
    private var nightModel = 1
    private var batteryModel = 0
    private var electricity = 0
    /**
     * Null means no reading: formatTemperature prints "--", and newInstance leaves the key out of
     * the bundle.
     */
    private var waterTemperature: Double? = null
    /**
     * -1 is also the fallback when the argument is missing. The value is only ever passed to
     * WaterCalibrationHelper.needsCalibration, whose result decides the "--" text and whether the
     * calibration row is clickable.
     */
    private var waterCalibration = -1
    private val presenter by lazy { createPresenter() }

    /**
     * Throws if used before createView or after onDestroyView.
     */
    val binding get() = _binding!!

    private fun createPresenter(): DeviceCommandPresenter {
        return DeviceCommandPresenter(this, DeviceRepository3(CommandSource(), DefaultDeviceControl()))
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment machinery attaches the returned root itself.
        _binding = FragmentDeviceWaterInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keys must match newInstance. Missing ints read as 0, except child_lock,
        // night_not_disturb_switch and nightModel, which fall back to 1, and water_calibration,
        // which falls back to -1; a missing circulation_mode becomes CONSTANT_FLOW.
        requireArguments().let {
            deviceId = it.getLong("deviceId")
            cleanWaterPercent = it.getInt("clean_water_percent")
            filterLifeCycle = it.getInt("filter_life_cycle")
            filterUseDays = it.getInt("filterUseDays")
            circulationMode = it.getString("circulation_mode") ?: "CONSTANT_FLOW"
            wasteWaterPercent = it.getInt("waste_water_percent")
            childLock = it.getInt("child_lock", 1)
            heating = it.getInt("heating")
            nightNotDisturbSwitch = it.getInt("night_not_disturb_switch", 1)
            nightModel = it.getInt("nightModel", 1)
            batteryModel = it.getInt("batteryModel")
            electricity = it.getInt("electricity")
            waterCalibration = it.getInt("water_calibration", -1)
            // getDouble returns 0.0 for an absent key, so containsKey keeps "no reading" as null
            // instead of showing 0°C.
            waterTemperature = if (it.containsKey("water_temperature")) it.getDouble("water_temperature") else null
        }
        // For example, a life cycle of 180 and 200 used days gives -20, which makes the <= 0
        // branch below clear the filter row's listener.
        val useDaysUntilExpire = filterLifeCycle - filterUseDays
        val waterAnalysisOff = WaterCalibrationHelper.needsCalibration(waterCalibration)
        binding.tvCleanWaterPercent.text = if (waterAnalysisOff) "--" else "${cleanWaterPercent}%"
        binding.tvFilterUseDays.text = StringUtils.formatString(StringRes2.filterUseDaysFormat, filterUseDays)
        // Any other string, including an empty one, shows the unknown-mode label.
        val mode = when (circulationMode) {
            "CONSTANT_FLOW" -> StringUtils.getString(StringRes2.modeConstantFlow)
            "INDUCTION" -> StringUtils.getString(StringRes2.modeInduction)
            "TIMING" -> StringUtils.getString(StringRes2.modeTiming)
            else -> StringUtils.getString(StringRes2.modeUnknown)
        }
        binding.tvCirculationMode.text = mode
        // The threshold is inclusive: 79 shows the normal text and 80 the high text with the
        // warning color.
        val wasteWaterText = StringUtils.getString(if (wasteWaterPercent >= 80) StringRes2.wasteWaterHigh else StringRes2.wasteWaterNormal)
        if (wasteWaterPercent >= 80) {
            binding.tvWasteWater.setTextColor(requireActivity().getColor(ResourceIds.colorWarning))
        }
        binding.tvWasteWater.text = wasteWaterText
        if (wasteWaterPercent >= 80) {
            binding.layoutWasteWater.setOnClickListener(null)
        } else {
            binding.layoutWasteWater.isClickable = false
        }
        // Whatever branch ran above, the waste-water and filter rows end up disabled and not
        // clickable here.
        binding.layoutWasteWater.isEnabled = false
        binding.layoutWasteWater.isClickable = false
        binding.layoutFilter.isEnabled = false
        binding.layoutFilter.isClickable = false
        println("@@@          childLock=$childLock")
        val lockLabel = StringUtils.getString(if (childLock == 0) StringRes2.switchState0 else StringRes2.switchState1)
        binding.ivChildLock.setImageResource(if (childLock == 0) DrawableIds.childLock0 else DrawableIds.childLock1)
        binding.ivHeating.setImageResource(if (heating == 0) DrawableIds.heating0 else DrawableIds.heating1)
        if (useDaysUntilExpire <= 0) {
            binding.layoutFilter.setOnClickListener(null)
        }
        // Order matters: while calibration is needed the color is normal even for a low percent.
        // Values up to 5 and values below 20 both get the warning color, and 20 or more keeps the
        // layout's color until updateViews sets it.
        if (waterAnalysisOff) {
            binding.tvCleanWaterPercent.setTextColor(requireActivity().getColor(ResourceIds.colorNormal))
        } else if (cleanWaterPercent <= 5) {
            binding.tvCleanWaterPercent.setTextColor(requireActivity().getColor(ResourceIds.colorWarning))
        } else if (cleanWaterPercent < 20) {
            binding.tvCleanWaterPercent.setTextColor(requireActivity().getColor(ResourceIds.colorWarning))
        }
        val nightLabel = StringUtils.getString(if (nightModel == 0) StringRes2.switchState0 else StringRes2.switchState1)
        binding.ivNightModel.setImageResource(if (nightModel == 0) DrawableIds.nightModel0 else DrawableIds.nightModel1)
        // The battery value is hidden only when batteryModel is 0; any other value shows it.
        when (batteryModel) {
            0 -> binding.tvElectricity.visibility = View.GONE
            else -> binding.tvElectricity.visibility = View.VISIBLE
        }
        binding.tvElectricity.text = electricity.toString()
        // Redraws from the same fields and decides the final colors, enabled states and row
        // listeners, overriding what was set above. The toggle listeners are attached after it.
        updateViews()
        binding.ivChildLock.setOnClickListener { onChildLockClick(it) }
        binding.ivNightModel.setOnClickListener { onNightModelClick(it) }
        binding.ivHeating.setOnClickListener { onHeatingClick(it) }
        binding.tvElectricity.setOnClickListener { onInfoClick(it) }
    }

    /**
     * Returns at once when the view is gone. Every setter replaces rather than adds state, so
     * repeated calls are idempotent.
     */
    fun updateViews() {
        val fragmentBinding = _binding ?: return
        val mode = when (circulationMode) {
            "CONSTANT_FLOW" -> StringUtils.getString(StringRes2.modeConstantFlow)
            "INDUCTION" -> StringUtils.getString(StringRes2.modeInduction)
            "TIMING" -> StringUtils.getString(StringRes2.modeTiming)
            else -> StringUtils.getString(StringRes2.modeUnknown)
        }
        val wasteWaterText = StringUtils.getString(if (wasteWaterPercent >= 80) StringRes2.wasteWaterHigh else StringRes2.wasteWaterNormal)
        // A color is chosen in both cases so the text drops back to normal when the percent falls
        // below 80 on a later redraw.
        val wasteWaterColorRes = if (wasteWaterPercent >= 80) ResourceIds.colorWarning else ResourceIds.colorNormal
        val waterAnalysisOff = WaterCalibrationHelper.needsCalibration(waterCalibration)
        fragmentBinding.tvCleanWaterPercent.text = if (waterAnalysisOff) "--" else "${cleanWaterPercent}%"
        // Warning is used below 20 only when calibration is not needed. For example, 15 with
        // calibration needed shows "--" in the normal color.
        fragmentBinding.tvCleanWaterPercent.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (!waterAnalysisOff && cleanWaterPercent < 20) ResourceIds.colorWarning else ResourceIds.colorNormal
            )
        )
        fragmentBinding.tvFilterUseDays.text = StringUtils.formatString(StringRes2.filterUseDaysFormat, filterUseDays)
        fragmentBinding.tvCirculationMode.text = mode
        fragmentBinding.tvWasteWater.setTextColor(ContextCompat.getColor(requireContext(), wasteWaterColorRes))
        fragmentBinding.tvWasteWater.text = wasteWaterText
        fragmentBinding.layoutWasteWater.isEnabled = wasteWaterPercent >= 80
        fragmentBinding.layoutWasteWater.isClickable = wasteWaterPercent >= 80
        fragmentBinding.layoutWasteWater.setOnClickListener(if (wasteWaterPercent >= 80) View.OnClickListener { v -> onWasteWaterClick(v) } else null)
        fragmentBinding.ivChildLock.setImageResource(if (childLock == 0) DrawableIds.childLock0 else DrawableIds.childLock1)
        fragmentBinding.ivHeating.setImageResource(if (heating == 0) DrawableIds.heating0 else DrawableIds.heating1)
        // This runs after the threshold-based lines above, so the waste-water and filter rows
        // always end disabled with no listener, whatever wasteWaterPercent is.
        fragmentBinding.layoutWasteWater.isEnabled = false
        fragmentBinding.layoutWasteWater.isClickable = false
        fragmentBinding.layoutWasteWater.setOnClickListener(null)
        fragmentBinding.layoutFilter.isEnabled = false
        fragmentBinding.layoutFilter.isClickable = false
        fragmentBinding.layoutFilter.setOnClickListener(null)
        // The calibration row is clickable only while needsCalibration is true. onCalibrationClick
        // checks again at click time, since updateSettings can change waterCalibration in between.
        val canOpenCalibration = WaterCalibrationHelper.needsCalibration(waterCalibration)
        fragmentBinding.layoutCalibration.isEnabled = canOpenCalibration
        fragmentBinding.layoutCalibration.isClickable = canOpenCalibration
        fragmentBinding.layoutCalibration.setOnClickListener(if (canOpenCalibration) View.OnClickListener { v -> onCalibrationClick(v) } else null)
        fragmentBinding.ivNightModel.setImageResource(if (nightModel == 0) DrawableIds.nightModel0 else DrawableIds.nightModel1)
        when (batteryModel) {
            0 -> fragmentBinding.tvElectricity.visibility = View.GONE
            else -> fragmentBinding.tvElectricity.visibility = View.VISIBLE
        }
        fragmentBinding.tvElectricity.text = electricity.toString()
        updateHeatingViews(fragmentBinding)
    }

    fun updateHeatingViews(fragmentBinding: FragmentDeviceWaterInfoBinding) {
        // The temperature row is visible when heating is 0 and gone for any other value.
        fragmentBinding.layoutWaterTemperature.visibility = if (heating == 0) View.VISIBLE else View.GONE
        fragmentBinding.tvWaterTemperature.text = formatTemperature(waterTemperature)
    }

    /**
     * 25.0 gives "25°C", 25.5 gives "25.5°C" and null gives "--°C". Only a literal trailing ".0"
     * is stripped, so a value printed as "1.0E10" stays as it is.
     */
    fun formatTemperature(value: Double?): String {
        return "${value?.toString()?.removeSuffix(".0") ?: "--"}°C"
    }

    /**
     * The icon flips before the request is sent, and the old value is captured so either handler
     * can restore it. For example, a lock of 1 sends 0, and a failure sets 1 again. The loading
     * dialog shown here is hidden by whichever handler runs.
     */
    private fun onChildLockClick(view: View) {
        showLoadingDialog()
        val oldLock = childLock
        val newLock = if (oldLock == 0) 1 else 0
        setChildLockState(newLock)
        val url_update = "${ApiConfig.baseUrl()}/ownerApp/video/water/updateSetting"
        // The body carries only deviceId and the one setting being changed.
        val params = mapOf("deviceId" to deviceId, "childLock" to newLock)
        // as? passes null instead of throwing when the host activity is not an AppCompatActivity.
        DeviceRepository.postMap(requireActivity() as? AppCompatActivity, url_update, params, { response -> handleChildLockResponse(oldLock, newLock, response) }, { error -> handleChildLockError(oldLock, error) })
    }

    /**
     * Same optimistic flow as onChildLockClick, for night mode.
     */
    private fun onNightModelClick(view: View) {
        showLoadingDialog()
        val oldMode = nightModel
        val newMode = if (oldMode == 0) 1 else 0
        setNightModelState(newMode)
        val url_update = "${ApiConfig.baseUrl()}/ownerApp/video/water/updateSetting"
        val params = mapOf("deviceId" to deviceId, "nightModel" to newMode)
        DeviceRepository.postMap(requireActivity() as? AppCompatActivity, url_update, params, { response -> handleNightModelResponse(oldMode, newMode, response) }, { error -> handleNightModelError(oldMode, error) })
    }

    /**
     * Same optimistic flow, for heating. setHeatingState also shows or hides the temperature row
     * at once.
     */
    private fun onHeatingClick(view: View) {
        showLoadingDialog()
        val oldHeating = heating
        val newHeating = if (heating == 0) 1 else 0
        setHeatingState(newHeating)
        val url_update = "${ApiConfig.baseUrl()}/ownerApp/video/water/updateSetting"
        val params = mapOf("deviceId" to deviceId, "heating" to newHeating)
        DeviceRepository.postMap(requireActivity() as? AppCompatActivity, url_update, params, { response -> handleHeatingResponse(oldHeating, newHeating, response) }, { error -> handleHeatingError(oldHeating, error) })
    }

    /**
     * Success requires the JSON code to be 200. A missing code reads as 0 through optInt and
     * counts as a failure that restores oldLock. Unparseable text throws a JSONException, which
     * the catch turns into a restore and a generic toast.
     */
    private fun handleChildLockResponse(oldLock: Int, newLock: Int, response: String) {
        try {
            // Hidden first so the dialog goes away on every path, including a parse failure; the
            // catch hides it again.
            hideLoadingDialog()
            val json = JSONObject(response)
            val code = json.optInt("code")
            if (code == 200) {
                if (newLock == 0) {
                    Toast.makeText(context, StringUtils.getString(StringRes2.childLockSet0), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, StringUtils.getString(StringRes2.childLockSet1), Toast.LENGTH_SHORT).show()
                }
            } else {
                setChildLockState(oldLock)
                // optString gives an empty string when msg is absent, so the toast still formats.
                val msg = json.optString("msg")
                Toast.makeText(context, StringUtils.formatString(StringRes2.updateFailedWithMessage, msg), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            setChildLockState(oldLock)
            hideLoadingDialog()
            Toast.makeText(context, StringUtils.getString(StringRes2.updateFailed), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Used when the request itself fails rather than returning a body. The error text, possibly
     * null, is passed to the format as it is.
     */
    private fun handleChildLockError(oldLock: Int, error: String?) {
        setChildLockState(oldLock)
        hideLoadingDialog()
        ToastHelper.show(StringUtils.formatString(StringRes2.requestError, error))
    }

    /**
     * Same code-200 rule and restore paths as handleChildLockResponse, for night mode.
     */
    private fun handleNightModelResponse(oldMode: Int, newMode: Int, response: String) {
        try {
            hideLoadingDialog()
            val json = JSONObject(response)
            val code = json.optInt("code")
            if (code == 200) {
                if (newMode == 0) {
                    Toast.makeText(context, StringUtils.getString(StringRes2.nightModelSet0), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, StringUtils.getString(StringRes2.nightModelSet1), Toast.LENGTH_SHORT).show()
                }
            } else {
                setNightModelState(oldMode)
                val msg = json.optString("msg")
                Toast.makeText(context, StringUtils.formatString(StringRes2.updateFailedWithMessage, msg), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            setNightModelState(oldMode)
            hideLoadingDialog()
            Toast.makeText(context, StringUtils.getString(StringRes2.updateFailed), Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleNightModelError(oldMode: Int, error: String?) {
        setNightModelState(oldMode)
        hideLoadingDialog()
        ToastHelper.show(StringUtils.formatString(StringRes2.requestError, error))
    }

    /**
     * Same code-200 rule and restore paths, for heating. Each restore goes through
     * setHeatingState, so the temperature row follows the restored value.
     */
    private fun handleHeatingResponse(oldHeating: Int, newHeating: Int, response: String) {
        try {
            hideLoadingDialog()
            val json = JSONObject(response)
            val code = json.optInt("code")
            if (code == 200) {
                if (newHeating == 0) {
                    Toast.makeText(context, StringUtils.getString(StringRes2.heatingSet0), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, StringUtils.getString(StringRes2.heatingSet1), Toast.LENGTH_SHORT).show()
                }
            } else {
                setHeatingState(oldHeating)
                val msg = json.optString("msg")
                Toast.makeText(context, StringUtils.formatString(StringRes2.updateFailedWithMessage, msg), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            setHeatingState(oldHeating)
            hideLoadingDialog()
            Toast.makeText(context, StringUtils.getString(StringRes2.updateFailed), Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleHeatingError(oldHeating: Int, error: String?) {
        setHeatingState(oldHeating)
        hideLoadingDialog()
        ToastHelper.show(StringUtils.formatString(StringRes2.requestError, error))
    }

    /**
     * Always stores the value, but redraws only while the view exists, because a network callback
     * can arrive after onDestroyView.
     */
    fun setChildLockState(value: Int) {
        childLock = value
        val fragmentBinding = _binding ?: return
        fragmentBinding.ivChildLock.setImageResource(if (value == 0) DrawableIds.childLock0 else DrawableIds.childLock1)
    }

    fun setNightModelState(value: Int) {
        nightModel = value
        val fragmentBinding = _binding ?: return
        fragmentBinding.ivNightModel.setImageResource(if (value == 0) DrawableIds.nightModel0 else DrawableIds.nightModel1)
    }

    /**
     * Also refreshes the temperature row, because its visibility depends on heating.
     */
    fun setHeatingState(value: Int) {
        heating = value
        val fragmentBinding = _binding ?: return
        fragmentBinding.ivHeating.setImageResource(if (value == 0) DrawableIds.heating0 else DrawableIds.heating1)
        updateHeatingViews(fragmentBinding)
    }

    /**
     * Checked when the posted runnable actually runs. The check in updateSettings happens at post
     * time, and the view may be destroyed or the fragment detached in between.
     */
    private fun refreshViews() {
        if (_binding == null || !isAdded) {
            return
        }
        updateViews()
    }

    /**
     * Same run-time guard as refreshViews, limited to the heating views.
     */
    private fun refreshHeating() {
        if (_binding == null || !isAdded) {
            return
        }
        updateHeatingViews(binding)
    }

    private fun onWasteWaterClick(view: View) {
        // Exactly 100 gives type 4 (critical image, description shown), and any other value gives
        // type 3.
        val type = if (wasteWaterPercent == 100) 4 else 3
        showWasteWaterTip(type)
    }

    private fun onCalibrationClick(view: View) {
        if (WaterCalibrationHelper.needsCalibration(waterCalibration)) {
            WaterCalibrationHelper.openCalibration(requireActivity())
        }
    }

    private fun onInfoClick(view: View) {
        showInfoDialog()
    }

    /**
     * type picks the image, the text and whether the description shows. A value outside 1 to 4
     * leaves the layout's defaults. Both buttons only dismiss the dialog.
     */
    fun showWasteWaterTip(type: Int) {
        val fragmentContext = requireActivity()
        // Inflated with a null parent because the dialog provides the container once setView is
        // called.
        val view = LayoutInflater.from(fragmentContext).inflate(
            AppResourceIds.dialogWaterTip,
            null
        )
        val tv_done = view.findViewById<TextView>(ResourceIds2.tvDone)
        val tv_button = view.findViewById<TextView>(ResourceIds2.tvButton)
        val iv_gif = view.findViewById<ImageView>(ResourceIds2.ivGif)
        val tv_content = view.findViewById<TextView>(ResourceIds2.tvContent)
        val tv_desc = view.findViewById<TextView>(ResourceIds2.tvDesc)
        when (type) {
            1 -> {
                iv_gif.setImageResource(DrawableIds.tipWarning)
                tv_content.text = StringUtils.getString(StringRes2.tipContentType1)
                tv_desc.visibility = View.GONE
            }

            2 -> {
                iv_gif.setImageResource(DrawableIds.tipCritical)
                tv_content.text = StringUtils.getString(StringRes2.tipContentType2)
                tv_desc.visibility = View.GONE
            }

            3 -> {
                iv_gif.setImageResource(DrawableIds.tipWarning)
                tv_content.text = StringUtils.getString(StringRes2.tipContentType3)
                tv_desc.visibility = View.GONE
            }

            4 -> {
                iv_gif.setImageResource(DrawableIds.tipCritical)
                tv_content.text = StringUtils.getString(StringRes2.tipContentType4)
                tv_desc.visibility = View.VISIBLE
            }
        }
        val dialog_builder: AlertDialog.Builder = AlertDialog.Builder(fragmentContext)
        dialog_builder.setView(view)
        val dialog = dialog_builder.create()
        // Listeners are set after create so they can capture the dialog they dismiss.
        tv_done.setOnClickListener { onCloseDialogClick(dialog, it) }
        tv_button.setOnClickListener { onDismissDialogClick(dialog, it) }
        dialog.show()
    }

    private fun onCloseDialogClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    private fun onDismissDialogClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Shows a fixed battery-info layout with no buttons wired. It closes through AlertDialog's
     * default cancel behaviour, the back key or a touch outside.
     */
    private fun showInfoDialog() {
        val fragmentContext = requireContext()
        val view = LayoutInflater.from(fragmentContext).inflate(
            AppResourceIds.dialogBatteryInfo,
            null
        )
        val dialogBuilder = AlertDialog.Builder(fragmentContext)
        dialogBuilder.setView(view)
        val dialog = dialogBuilder.create()
        dialog.show()
    }

    override fun showCommandError(message: String) {
        super.showCommandError(message)
    }

    override fun showCommandMessage(message: String) {
        super.showCommandMessage(message)
    }

    /**
     * Replaces every field except deviceId and may be called off the main thread, so the redraw is
     * posted to the UI thread. Without a view only the fields change, and a recreated view runs
     * onViewCreated, which reads the original arguments back over these values.
     */
    fun updateSettings(
        cleanWaterPercent: Int,
        filterLifeCycle: Int,
        filterUseDays: Int,
        circulationMode: String,
        wasteWaterPercent: Int,
        childLock: Int,
        heating: Int,
        batteryModel: Int,
        electricity: Int,
        waterCalibration: Int,
        nightNotDisturbSwitch: Int,
        nightModel: Int,
        waterTemperature: Double?
    ) {
        this.cleanWaterPercent = cleanWaterPercent
        this.filterLifeCycle = filterLifeCycle
        this.filterUseDays = filterUseDays
        this.circulationMode = circulationMode
        this.wasteWaterPercent = wasteWaterPercent
        this.childLock = childLock
        this.heating = heating
        this.batteryModel = batteryModel
        this.electricity = electricity
        this.waterCalibration = waterCalibration
        this.nightNotDisturbSwitch = nightNotDisturbSwitch
        this.nightModel = nightModel
        this.waterTemperature = waterTemperature
        if (_binding != null && isAdded) {
            activity?.runOnUiThread { refreshViews() }
        }
    }

    /**
     * Updates only the temperature and redraws only the heating views, with the same posting and
     * guards as updateSettings.
     */
    fun setWaterTemperature(value: Double?) {
        waterTemperature = value
        if (_binding != null && isAdded) {
            activity?.runOnUiThread { refreshHeating() }
        }
    }

    companion object {
        /**
         * Keys must match what onViewCreated reads. A null temperature leaves the key out, so the
         * reader restores null rather than 0.0.
         */
        fun newInstance(
            deviceId: Long,
            cleanWaterPercent: Int,
            filterLifeCycle: Int,
            filterUseDays: Int,
            circulationMode: String,
            wasteWaterPercent: Int,
            childLock: Int,
            heating: Int,
            batteryModel: Int,
            electricity: Int,
            waterCalibration: Int,
            nightNotDisturbSwitch: Int,
            nightModel: Int,
            waterTemperature: Double?
        ): DeviceWaterInfoFragment {
            val fragment = DeviceWaterInfoFragment()
            val bundle = Bundle()
            bundle.putLong("deviceId", deviceId)
            bundle.putInt("clean_water_percent", cleanWaterPercent)
            bundle.putInt("filter_life_cycle", filterLifeCycle)
            bundle.putInt("filterUseDays", filterUseDays)
            bundle.putString("circulation_mode", circulationMode)
            bundle.putInt("waste_water_percent", wasteWaterPercent)
            bundle.putInt("child_lock", childLock)
            bundle.putInt("heating", heating)
            bundle.putInt("batteryModel", batteryModel)
            bundle.putInt("electricity", electricity)
            bundle.putInt("water_calibration", waterCalibration)
            bundle.putInt("night_not_disturb_switch", nightNotDisturbSwitch)
            bundle.putInt("nightModel", nightModel)
            waterTemperature?.let { bundle.putDouble("water_temperature", it) }
            fragment.arguments = bundle
            return fragment
        }
    }
}
