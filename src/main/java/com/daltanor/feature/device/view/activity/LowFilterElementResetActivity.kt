/*
 * Shows a water device's filter state: last change date, life cycle in days and remaining days. It
 * lets the user either reset the filter or change the life cycle. Initial values come from intent
 * extras, and both actions go through updateSetting, which posts to the updateSetting endpoint via
 * DeviceCommandPresenter. On success, loadDeviceInfo fetches the device again and redraws the
 * three text views from the server's values. The activity implements CommandCallback so the
 * presenter can report messages and errors through CommandMessages.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityFilterElementResetBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import unnamed.ApiConfig
import unnamed.CommandCallback
import unnamed.CommandMessages
import unnamed.CommandSource
import unnamed.ConfirmDialog2
import unnamed.ConfirmDialogListener
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository
import unnamed.DeviceRepository3
import unnamed.DialogActionListener
import unnamed.InputDialog
import unnamed.Logger
import unnamed.StringRes2
import unnamed.StringUtils
import unnamed.ToastHelper

class LowFilterElementResetActivity : BaseCompatActivity(), CommandCallback {
    var deviceId: Long = 0
    private var filterUseDays = 0
    /**
     * 180 is the fallback both when the intent lacks the extra and when the server returns no life
     * cycle.
     */
    private var filterLifeCycle = 180
    private var filterChangeTime: String? = null

    lateinit var binding: ActivityFilterElementResetBinding

    /**
     * Never computed here; it is only taken from the intent or the server and shown as-is in
     * thirdTextView.
     */
    private var filterRemainingDays = 0
    /**
     * Built lazily on first use, after the activity exists, and passed this activity as its
     * CommandCallback.
     */
    private val commandPresenter: DeviceCommandPresenter by lazy {
        DeviceCommandPresenter(
            this,
            DeviceRepository3(CommandSource(), DefaultDeviceControl())
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilterElementResetBinding.inflate(getLayoutInflater())
        setContentView(binding.root)
        val intent = getIntent()
        deviceId = intent.getLongExtra("deviceId", 0)
        filterUseDays = intent.getIntExtra("filterUseDays", 0)
        filterLifeCycle = intent.getIntExtra("filterLifeCycle", 180)
        filterChangeTime = intent.getStringExtra("filterChangeTime")
        filterRemainingDays = intent.getIntExtra("filterRemainingDays", 0)
        println("@@@     deviceId=" +  deviceId + "        filterUseDays=" +  filterUseDays + "    filterLifeCycle=" +  filterLifeCycle + "        filterChangeTime=" +  filterChangeTime)
        binding.thirdTextView.setText("" + filterRemainingDays)
        binding.secondTextView.setText(StringUtils.getFormattedString(StringRes2.filterLifeCycleDays, filterLifeCycle))
        binding.firstTextView.setText(formatFilterChangeTime(filterChangeTime))
        onClickView()
    }

    /**
     * Turns a server timestamp into a date-only display string. A value in the pattern with hours,
     * minutes and seconds is cut to its date part, and a plain date is re-emitted unchanged. Null,
     * blank or unparseable input gives "--".
     */
    private fun formatFilterChangeTime(value: String?): String {
        var value = value
        // Trimming first means a whitespace-only value becomes empty and returns "--" without
        // trying to parse.
        value = value?.trim()
        if (value.isNullOrEmpty()) {
            return "--"
        }
        val displayFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        return try {
            val withTime = LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
            withTime.format(displayFormatter)
        } catch (ignored: Exception) {
            // Runs only when the date-time parse failed, accepting values that carry no time part.
            try {
                LocalDate.parse(value, DateTimeFormatter.ofPattern("yyyy-MM-dd")).format(displayFormatter)
            } catch (ignored2: Exception) {
                "--"
            }
        }
    }

    private fun onClickView() {
        // This only opens the confirm dialog; the reset request is sent from
        // ResetDialogConfirmListener.onConfirmDismiss.
        binding.secondButton.setOnClickListener({ v: View ->
            ConfirmDialog2(this).apply {
                setMessage(StringUtils.getString(StringRes2.filterResetConfirm))
                setCancelListener(ResetDialogCancelListener())
                setConfirmListener(ResetDialogConfirmListener(this@LowFilterElementResetActivity))
                show()
            }
        })
        binding.thirdRelativeLayout.setOnClickListener({ v: View? -> finish() })
        binding.secondImageView.setOnClickListener({ v: View? -> binding.secondImageView.setVisibility(View.GONE) })
        binding.firstRelativeLayout.setOnClickListener({ v: View? -> handleNameEdit() })
    }

    private fun handleNameEdit() {
        // Opens a numeric input dialog prefilled with the current life cycle, whose confirm sends
        // a type 2 update.
        val inputDialog: InputDialog? = InputDialog(this)
        inputDialog?.setInputType(InputType.TYPE_CLASS_NUMBER)
        inputDialog?.setInputText(filterLifeCycle.toString())
        inputDialog?.setConfirmListener { dialog, nameInput ->
            Logger.info("confirm change name:{}", nameInput?.text)
            if (StringUtils.isEmpty(nameInput.formatText)) {
                ToastHelper.showToast(StringUtils.getString(StringRes2.filterLifeCycleEmpty))
            } else {
                // A number too large for Int, for example "99999999999", makes toIntOrNull return
                // null, so no request is sent even though the dialog still closes.
                nameInput.formatText.toIntOrNull()?.let { updateSetting(deviceId, 0, it, 2) }
            }
            // Dismissed in both branches, so an empty entry closes the dialog right after the
            // toast.
            dialog?.dismiss()
        }
        inputDialog?.apply { show() }
    }

    // type 1 resets the filter, type 2 changes the filter life cycle
    fun updateSetting(deviceId: Long, filterUseDays: Int, filterLifeCycle: Int, type: Int) {
        // Only one setting travels per request: type 1 and any unknown type send filterUseDays,
        // while type 2 sends filterLifeCycle. The deviceId is sent every time.
        val url: String = ApiConfig.baseUrl() + "/ownerApp/ownerApp-deviceWater/updateSetting"
        var params: Map<String, Any?>? = null
        println("@@@       filterLifeCycle=" +  filterLifeCycle)
        if (type == 1) {
            params = mapOf(
                "deviceId" to deviceId,
                "filterUseDays" to filterUseDays
            )
        } else if (type == 2) {
            params = mapOf(
                "deviceId" to deviceId,
                "filterLifeCycle" to filterLifeCycle
            )
        } else {
            params = mapOf(
                "deviceId" to deviceId,
                "filterUseDays" to filterUseDays
            )
        }
        // onSuccess runs only after the presenter reports success. It reloads for types 1 and 2,
        // so any other type posts the request but leaves the screen as it was.
        commandPresenter.postCommand(
            url,
            params,
            StringUtils.getString(StringRes2.operationSuccess),
            onSuccess = {
                if (type == 1) {
                    loadDeviceInfo()
                } else if (type == 2) {
                    // The new life cycle comes from the argument. The device info is then
                    // reloaded so the remaining days and fields match the server.
                    binding.secondTextView.setText(StringUtils.getFormattedString(StringRes2.filterLifeCycleDays, filterLifeCycle))
                    loadDeviceInfo()
                }
            }
        )
    }

    private fun loadDeviceInfo() {
        // Fetches the device by deviceId and the current user's uid. On code 200 the "data" object
        // is mapped to WaterDeviceDetailEntity.DataBean and the three fields and views are
        // refreshed. Other codes, parse errors (only printed) and request errors (an empty
        // callback) all leave the old values on screen.
        val url: String =
            ApiConfig.baseUrl() + "/ownerApp/owner-device/selectDeviceById?deviceId=" + deviceId + "&userId=" + com.daltanor.common.account.AccountManager.getUid()
        DeviceRepository.getJson(this, url,
            { response: String ->
                try {
                    val jsonObject = JsonParser.parseString(response).asJsonObject
                    val code: Int = jsonObject.get("code").asInt
                    if (code == 200) {
                        val data: JsonObject = jsonObject.getAsJsonObject("data")
                        val deviceInfoEntity =
                            Gson().fromJson(data, com.daltanor.feature.device.repository.entity.WaterDeviceDetailEntity.DataBean::class.java)
                        // A missing life cycle becomes 180 and missing remaining days become 0,
                        // matching the defaults used for the intent extras.
                        filterLifeCycle = if (deviceInfoEntity.filterLifeCycle != null) deviceInfoEntity.filterLifeCycle!! else 180
                        filterRemainingDays = if (deviceInfoEntity.filterRemainingDays != null) deviceInfoEntity.filterRemainingDays!! else 0
                        filterChangeTime = deviceInfoEntity.filterChangeTime
                        binding.secondTextView.setText(StringUtils.getFormattedString(StringRes2.filterLifeCycleDays, filterLifeCycle))
                        binding.thirdTextView.setText("" + filterRemainingDays)
                        binding.firstTextView.setText(formatFilterChangeTime(filterChangeTime))
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            },
            { s: String? -> })
    }

    /**
     * Both CommandCallback methods forward to CommandMessages with this activity as the context.
     */
    override fun showCommandMessage(message: String?) {
        CommandMessages.showCommandMessage(this, message)
    }

    override fun showCommandError(error: String?) {
        CommandMessages.showCommandError(this, error)
    }

    /**
     * Cancel only dismisses; onCancelDismiss does nothing, so cancelling never sends a request.
     */
    class ResetDialogCancelListener : DialogActionListener {
        override fun onCancelClick(dialog: Dialog) {
            dialog.dismiss()
        }

        override fun onCancelDismiss(dialog: Dialog) {

        }
    }

    /**
     * Keeps the activity so the dismiss callback can read deviceId and call updateSetting.
     */
    class ResetDialogConfirmListener(private val activity: LowFilterElementResetActivity) : ConfirmDialogListener {
        override fun onConfirmClick(dialog: Dialog) {
            dialog.dismiss()
        }

        override fun onConfirmDismiss(dialog: Dialog) {
            // The reset is sent from the dismiss callback with filterUseDays 0 and type 1, so on
            // success the screen reloads from the server. onConfirmClick only dismisses the
            // dialog.
            activity.updateSetting(activity.deviceId, 0, 0, 1)
        }

    }
}
