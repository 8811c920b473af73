/*
 * Lets the user name a device that has just been bound, saves the name on the server and then
 * opens the device's setup screen. onCreate reads deviceId and deviceType from the launching
 * intent, prefills a default name for types "3" and "4", and keeps the button enabled only while
 * the input is not blank. A button tap is debounced, shows a blocking loader and calls the
 * DeviceRepository rename method for the type; its callbacks hide the loader, read the JSON "code"
 * and, on 200, open the next screen and finish. setDeviceInfo is a separate path that PUTs the
 * name with OkHttp, using a body started by createDeprecatedParams, and routes to the same feeder
 * screen on success.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Toast
import com.facebook.react.bridge.UiThreadUtil
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.router.Router
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.device.databinding.ActivityDeviceNameBinding
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder
import java.util.Locale
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.SimpleTextWatcher
import unnamed.StringRes2
import unnamed.StringUtils
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.NetUtils

class DeviceBindNameActivity : BaseCompatActivity() {
    /**
     * Assigned in onCreate before any listener is attached; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityDeviceNameBinding
    /**
     * Stays 0 when the intent carries no "deviceId" extra, because getLongExtra returns the given
     * default.
     */
    private var deviceId: Long = 0
    private var deviceInfo: DeviceInfoEntity? = null
    private var deviceType: String? = null
    /**
     * Together with clickDebounceTime this drops repeat taps: if a tap is accepted at 5000 ms, a
     * tap at 5600 ms is ignored (600 < 1000) and one at 6100 ms is accepted.
     */
    private var lastClickTime: Long = 0
    private val clickDebounceTime: Long = 1000
    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.deviceNameTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        deviceId = getIntent().getLongExtra("deviceId", 0)
        deviceType = getIntent().getStringExtra("deviceType")
        println("@@@      deviceId=$deviceId")
        // Calling equals on the literal also works when deviceType is null; then neither branch
        // runs and the input keeps its layout text.
        if ("3".equals(deviceType)) {
            binding.nameInput.setText(StringUtils.getString(StringRes2.defaultVideoFeederName))
        } else if ("4".equals(deviceType)) {
            binding.nameInput.setText(StringUtils.getString(StringRes2.defaultVideoWaterName))
        }

        // Runs on every edit; a name made only of spaces counts as blank and disables the button.
        binding.nameInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                binding.button.isEnabled = !s.isNullOrBlank()
            }
        })

        // Needed because the default name is set above before the watcher is attached, so the
        // watcher never saw that text.
        binding.button.isEnabled = !binding.nameInput.getText().isNullOrBlank()
        binding.nameInput.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    binding.clearIcon.visibility = View.GONE
                    binding.nameLabel.visibility = View.GONE
                }
            }

        binding.button.setOnClickListener { v: View? ->
            if (StringUtils.isEmpty(binding.nameInput.getFormatText())) {
                Toast.makeText(this, StringUtils.getString(StringRes2.nameEmptyTip), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }

            // elapsedRealtime is monotonic, so changing the wall clock cannot open or close the
            // debounce window.
            val m = SystemClock.elapsedRealtime()
            if (m - lastClickTime < clickDebounceTime) return@setOnClickListener
            lastClickTime = m
            // Every branch below, including an unknown device type, hides this loader again,
            // either at once or in a callback.
            showBlockLoading()

            if ("3".equals(deviceType)) {
                // The name goes to the server exactly as typed, with no trimming.
                DeviceRepository.updateFeederDeviceName(
                    this,
                    AccountManager.getUid(),
                    deviceId,
                    binding.nameInput.getText().toString(),
                    ApiConfig.baseUrl(), Response@ { response: String ->
                        try {
                            // A non-object response or a missing "code" throws here and is handled
                            // by the catch below, which shows the parse error toast.
                            val json = JsonParser.parseString(response).asJsonObject

                            println("@@@    deviceType=3     DeviceBindNameActivity=$json")
                            val code = json["code"].asInt
                            if (code == 200) {
                                // 成功逻辑
                                hideBlockLoading()
                                if ("3".equals(deviceType)) {
                                    // The entity is built only to hand to the next screen, with
                                    // deviceStatus set to 1 and modelType falling back to an empty
                                    // string.
                                    val info = DeviceInfoEntity()
                                    // As in setDeviceInfo, the entity passed on carries deviceId
                                    // and the typed name; deviceId also reaches the next screen
                                    // through setDeviceId.
                                    info.deviceId = deviceId
                                    info.deviceName = binding.nameInput.getText().toString()
                                    info.modelType = deviceType ?: ""
                                    info.deviceStatus = 1
                                    // Opens the feeder plan list in guide mode; finish then
                                    // removes this screen so Back does not return to the naming
                                    // step.
                                    Router.Feeder.createVideoFeederPlanListStation()
                                        .setDeviceId(deviceId)
                                        .setModel(deviceType ?: "")
                                        .setIsGuide(true)
                                        .setDevice(info)
                                        .start(activity)
                                    finish()
                                }
                                // Leaves only the response lambda, not the click listener.
                                return@Response
                            } else {
                                hideBlockLoading()
                                // An absent "msg" falls back to the unknown-error text; a JSON
                                // null "msg" makes asString throw, and that also lands in the
                                // catch.
                                val errorMsg = json["msg"]?.asString ?: StringUtils.getString(
                                    StringRes2.unknownError
                                )
                                ToastHelper.show(StringUtils.format(StringRes2.bindFailedFormat, errorMsg))
                            }
                        } catch (e: Exception) {
                            // Also catches failures from building or starting the next screen,
                            // which are then reported as a data parse error.
                            hideBlockLoading()
                            ToastHelper.show(StringUtils.getString(StringRes2.dataParseError))
                        }
                    },
                    { errorMsg: String? ->
                        hideBlockLoading()
                        // errorMsg may be null and is passed to the format unchanged.
                        ToastHelper.show(
                            StringUtils.format(StringRes2.requestErrorFormat, errorMsg)
                        )
                    })
            } else if ("4".equals(deviceType)) {
                // Same flow as the feeder branch, but on success it goes to
                // VideoWaterBindSettingActivity.
                DeviceRepository.updateWaterDeviceName(
                    this,
                    AccountManager.getUid(),
                    deviceId,
                    binding.nameInput.getText().toString(),
                    ApiConfig.baseUrl(), Response@ { response: String ->
                        try {
                            val json = JsonParser.parseString(response).asJsonObject
                            val code = json["code"].asInt
                            if (code == 200) {
                                // 成功逻辑
                                hideBlockLoading()
                                if ("3".equals(deviceType)) {
                                } else if ("4".equals(deviceType)) {
                                    // Passes deviceType and deviceId under the same extra keys
                                    // that this activity reads in onCreate.
                                    val intent = Intent(
                                        this,
                                        VideoWaterBindSettingActivity::class.java
                                    )
                                    intent.putExtra("deviceType", deviceType)
                                    intent.putExtra("deviceId", deviceId)
                                    startActivity(intent)
                                    finish()
                                }
                                return@Response
                            } else {
                                hideBlockLoading()
                                val errorMsg = json["msg"]?.asString ?: StringUtils.getString(
                                    StringRes2.unknownError
                                )
                                ToastHelper.show(StringUtils.format(StringRes2.bindFailedFormat, errorMsg))
                            }
                        } catch (e: Exception) {
                            hideBlockLoading()
                            ToastHelper.show(StringUtils.getString(StringRes2.dataParseError))
                        }
                    },
                    { errorMsg: String? ->
                        hideBlockLoading()
                        ToastHelper.show(
                            StringUtils.format(StringRes2.requestErrorFormat, errorMsg)
                        )
                    })
            } else {
                // For any other type nothing is sent and no message is shown; only the loader is
                // removed.
                hideBlockLoading()
            }
        }
    }

    private fun setDeviceInfo(deviceId: Long, deviceName: String) {
        // 1. 构建 JSON 对象
        val jsonPayload = createDeprecatedParams(2) // 兼容旧版参数
        jsonPayload["deviceId"] = deviceId
        jsonPayload["deviceName"] = deviceName
        // Gson writes the map as one JSON object holding the common fields plus deviceId and
        // deviceName.
        val payload = Gson().toJson(jsonPayload)
        // 2. 创建 RequestBody
        val requestBody: RequestBody =
            RequestBody.create("application/json; charset=utf-8".toMediaType(), payload)

        // 3. 构建 URL（URL 编码设备名）
        val encodedDeviceName = URLEncoder.encode(deviceName, "UTF-8")
        val userId = AccountManager.getUid()
        // The braces are plain text that is swapped with String.replace below; only the device
        // name is encoded, while the id and userId are inserted as their toString values.
        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/updateDeviceName?" +
                "deviceId={deviceId}&deviceName={deviceName}&userId={userId}"
        val finalUrl = url.replace("{deviceId}", deviceId.toString())
            .replace("{deviceName}", encodedDeviceName)
            .replace("{userId}", userId.toString())
        println("@@@     DeviceName Final URL:  $finalUrl")

        // 4. 创建 OkHttpClient
        val client = OkHttpClient()

        // 5. 构造 PUT 请求
        val request = Request.Builder()
            .url(finalUrl)
            .addHeader("x-terminal-type", "Android")
            .addHeader("Authorization", AccountManager.getOldToken())
            .apply {
                // The extra header is added only when the app version code is non-zero.
                if (AppTools.getAppVersionCode() != 0) {
                    this.addHeader("v-feature".lowercase(Locale.getDefault()), "search")
                }
            }
            .put(requestBody)
            .build()

        // 6. 异步发送请求
        client.newCall(request).enqueue(object : Callback {
            // OkHttp calls this on a background thread, so the toast is posted to the UI thread.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("DeviceName", "Request failed", e)
                UiThreadUtil.runOnUiThread {
                    Toast.makeText(
                        this@DeviceBindNameActivity,
                        StringUtils.getString(StringRes2.networkErrorTip),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Parsing, navigation and finish all run on the UI thread, because Activity and
                // Toast calls need it.
                UiThreadUtil.runOnUiThread {
                    try {
                        // A missing body becomes an empty string, which does not parse to a JSON
                        // object and ends in the catch below.
                        val responseBody = response.body?.string() ?: ""
                        println("@@@       DeviceName Response:  $responseBody")
                        val json = JsonParser.parseString(responseBody).asJsonObject

                        // 检查状态码
                        if (json["code"].asInt == 200) {
                            // 成功逻辑
                            val info = DeviceInfoEntity()
                            // Uses the method's parameters rather than the current input text, so
                            // the name saved and the name passed on always match.
                            info.deviceId = deviceId
                            info.deviceName = deviceName
                            info.modelType = this@DeviceBindNameActivity.deviceType ?: ""
                            info.deviceStatus = 1
                            Router.Feeder.createVideoFeederPlanListStation()
                                .setDeviceId(deviceId)
                                .setModel(this@DeviceBindNameActivity.deviceType ?: "")
                                .setIsGuide(true)
                                .setDevice(info)
                                .start(activity)
                            finish()


                        } else {
                            // 业务错误处理
                            val errorMsg = json["msg"]?.asString ?: StringUtils.getString(
                                StringRes2.unknownError
                            )
                            // Business errors use the rename-failed wording here, while the click
                            // path uses the bind-failed wording.
                            ToastHelper.show(StringUtils.format(StringRes2.renameFailedFormat, errorMsg))
                        }
                    } catch (e: Exception) {
                        Log.e("DeviceName", "Parse error", e)
                        ToastHelper.show(StringUtils.getString(StringRes2.dataParseError))
                    }
                }
            }
        })
    }

    /**
     * Returns the common request fields in a mutable map sized for them plus the caller's own
     * entries.
     */
    fun createDeprecatedParams(
        initialCapacity: Int
    ): java.util.HashMap<String, Any> {
        // 公共参数共 8 个，为总参数数量预留空间。
        val expectedCapacity = initialCapacity + 8
        val params = java.util.HashMap<String, Any>(expectedCapacity)

        // 公共参数
        var deviceModel = AppTools.getAppInfo().getDeviceModel()

        // 2. 判断长度是否超过 64
        // 值若超过64个字符长度，则截取前64个字符。
        if (deviceModel != null && deviceModel.length > 64) {
            // A 70-character model is cut to its first 64 characters; an empty model instead
            // becomes "unknown".
            deviceModel = deviceModel.substring(0, 64)
        } else if (StringUtils.isEmpty(deviceModel)) {
            // Null 检查
            deviceModel = "unknown"
        }

        params["deviceModel_"] = deviceModel
        params["platform_"] = AppTools.getAppInfo().getPlatform()
        params["deviceVer_"] = AppTools.getAppInfo().getDeviceVersion()
        // Keeps only the part of versionName before the first dash and appends the version code:
        // "2.3.1-beta" with code 45 gives "2.3.1-45", and "2.3.1" gives the same result.
        params["appVer_"] =
            (if (!AppTools.getAppInfo()
                    .getVersionName().contains("-")
            ) AppTools.getAppInfo().getVersionName() else AppTools.getAppInfo()
                .getVersionName().split("-")[0]) + "-" + AppTools.getAppInfo()
                .getVersionCode()
        params["appChannel_"] =
            AppTools.getAppInfo().getChannel()
        // 网络信息获取
        params["net_"] = NetUtils.getNetworkType()
        params["lang_"] = AppTools.getAppInfo().getLanguage()
        // Taken when the map is built, so each request built from this map carries the time it was
        // prepared.
        params["ts_"] = TimeUtils.getTimestamp()
        return params
    }
}
