/*
 * Lets the user rename a device. The name field starts with a default name, and the submit button
 * is enabled only while the field holds non-blank text. A click sends the typed name through
 * DeviceRepository.updateWaterDeviceNameV2, and the success callback parses the reply as JSON.
 * Code 200 shows a toast, opens LowWaterDeviceDetailActivity with the same deviceId and finishes
 * this screen; any other code or a parse failure only shows a failure toast.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.gson.JsonParser
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.feature.device.databinding.ActivityDeviceNameBinding
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.Logger
import unnamed.SimpleTextWatcher
import unnamed.StringRes2
import unnamed.StringUtils
import unnamed.ToastHelper

class LowDeviceNameActivity : BaseCompatActivity() {
    /**
     * Falls back to 0 when the launching intent has no "deviceId" extra, and that 0 is then sent
     * unchanged in both the rename request and the detail intent.
     */
    private var deviceId: Long = 0
    private var deviceType: String? = null
    private var deviceInfo: DeviceInfoEntity? = null

    lateinit var binding: ActivityDeviceNameBinding

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.deviceNameTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val intent = getIntent()
        deviceId = intent.getLongExtra("deviceId", 0)
        deviceType = intent.getStringExtra("deviceType")
        println("@@@      deviceId=" +  deviceId)
        binding.nameInput.setText(StringUtils.getString(StringRes2.defaultDeviceName))
        // The watcher only sees edits made after it is attached, so the setText call above never
        // reaches it.
        binding.nameInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                binding.button.setEnabled(s != null && !s.isBlank())
            }
        })
        // Sets the initial button state by hand, since the default name was set before the watcher
        // existed; with a non-blank default the button starts enabled.
        binding.button.setEnabled(binding.nameInput.getText() != null && !binding.nameInput.getText()!!.isBlank())
        // Gaining focus hides the clear icon and label, and nothing in this listener shows them
        // again when focus is lost.
        binding.nameInput.setOnFocusChangeListener({ v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                binding.clearIcon.setVisibility(View.GONE)
                binding.nameLabel.setVisibility(View.GONE)
            }
        })
        binding.button.setOnClickListener({ v: View? ->
            if (StringUtils.isEmpty(binding.nameInput.formatText)) {
                Toast.makeText(this, StringUtils.getString(StringRes2.nameEmptyHint), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The raw field text, not formatText, is sent as the new name.
            DeviceRepository.updateWaterDeviceNameV2(
                this, AccountManager.getUid(), deviceId, binding.nameInput.getText().toString(), ApiConfig.baseUrl(),
                { response ->
                    try {
                        // If "code" is missing, get returns null and getAsInt throws; the catch
                        // below turns that into the generic update-failed toast.
                        val jsonObject = JsonParser.parseString(response).getAsJsonObject()
                        val code = jsonObject.get("code").getAsInt()
                        if (code == 200) {
                            Toast.makeText(this, StringUtils.getString(StringRes2.operationSuccess), Toast.LENGTH_SHORT).show()
                            val intent = Intent().setClassName(this, "com.daltanor.feature.device.view.activity.LowWaterDeviceDetailActivity")
                            intent.putExtra("deviceId", deviceId)
                            startActivity(intent)
                            finish()
                        } else {
                            val msgElement = jsonObject.get("msg")
                            // A reply without "msg" makes get return null, so the unknown-error
                            // text is shown instead.
                            val msg = msgElement?.getAsString() ?: StringUtils.getString(StringRes2.unknownError)
                            ToastHelper.showToast(StringUtils.getFormattedString(StringRes2.updateFailedWithMessage, msg))
                        }
                    } catch (e: Exception) {
                        Logger.error("NameUpdate", e)
                        ToastHelper.showToast(StringUtils.getString(StringRes2.updateFailed))
                    }
                },
                { error: String? -> ToastHelper.showToast(StringUtils.getFormattedString(StringRes2.requestFailedWithMessage, error)) })
        })
    }
}
