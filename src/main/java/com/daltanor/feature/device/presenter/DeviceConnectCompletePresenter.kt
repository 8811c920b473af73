/*
 * Provisions a scanned device onto Wi-Fi and links it to the signed-in account through RxJava
 * chains that report to the view. setWifi sends Wi-Fi directly for protocol version 0; otherwise
 * registerDevice fetches BLE info, registers, resolves a gateway and TCP port, sends the Wi-Fi
 * config and loads the device detail. A code-0 failure there hands off to checkDeviceAuth, which
 * polls the auth result and then posts a JSON bind request whose reply is handled by
 * BindDeviceCallback. retryDeviceInfo is the delayed fallback that only re-reads device detail.
 * Successful registration caches the encoded Wi-Fi password under a key derived from the SSID.
 */
package com.daltanor.feature.device.presenter

import io.reactivex.Observable
import io.reactivex.ObservableSource

import com.google.gson.Gson
import com.daltanor.common.account.AccountManager
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.executor.net.RetryThrowable
import com.daltanor.common.executor.net.exception.TimeoutException
import com.daltanor.common.framwork.BasePresenter
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.device.repository.entity.DeviceAuthEntity
import com.daltanor.feature.device.repository.entity.DeviceBizErrorData
import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity
import com.daltanor.lib.http.BizException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.ApiErrorInfo
import unnamed.BaseObserver
import unnamed.CacheManager
import unnamed.DeviceRepository
import unnamed.Encoder
import unnamed.KeyValueStore
import unnamed.Logger
import unnamed.Md5Util
import unnamed.MqttInfoRequest
import unnamed.NetUtils
import unnamed.NetworkException
import unnamed.RetryPolicy
import unnamed.StringUtils
import unnamed.TimeUtils
import java.io.IOException
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import unnamed.ConnectView

/**
 * The view is held both here and in BasePresenter; BindDeviceCallback reaches it through the
 * public view property.
 */
class DeviceConnectCompletePresenter(
    val view: ConnectView,
    val repository: DeviceRepository
) : BasePresenter<ConnectView, DeviceRepository>(view, repository) {

    /**
     * Polls the device's auth result after a stored per-device delay, fetches device detail when
     * the result is 1, then binds through a direct OkHttp POST instead of the repository.
     */
    fun checkDeviceAuth(
        device: DeviceScanModelEntity,
        deviceAuth: DeviceAuthEntity,
        ssid: String,
        password: String
    ) {
        val deviceId =
            device.device.b()
        // The delay is stored per device, so failures for one device do not slow checks for
        // another.
        val devicedelay = "devicedelay$deviceId"
        // Stored delay grows by 5s after every failed check and falls back to 3s once above 10s
        var delay = KeyValueStore.getInstance().getLong(devicedelay, 5)
        // Worked trace with no stored value: 5s is used and 10 stored on failure, then 10s and 15
        // stored, then 15 resets to 3 and 8 is stored, after which failures alternate between 3s
        // and 8s.
        if (delay > 10) {
            delay = 3
        }
        Logger.info(
            "checkDeviceAuthResult device:{} deviceAuth:{} ssid:{} password:{} delayTs:{}",
            device,
            deviceAuth,
            ssid,
            "***",
            delay
        )
        // Declared outside the retried inner chain so it keeps counting down across
        // resubscriptions: the first four 0 results throw RetryThrowable, and the fifth throws
        // BizException with an empty ApiErrorInfo.
        var retryCount = 5
        Observable.just("").delay(
            delay.toLong(),
            TimeUnit.SECONDS
        ).flatMap {
            Logger.info("checkDeviceAuthResult delay:{}", delay)
            repository.getAuthResult(device).map {
                Logger.info("checkDeviceAuthResult code:{}", it)
                // Only a result of 0 is retried here; any other value passes through to the next
                // flatMap.
                if (it == 0) {
                    retryCount--
                    if (retryCount > 0) {
                        Logger.info("checkDeviceAuthResult continue retryCount:{}", retryCount)
                        throw RetryThrowable(true)
                    } else {
                        Logger.info("checkDeviceAuthResult brake retryCount:{}", retryCount)
                        throw BizException(ApiErrorInfo())
                    }
                }
                it
            }.retryWhen { RetryPolicy(5, 3 * 1000).apply(it) as ObservableSource<*> }
        }.flatMap {
            // Any result other than 1 becomes a BizException whose DeviceBizErrorData carries that
            // result as its code, which onFailed inspects below.
            if (it == 1) {
                repository.getDeviceDetail(
                    deviceAuth.deviceId.toLong(),
                    device.model,
                    false
                )
            } else {
                val errorData =
                    DeviceBizErrorData(deviceAuth).apply {
                        code = it

                        message = ""
                    }
                Observable.error<DeviceInfoEntity>(
                    BizException(
                        errorData
                    )
                )
            }
        }
            .subscribe(object :
                BaseObserver<DeviceInfoEntity>() {


                override fun onSuccess(deviceInfoEntity: DeviceInfoEntity) {
                    super.onSuccess(deviceInfoEntity)
                    // The argument only sizes the map for the five bind fields added next, on top
                    // of the base report fields.
                    var bindParams = buildReportParams(5)

                    bindParams["deviceName"] = deviceInfoEntity.deviceName
                    bindParams["familyModel"] = 0
                    bindParams["mac"] = deviceInfoEntity.mac
                    bindParams["wifiName"] = ssid
                    // The serialized body is the report fields plus these bind fields, sent as one
                    // flat JSON object.
                    bindParams["userId"] = AccountManager.getUid()

                    val gson = Gson()
                    val json = gson.toJson(bindParams)

                    println("@@@   测试绑定json=$json")

                    try {
                        val JSON = "application/json; charset=utf-8".toMediaType()
                        val bindUrl = ApiConfig.baseUrl() + "/ownerApp/binding/userBindingDevice"
                        val client = OkHttpClient()

                        val headers = HashMap<String, String>(3)
                        headers["Content-Type"] = "application/json; charset=UTF-8"
                        headers["x-terminal-type"] = "Android"
                        headers["Authorization"] = AccountManager.getOldToken()
                        // The feature header is sent only when the app version code is nonzero.
                        if (AppTools.getAppVersionCode() != 0) {
                            headers["v-feature".lowercase(Locale.getDefault())] = "search"
                        }

                        val body: RequestBody = RequestBody.create(JSON, json)

                        val request = Request.Builder().apply {
                            url(bindUrl)

                            headers.forEach {
                                addHeader(it.key, it.value)
                            }

                            post(body)
                        }.build()

                        // enqueue returns at once; BindDeviceCallback runs on an OkHttp thread and
                        // posts every view update to the UI thread.
                        client.newCall(request).enqueue(
                            BindDeviceCallback(
                                this@DeviceConnectCompletePresenter,
                                deviceInfoEntity,
                                ssid,
                                password
                            )
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                override fun onFailed(e: Throwable) {
                    super.onFailed(e)
                    Logger.info("checkDeviceAuth error:{}", e)
                    // Network and timeout errors, and BizException with code 1, fall back to
                    // retryDeviceInfo; every other error is reported as a registration failure.
                    if (e !is NetworkException && e !is TimeoutException) {

                        if (e is BizException) {
                            val bizException = e
                            if (bizException.getErrorInfo().code == 1) {
                                retryDeviceInfo(
                                    deviceAuth.deviceId.toLong(),
                                    device.model,
                                    ssid,
                                    password
                                )
                            } else {
                                view.onRegisterFail(e.message)
                            }
                        } else {
                            view.onRegisterFail(e.message)
                        }
                    } else {
                        retryDeviceInfo(deviceAuth.deviceId.toLong(), device.model, ssid, password)
                    }
                    // Runs after every failure branch but never on success, so the stored delay
                    // only changes when the check fails.
                    KeyValueStore.getInstance().putLong(devicedelay, delay + 5)
                }
            })
    }

    /**
     * Fallback that waits 5s and makes one device-detail request, with no auth check or bind step;
     * success is reported as registration success.
     */
    fun retryDeviceInfo(deviceId: Long, model: String, ssid: String, password: String) {
        Observable.just("").delay(5, TimeUnit.SECONDS).flatMap {
            repository.getDeviceDetail(deviceId, model, false)
        }.subscribe(object :
            BaseObserver<DeviceInfoEntity>() {
            override fun onSuccess(deviceInfoEntity: DeviceInfoEntity) {
                super.onSuccess(deviceInfoEntity)
                view.onRegisterSuccess(deviceInfoEntity.deviceId, deviceInfoEntity.deviceName, deviceInfoEntity)
                // Same cache key and encoding as registerDevice and BindDeviceCallback:
                // "app_wifi_pw_key_" plus the lowercased MD5 of the SSID bytes, so a later write
                // for the same SSID replaces the earlier one.
                CacheManager
                    .getInstance().putString(
                        "app_wifi_pw_key_" + Md5Util.md5(ssid.toByteArray()).lowercase(),
                        Encoder.encode(password)
                    )
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                Logger.info("checkDeviceInfo error:{}", e)
                view.onRegisterFail(e.message)
            }
        })
    }

    /**
     * Builds the common report fields; capacity is the caller's extra count plus the eight fields
     * set here.
     */
    fun buildReportParams(size: Int): HashMap<String, Any?> {
        var deviceModel: String? = AppTools.getAppInfo().getDeviceModel()
        // Models longer than 64 characters are cut to 64, and a null or empty model becomes
        // "unknown".
        if (deviceModel != null && deviceModel.length > 64) {
            deviceModel = deviceModel.substring(0, 64)
        } else if (StringUtils.isEmpty(deviceModel)) {
            deviceModel = "unknown"
        }
        val params = HashMap<String, Any?>(size + 8)
        params["deviceModel_"] = deviceModel
        params["platform_"] = AppTools.getAppInfo().getPlatform()
        params["deviceVer_"] = AppTools.getAppInfo().getDeviceVersion()
        // Keeps the version name up to its first hyphen and appends the version code, so
        // "2.3.1-beta" with code 45 gives "2.3.1-45", and "2.3.1" gives the same.
        params["appVer_"] =
            (if (!AppTools.getAppInfo().getVersionName().contains("-")
            ) AppTools.getAppInfo().getVersionName() else AppTools.getAppInfo().getVersionName()
                .split("-")[0]) + "-" + AppTools.getAppInfo().getVersionCode()
        params["appChannel_"] = AppTools.getAppInfo().getChannel()
        params["net_"] = NetUtils.getNetworkType()
        params["lang_"] = AppTools.getAppInfo().getLanguage()
        params["ts_"] = TimeUtils.getTimestamp()
        return params
    }

    /**
     * Full registration path: BLE info, registration, gateway and port lookup, Wi-Fi config, then
     * device detail. A code-0 failure continues in checkDeviceAuth.
     */
    fun registerDevice(device: DeviceScanModelEntity, ssid: String, password: String) {
        model.fetchBleDeviceInfo(device).flatMap {
            model.registerDevice(it)
        }.flatMap { deviceAuth ->
            if (CacheManager.getInstance().getString("app_last_ips") != null) {
                val last_ips = CacheManager.getInstance()
                    .getString("app_last_ips")
                val jsonObject = JSONObject(last_ips)
                // Only the first list entry is used. A missing "list" falls through to the gateway
                // error below, while an empty list, a missing "ip" or "ports", or unparsable
                // cached JSON throws and ends the chain in onFailed. A missing "tcp" yields port
                // 0.
                jsonObject.optJSONArray("list")?.let { jsonArr ->
                    Logger.info("registerDevice app_last_ips from cache list:{}", jsonArr)
                    val jsonObject2 = jsonArr.getJSONObject(0)
                    val gateway = jsonObject2.getString("ip")
                    val port =
                        jsonObject2.getJSONObject("ports").optInt("tcp")
                    deviceAuth.gateway = gateway
                    deviceAuth.port = port
                    // Labeled return leaves only this flatMap lambda and emits the enriched auth
                    // entity.
                    return@flatMap Observable.just(deviceAuth)
                }
                val errorData =
                    DeviceBizErrorData(deviceAuth).apply {
                        message = "auth get gateway and port error"
                    }
                Observable.error<DeviceAuthEntity>(
                    BizException(
                        errorData
                    )
                )
            } else {
                // The broker response is parsed exactly like the cached list; this branch does not
                // write it back to the cache.
                MqttInfoRequest().requestBrokers()
                    .flatMap {
                        val jsonObject = JSONObject(it)
                        jsonObject.optJSONArray("list")?.let { jsonArr ->
                            Logger.info("registerDevice app_last_ips from profileApi list:{}", jsonArr)

                            val jsonObject2 = jsonArr.getJSONObject(0)
                            val gateway = jsonObject2.getString("ip")
                            val port =
                                jsonObject2.getJSONObject("ports")
                                    .optInt("tcp")
                            deviceAuth.gateway = gateway
                            deviceAuth.port = port
                            return@flatMap Observable.just(deviceAuth)
                        }

                        val errorData =
                            DeviceBizErrorData(deviceAuth)
                                .apply {
                                    message = "auth get gateway and port error"
                                }
                        Observable.error<DeviceAuthEntity>(
                            BizException(errorData)
                        )
                    }
            }
        }.flatMap { deviceAuth ->
            model.sendWifiConfig(device, ssid, password, deviceAuth).flatMap {
                // A config result of 1 means success and loads device detail; any other value
                // becomes an error carrying that value as its code.
                if (it == 1) {
                    repository.getDeviceDetail(
                        deviceAuth.deviceId.toLong(),
                        device.model,
                        false
                    )
                } else {
                    val errorData =
                        DeviceBizErrorData(deviceAuth).apply {
                            code = it

                            // This message goes with every non-1 result, and onFailed sends only a
                            // code of 0 on to checkDeviceAuth.
                            message = "auth continue"
                        }
                    Observable.error<DeviceInfoEntity>(
                        BizException(
                            errorData
                        )
                    )
                }
            }
        }
            .subscribe(object :
                BaseObserver<DeviceInfoEntity>() {
                override fun onStart() {
                    super.onStart()
                }

                override fun onSuccess(deviceInfoEntity: DeviceInfoEntity) {
                    super.onSuccess(deviceInfoEntity)
                    view.onRegisterSuccess(deviceInfoEntity.deviceId, deviceInfoEntity.deviceName, deviceInfoEntity)
                    CacheManager
                        .getInstance().putString(
                            "app_wifi_pw_key_" + Md5Util.md5(ssid.toByteArray()).lowercase(),
                            Encoder.encode(password)
                        )
                }

                override fun onFailed(e: Throwable) {
                    super.onFailed(e)
                    Logger.info("registerDevice error:{}", e)
                    // Auth polling needs the DeviceAuthEntity carried inside DeviceBizErrorData,
                    // so only that error type with code 0 continues there; everything else is
                    // reported as a failure.
                    if (e is BizException && e.getErrorInfo().code == 0 && e.getErrorInfo() is DeviceBizErrorData) {
                        checkDeviceAuth(
                            device,
                            (e.getErrorInfo() as DeviceBizErrorData).deviceAuth,
                            ssid,
                            password
                        )
                    } else {
                        view.onRegisterFail(e.message)
                    }
                }
            })
    }

    /**
     * Binds through the repository after a 5s delay, retrying the bind call under RetryPolicy(5,
     * 5000), with the display name taken from a string resource.
     */
    fun bindDevice(
        device: DeviceScanModelEntity,
        deviceMac: String,
        ssid: String,
        password: String
    ) {
        Logger.info(
            "bindDevice device:{} deviceMac:{} ssid:{} password:{}",
            device,
            deviceMac,
            ssid,
            "***"
        )
        Observable.just("").delay(5, TimeUnit.SECONDS).flatMap {
            repository.bindDevice(
                StringUtils.getString(com.daltanor.feature.device.R.string.self),
                true,
                deviceMac,
                ssid
            ).retryWhen { RetryPolicy(5, 5 * 1000).apply(it) as ObservableSource<*> }
        }.subscribe(object :
            BaseObserver<DeviceInfoEntity>(repository) {
            override fun onStart() {
                super.onStart()
                // Loading is shown on subscribe, before the 5s delay starts, and each outcome
                // below hides it.
                view.showLoading()
            }

            override fun onSuccess(deviceInfoEntity: DeviceInfoEntity) {
                super.onSuccess(deviceInfoEntity)
                view.hideLoading()
                // A zero or negative deviceId in a successful response is still reported as a bind
                // failure, using an empty ApiErrorInfo.
                if (deviceInfoEntity.deviceId > 0) {
                    view.onBindSuccess(
                        deviceInfoEntity.deviceId,
                        StringUtils.getString(com.daltanor.feature.device.R.string.self),
                        deviceInfoEntity
                    )
                } else {
                    view.onBindFail(BizException(ApiErrorInfo()))
                }
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                view.hideLoading()
                view.onBindFail(e)
            }
        })
    }

    fun setWifi(device: DeviceScanModelEntity, ssid: String, password: String) {
        Logger.info("setWifi device:{} ssid:{} password:{}", device, ssid, "***")
        // Protocol version 0 uses the single sendWifi call; every other version goes through
        // registration and auth.
        if (device.protocolVersion == 0) {
            setWifiV1(device, ssid, password)
        } else {
            registerDevice(device, ssid, password)
        }
    }

    /**
     * Sends Wi-Fi in one repository call and passes the returned string or error straight to the
     * view; it does no registration, binding or password caching.
     */
    fun setWifiV1(
        device: DeviceScanModelEntity,
        ssid: String,
        password: String
    ) {
        repository.sendWifi(device, ssid, password).subscribe(object :
            BaseObserver<String>(repository) {
            override fun onStart() {
                super.onStart()
                view.showLoading()
            }

            override fun onSuccess(string: String) {
                super.onSuccess(string)
                Logger.info("setWifi success:{}", string)
                view.hideLoading()
                view.onSetWifiFinish(string)
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                Logger.info("setWifi error:{}", e)
                view.hideLoading()
                view.onSetWifiFail(e)
            }
        })
    }
}
