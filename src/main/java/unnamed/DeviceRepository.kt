/*
 * Wraps the device feature's remote calls, both HTTP requests to the server and BLE requests to a
 * nearby device, and exposes most of them as RxJava Observables. Instance methods build a URL or
 * path and a parameter map through inherited helpers, send it through client, base or the BLE
 * executor, and turn the returned JSON string into entities in private parse methods that throw
 * BizException on a bad response. registerDevice yields the DeviceAuthEntity that sendWifiConfig
 * later sends to the device. The companion offers callback-style helpers that create a new
 * repository per call and deliver text results on an Activity's UI thread.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

import android.app.Activity
import android.os.Build
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.daltanor.common.account.AccountManager
import com.daltanor.common.account.ImageInfo
import com.daltanor.common.entity.RuoyiBaseEntity
import com.daltanor.common.entity.TimestampEntity
import com.daltanor.common.entity.device.DeviceEntity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.event.ExceptionEvent
import com.daltanor.common.executor.net.bluetooth.ScanBleDevice
import com.daltanor.common.executor.net.exception.TimeoutException
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.device.repository.entity.BluDeviceInfoEntity
import com.daltanor.feature.device.repository.entity.DevShare
import com.daltanor.feature.device.repository.entity.DeviceAuthEntity
import com.daltanor.feature.device.repository.entity.DeviceFeederInfoEntity
import com.daltanor.feature.device.repository.entity.DeviceItemFeederExtraEntity
import com.daltanor.feature.device.repository.entity.DeviceWifiScanEntity
import com.daltanor.feature.device.repository.entity.ShareDevice
import com.daltanor.lib.http.BizException
import com.daltanor.lib.utils.NetworkUtils
import com.daltanor.lib.utils.Utils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.TimeUnit

class DeviceRepository : BaseRemoteRepository() {

    /**
     * infoPath, setWifiPath, wifiListPath, startAuthPath and authResultPath are request paths
     * handed to the BLE executor and go to the device, not to the HTTP server.
     */
    val infoPath = "/device/getInfo"
    val setWifiPath = "/device/setWifi"
    val wifiStatePath = "/device/getWifiState"
    val wifiListPath = "/device/getWifiList"
    val startAuthPath = "/device/startAuth"
    val authResultPath = "/device/getAuthResult"

    /**
     * These paths are joined to the server address with getUrl and sent through client.
     */
    val bindDevicePath = "/ownerApp/binding/bindingDevice"
    val userDeviceListPath = "/ownerApp/owner-device/selectDeviceListByUser"
    val shareListPath = "/ownerApp/share/selectShareListByUser"
    /**
     * The three placeholders are filled in by updateDeviceName with plain string replace, so each
     * name in braces must match exactly.
     */
    val updateDeviceNamePath =
        "/ownerApp/owner-deviceFeeder/updateDeviceName?deviceId={deviceId}&deviceName={deviceName}&userId={userId}"
    val familyModePath = "/ownerApp/owner-deviceFeeder/sendFamilyMode"

    /**
     * These paths are resolved with getPath and sent through base rather than client.
     */
    val userListPath = "/device.UserDeviceApi/List"
    val userDetailPath = "/device.UserDeviceApi/Detail"
    val registerPath = "/device.DeviceApi/Register"
    /**
     * Holds the same string as registerPath, so both non-review branches of registerDevice post to
     * one endpoint.
     */
    val registerWaterPath = "/device.DeviceApi/Register"

    val shareByManagePath = "/ownerApp/share/selectShareByManageByDevice"
    // 取消分享接口
    val cancelSharePath = "/ownerApp/share/cancelShare"

    /**
     * Fetched from the base class on every access; the companion helpers read it from newly
     * created repositories.
     */
    val client: HttpService
        get() = super.client()


    /**
     * 取消设备分享
     * @param deviceShareId 设备分享ID
     */
    fun cancelShare(deviceShareId: Int): Observable<RuoyiBaseEntity<String>> {
        // Sends deviceShareId as an Int and userId as a string in a GET with JSON headers; the
        // reply is returned as a parsed wrapper with no check of its code, so callers must inspect
        // code themselves.
        val url = getUrl(cancelSharePath)
        val params = getParams(2)
        params["deviceShareId"] = deviceShareId
        params["userId"] = AccountManager.getUid().toString()

        return client.get(url, getJsonHeaders(), params)
            .map {
                parseCancelShareResponse(it) }
    }

    /**
     * 获取设备分享记录
     * @param deviceId 设备ID
     */
    fun getShareRecords(deviceId: Long): Observable<RuoyiBaseEntity<List<DevShare>>> {
        // Same request shape as cancelShare, keyed by deviceId; the list inside the wrapper is not
        // validated here.
        val url = getUrl(shareByManagePath)
        val params = getParams(2)
        params["deviceId"] = deviceId
        params["userId"] = AccountManager.getUid().toString()

        return client.get(url, getJsonHeaders(), params)
            .map {
                parseShareRecordsResponse(it) }
    }

    fun getShareList(): Observable<RuoyiBaseEntity<List<ShareDevice>>> {
        // Unlike the two share calls above, this one uses getHeaders and passes the uid value as
        // returned, not as a string.
        val url = getUrl(shareListPath)
        val params = getParams(1)
        params["userId"] = AccountManager.getUid()
        return client.get(url, getHeaders(), params).map {
            parseShareList(it)
        }
    }

    fun getDeviceDetail(deviceId: Long, modelType: String, abnormal: Boolean): Observable<DeviceInfoEntity> {
        // A plain HashMap is used here instead of getParams; abnormal is passed through to
        // base.get unchanged.
        val params = HashMap<String, Any?>()
        params["deviceId"] = deviceId
        params["modelType"] = modelType

        return base.get(getPath(userDetailPath), null, params, String::class.java, false, abnormal)
            .map { json ->
                parseDeviceDetail(json) }
    }

    /**
     * 绑定设备
     */
    fun bindDevice(deviceName: String, isFamily: Boolean, mac: String, wifiName: String): Observable<DeviceInfoEntity> {
        val url = getUrl(bindDevicePath)
        // getParams is sized for the five entries added below; isFamily true sends familyModel 0
        // and false sends 1.
        val params = getParams(5)
        params["deviceName"] = deviceName
        params["familyModel"] = if (isFamily) 0 else 1
        params["mac"] = mac
        params["wifiName"] = wifiName
        params["userId"] = AccountManager.getUid()

        // flatMap is needed because parseBindingResponse returns a second request, so the emitted
        // value is the detail of the newly bound device; doOnError reports any failure in that
        // chain, including the detail fetch.
        return client.post(url, getHeaders(), params)
            .flatMap { json -> parseBindingResponse(json) }
            .doOnError { e ->
                reportHttpError(bindDevicePath, false, e)
            }

    }


    fun queryBleDevice(device: ScanBleDevice): Observable<BluDeviceInfoEntity> {
        return fetchBleDeviceInfo(device)
    }

    /**
     * 获取设备列表
     */
    fun getDeviceList(abnormal: Boolean): Observable<MutableList<DeviceEntity>> {
        // Posts with no parameters; the user is identified only by what base adds to the request.
        return base.post(getPath(userListPath), null, null, String::class.java, true, abnormal)
            .map { json ->
                parseUserDeviceList(json) }
    }

    fun getAuthResult(device: ScanBleDevice): Observable<Int> {
        Logger.debug("device:{}", device)
        // The response body is ignored: any successful reply maps to 1, and only failures carry
        // information, as errors.
        return bleExecutor.requestCallWithObservable(device, authResultPath, null, null, String::class.java, false)
            .map {
                1
            }
    }

    fun fetchBleDeviceInfo(device: ScanBleDevice): Observable<BluDeviceInfoEntity> {
        // productModel is lowercased with Locale.ROOT so later string checks don't depend on case
        // or the phone's locale; a device reporting "WATER" becomes "water" and matches the branch
        // in registerDevice.
        return bleExecutor.requestCallWithObservable(device, infoPath, null, null, BluDeviceInfoEntity::class.java, true)
            .map { result ->
                result.apply {
                    productModel = productModel.lowercase(Locale.ROOT)
                }
            }.doOnNext {
                Logger.debug("查询设备信息返回信息 {}", it)
            }.doOnError {
                Logger.debug("查询设备信息返回信息 doOnError {}", it)
            }
    }

    /**
     * 请求接口，返回内容按整体解析为 cls
     */
    fun getRaw(url: String, cls: Class<*>): Observable<Any?> {
        // GET with no query parameters; url doubles as the path reported when parseRawResponse
        // detects an expired session.
        return client.get(url, getHeaders(), emptyMap<String, Any?>())
            .map { json ->
                parseRawResponse(url, json, cls)
            }
    }

    /**
     * 提交参数（去掉空值），返回内容取 data 字段解析为 cls
     */
    fun postData(url: String, params: Map<String, Any?>, cls: Class<*>): Observable<Any?> {
        // Only non-null values are copied, so a map of a=1 and b=null sends just a; the whole
        // reply must have code 200 or the stream fails.
        val body = getParams(params.size)
        for ((key, value) in params) {
            if (value != null) {
                body[key] = value
            }
        }
        return client.post(url, getHeaders(), body)
            .map { json ->
                parseDataResponse(url, json, cls)
            }
    }

    fun registerDevice(deviceInfo: BluDeviceInfoEntity): Observable<DeviceAuthEntity> {
        Logger.debug("registerDevice:{} isReview:{}", deviceInfo, AccountManager.getAccount().isReview())
        // For a review account the scanned deviceInfo is ignored and a synthetic entity is built
        // from the phone's own app identifiers with a fixed product model.
        if (AccountManager.getAccount().isReview()) {
            println("@@@         执行1")
            val newDeviceInfo = BluDeviceInfoEntity()
            newDeviceInfo.productModel = "fa22"
            newDeviceInfo.bleMacAddr = AppTools.getAppInfo().getDeviceId()
            newDeviceInfo.cpuId = AppTools.getAppInfo().getDeviceId()
            newDeviceInfo.snCode = AppTools.getAppInfo().getUuid()
            newDeviceInfo.firmwareVer = AppTools.getAppInfo().getVersionName()
            newDeviceInfo.flashId = AppTools.getAppInfo().getAndroidId()
            newDeviceInfo.netMacAddr = AppTools.getAppInfo().getDeviceId()
            // The entity is serialized with Gson and turned back into a map by toMap so its fields
            // become request parameters; versionCode is dropped before posting.
            val params = toMap(getGson().toJson(newDeviceInfo))
            params.remove("versionCode")
            return base.post(getPath(registerPath), null, params, DeviceAuthEntity::class.java, true, false)
                .doOnNext {
                    Logger.info(it.source)
                }
        }

        // An exact match, which holds for entities from fetchBleDeviceInfo because it lowercases
        // productModel.
        if (deviceInfo.productModel == "water") {
            println("@@@         执行2")
            val json = getGson().toJson(deviceInfo)
            Logger.info(json)
            val params = toMap(json)
            // versionCode, isFirst and needAdjust are removed so they are not posted as
            // registration fields.
            params.remove("versionCode")
            params.remove("isFirst")
            params.remove("needAdjust")
            return base.post(getPath(registerWaterPath), null, params, DeviceAuthEntity::class.java, true, false)
                .doOnNext {
                    Logger.info(it.source)
                    // Beta builds also log the raw response under a fixed tag in addition to the
                    // info log above.
                    if (AppTools.isBetaBuild()) {
                        Logger.log("device_register_tag", it.source)
                    }
                }
        } else {
            println("@@@         执行3")
            val json = getGson().toJson(deviceInfo)
            Logger.info(json)
            val params = toMap(json)
            params.remove("versionCode")
            params.remove("isFirst")
            params.remove("needAdjust")

            return base.post(getPath(registerPath), null, params, DeviceAuthEntity::class.java, true, false)
                .doOnNext {
                    Logger.info(it.source)
                    if (AppTools.isBetaBuild()) {
                        Logger.log("device_register_tag", it.source)
                    }
                }
        }
    }

    /**
     *  扫描WIFI列表
     */
    fun scanWifiList(device: ScanBleDevice): Observable<MutableList<DeviceWifiScanEntity>> {
        Logger.debug("scanWifiList:{}", device)
        // For protocol versions 0 and 4 the list comes from the phone's own Wi-Fi scan instead of
        // the device; the scan runs on the app thread pool and is observed on the main executor.
        if (device.protocolVersion == 0 || device.protocolVersion == 4) {
            return Observable.create<MutableList<DeviceWifiScanEntity>> {
                scanWifiNetworks(device, it)
            }.delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.from(AppTools.getExecutors().getThreadPoolExecutor()))
                .observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()))

        } else {
            // Other protocol versions ask the device for its list over BLE and parse the reply
            // with parseWifiList.
            return bleExecutor.requestCallWithObservable(device, wifiListPath, null, null, String::class.java, false)
                .map { map ->
                    parseWifiList(device, map)
                }
        }
    }

    /**
     * 发送WiFi配置信息到设备
     */
    fun sendWifiConfig(
        device: ScanBleDevice,
        ssid: String,
        password: String,
        authEntity: DeviceAuthEntity,
    ): Observable<Int> {
        Logger.debug("device:{} ssid:{} auth:{}", device, ssid, authEntity)
        // Builds the start-auth payload: the wifi object with converted credentials, the time
        // settings, the auth entity returned by registration and the app version code as env.
        val params = HashMap<String, Any?>(10)
        params["wifi"] = JsonObject().apply {
            // SSID and password are each converted from UTF-8 bytes by
            // Md5Util.byteArrayToHexString and lowercased; parseWifiList reverses the same
            // conversion with hexStringToBytes.
            addProperty("ssid", Md5Util.byteArrayToHexString(ssid.toByteArray(Charsets.UTF_8)).lowercase(Locale.ROOT))
            addProperty("passwd", Md5Util.byteArrayToHexString(password.toByteArray(Charsets.UTF_8)).lowercase(Locale.ROOT))
        }
        // With nothing cached the default "{}" yields an empty TimestampEntity, so all three
        // defaults below are applied.
        val adjustEntityJson = CacheManager.getInstance().getString("app_adjust_data", "{}")
        val timestampEntity = AppTools.getGson().fromJson(adjustEntityJson, TimestampEntity::class.java)
        if (StringUtils2.isEmpty(timestampEntity.location)) {
            timestampEntity.location = "Asia/Shanghai"
        }
        if (StringUtils2.isEmpty(timestampEntity.ntpServer)) {
            timestampEntity.ntpServer = "ntp1.aliyun.com"
        }
        if (StringUtils2.isEmpty(timestampEntity.timeZone)) {
            timestampEntity.timeZone = "UTC-08"
        }
        params["time"] = timestampEntity
        params["auth"] = authEntity
        params["env"] = AppTools.getAppVersionCode()

        // The reply text is discarded and any success maps to 0.
        return bleExecutor.requestCallWithObservable(device, startAuthPath, null, params, String::class.java, false)
            .map {
                0
            }
    }

    /**
     * 修改设备名称
     */
    fun updateDeviceName(deviceId: Long, deviceName: String, abnormal: Boolean): Observable<String> {
        val url = getUrl(updateDeviceNamePath)
        val uid = AccountManager.getUid()
        // The name is URL-encoded in UTF-8 before it is put into the query.
        val finalUrl = url.replace("{deviceId}", deviceId.toString())
            .replace("{deviceName}", URLEncoder.encode(deviceName, "UTF-8"))
            .replace("{userId}", uid.toString())
        val params = getParams(2)
        params["deviceId"] = deviceId.toString()
        params["deviceName"] = deviceName
        // The response is checked by checkUpdateNameResponse, which returns the requested name on
        // code 200 and throws otherwise.
        return client.put(finalUrl, getHeaders(), params, false)
            .map { json ->
                checkUpdateNameResponse(deviceName, json)
            }
    }

    /**
     *  发送WiFi信息到设备
     */
    fun sendWifi(device: ScanBleDevice, ssid: String, password: String): Observable<String> {
        Logger.debug("setWifi device:{} ssid:{}", device, ssid)
        val params = HashMap<String, Any?>(2)
        params["ssid"] = ssid
        params["pass"] = password
        // The BLE executor is fetched from the network holder here rather than through
        // bleExecutor; the 3 second delay holds back each success before it reaches subscribers.
        return AppTools.getNetworkHolder().getBleExecutor()
            .requestCallWithObservable(device, setWifiPath, null, params, String::class.java, false)
            .map { json ->
                parseMacFromScan(device, json)
            }.delay(3, TimeUnit.SECONDS)
    }

    /**
     * For protocol version 0 the reply must be a JSON object with a non-empty mac, which is
     * returned; a missing or empty mac throws BizException, and text that isn't JSON throws from
     * JSONObject. Other versions return the reply unchanged.
     */
    private fun parseMacFromScan(device: ScanBleDevice, json: String): String =
        if (device.protocolVersion == 0) {
            val mac = JSONObject(json).optString("mac", "")
            if (StringUtils2.isEmpty(mac)) {
                val errorInfo = ApiErrorInfo()
                throw BizException(errorInfo)
            }
            mac
        } else {
            json
        }

    /**
     * The JSON is parsed twice: Gson fills the entity, then org.json reads feederDetail as a
     * string, giving "" when absent and the nested object's JSON text when present, which Gson
     * parses into the extra.
     */
    private fun parseDeviceDetail(json: String): DeviceInfoEntity {
        Logger.debug("getDeviceDetail :{}", json)
        val deviceInfo = AppTools.getGson().fromJson(json, DeviceInfoEntity::class.java)
        // 使用JSONObject解析，然后提取feederDetail字段
        val jsonObject = JSONObject(json)
        val feederDetailStr = jsonObject.optString("feederDetail")
        if (!StringUtils2.isEmpty(feederDetailStr)) {
            // 将JSON字符串解析为DeviceFeederInfoEntity
            val feederEntity = AppTools.getGson().fromJson(feederDetailStr, DeviceFeederInfoEntity::class.java)
            deviceInfo.setExtra(feederEntity)
        }
        return deviceInfo
    }

    /**
     * Any code other than 200 becomes a BizException carrying the server's msg and code.
     */
    private fun checkUpdateNameResponse(deviceName: String, json: String): String {
        val baseResult = AppTools.getGson().fromJson<RuoyiBaseEntity<String>>(json, UpdateNameResponseType().type)
        if (baseResult.code != 200) {
            val errorInfo = ApiErrorInfo().apply {
                setMessage(baseResult.msg)
                setCode(baseResult.code)
            }
            throw BizException(errorInfo)
        }
        return deviceName
    }

    /**
     * Code 299 is reported as error code 10000, any other non-200 code and any deviceType other
     * than "1" throw a default error; a thrown exception inside flatMap reaches subscribers as
     * onError.
     */
    private fun parseBindingResponse(json: String): Observable<DeviceInfoEntity> {
        Logger.info(json)
        val jsonObject = JSONObject(json)
        if (jsonObject.optInt("code") == 299) {
            throw BizException(ApiErrorInfo().also { it.setCode(10000) })
        }
        if (jsonObject.optInt("code") != 200) {
            throw BizException(ApiErrorInfo())
        }
        val deviceType = jsonObject.optString("deviceType")
        if (deviceType != "1") {
            throw BizException(ApiErrorInfo())
        }
        // A missing deviceId reads as 0, which is then used for the detail request with a fixed
        // model type.
        val id = jsonObject.optLong("deviceId")
        return getDeviceDetail(id, "fa12", false)
    }

    /**
     * Without a list key the result is empty. Each element is read both as a string for Gson and
     * as a JSONObject to test for feeder; when feeder is present its extra is set and thumb points
     * to a bundled drawable.
     */
    private fun parseUserDeviceList(json: String): MutableList<DeviceEntity> {
        Logger.info(json)
        Logger.debug("getUserDeviceList :{}", json)
        val userDeviceList = LinkedList<DeviceEntity>()
        val jsonObject = JSONObject(json)
        if (jsonObject.has("list")) {
            val jsonArray = jsonObject.getJSONArray("list")
            for (i in 0 until jsonArray.length()) {
                val deviceJsonStr=jsonArray.getString(i)
                val jsonObject2 = jsonArray.getJSONObject(i)
                val userDevicePO = AppTools.getGson().fromJson(deviceJsonStr, DeviceEntity::class.java)
                if (jsonObject2.has("feeder")) {
                    userDevicePO.setExtra(AppTools.getGson().fromJson(jsonObject2.getString("feeder"), DeviceItemFeederExtraEntity::class.java))
                    userDevicePO.thumb = ImageInfo().apply {
                        this.url = UriUtils.getResourceUri(Utils.getContext(), R.drawable.device_cover_x5_icon).toString()
                    }
                }
                userDeviceList.add(userDevicePO)
                Logger.debug("device:{} {}", jsonObject2, userDevicePO)
            }
        }
        return userDeviceList
    }

    /**
     * No check of the wrapper's code is made here; parseCancelShareResponse and parseShareList
     * behave the same way.
     */
    private fun parseShareRecordsResponse(json: String): RuoyiBaseEntity<List<DevShare>> {
        Logger.debug("getDeviceShareRecords response: $json")
        // 解析响应数据
        val type = ShareRecordsType().type
        val result = AppTools.getGson().fromJson<RuoyiBaseEntity<List<DevShare>>>(json, type)
        return result
    }

    private fun parseCancelShareResponse(json: String): RuoyiBaseEntity<String> {
        Logger.debug("cancelDeviceShare response: $json")
        val type = CancelShareResponseType().type
        val result = AppTools.getGson().fromJson<RuoyiBaseEntity<String>>(json, type)
        return result
    }

    private fun parseShareList(json: String): RuoyiBaseEntity<List<ShareDevice>> {
        Logger.debug("getDeviceShareList :{}", json)
        val type = ShareListType().type
        val deviceInfo = AppTools.getGson().fromJson<RuoyiBaseEntity<List<ShareDevice>>>(json, type)
        return deviceInfo
    }


    /**
     * Each list entry is an object whose first key is the converted SSID and whose value is its
     * RSSI, defaulting to 0; a key that can't be converted back is kept as it came, and empty keys
     * are skipped.
     */
    private fun parseWifiList(device: ScanBleDevice, map: String): MutableList<DeviceWifiScanEntity> {
        Logger.debug("scanWifiList map:{}", device, map)
        Logger.info(map)
        val jsonObject = JSONObject(map)
        val jsonArray = jsonObject.optJSONArray("list")
        val wifiList = LinkedList<DeviceWifiScanEntity>()
        if (jsonArray != null) {
            // 最后一项不作为WiFi解析
            for (i in 0..<jsonArray.length() - 1) {
                val jsonObject = jsonArray.getJSONObject(i)
                if (jsonObject.keys().hasNext()) {
                    val ssid = jsonObject.keys().next()
                    val rssi = jsonObject.optInt(ssid, 0)
                    if (StringUtils2.isEmpty(ssid)) continue
                    val wifiDevice = DeviceWifiScanEntity()
                    try {
                        wifiDevice.ssid = String(Md5Util.hexStringToBytes(ssid), Charsets.UTF_8)
                    } catch (e: Exception) {
                        wifiDevice.ssid = ssid
                        Logger.error(e)
                    }
                    Logger.debug("ssid:{} -> ssid:{}", ssid, wifiDevice.ssid)
                    wifiDevice.rssi = rssi
                    // 同一SSID时使用最强信号作为代表
                    var sameSsid = false
                    // Linear scan over the entries kept so far; entries A:-70 then A:-50 leave a
                    // single A with -50.
                    for (scanDevice in wifiList) {
                        if (StringUtils2.isEqual(wifiDevice.ssid, scanDevice.ssid)) {
                            sameSsid = true // 同一SSID
                            if (wifiDevice.rssi > scanDevice.rssi) { // wifiDevice的信号更强
                                scanDevice.rssi = wifiDevice.rssi
                            }
                            break
                        }
                    }
                    if (!sameSsid) {
                        wifiList.add(wifiDevice)
                    }
                }
            }
            // Sorted by RSSI, strongest first; the list is sorted only when the device returned a
            // list array.
            Collections.sort(wifiList, WifiRssiDescSorter())
        }
        return wifiList
    }

    /**
     * Emits exactly one list and completes when the BLE link to the device is up, otherwise fails
     * with TimeoutException; results come from the phone's own last scan, not from the device.
     */
    private fun scanWifiNetworks(device: ScanBleDevice, emitter: ObservableEmitter<MutableList<DeviceWifiScanEntity>>) {
        if (AppTools.getNetworkHolder().getBleExecutor().isConnected(device)) {
            val validNetworks = LinkedList<DeviceWifiScanEntity>()
            val scanResults = NetUtils.getScanResults()
            // With no scan results the currently connected SSID, if any, is offered alone with the
            // entity's default rssi.
            if (scanResults.isNullOrEmpty()) {
                if (!StringUtils2.isEmpty(NetUtils.getSsid()) && NetworkUtils.isWifiConnected()) {
                    val scanWifiInfo = DeviceWifiScanEntity()
                    scanWifiInfo.ssid = NetUtils.getSsid()
                    validNetworks.add(scanWifiInfo)
                }

            } else {
                for (result in scanResults) {
                    // Outside debug mode only 2.4 GHz results are kept.
                    if (!AppTools.isDebugMode() && !NetUtils.isResult24GHz(result)) {
                        continue
                    }
                    val wifiNetwork = DeviceWifiScanEntity()
                    // On API 33 and later the SSID is decoded from the raw bytes as UTF-8 and
                    // results without an SSID object are skipped; older versions use the SSID
                    // field as given.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (result.wifiSsid != null) {
                            wifiNetwork.ssid = String(result.wifiSsid!!.bytes, StandardCharsets.UTF_8)
                        } else {
                            continue
                        }
                    } else {
                        wifiNetwork.ssid = result.SSID
                    }
                    wifiNetwork.rssi = result.level

                    // 去重逻辑：当SSID相同时，保留信号强度较强的
                    var sameSsid = false
                    for (existingNetwork in validNetworks) {
                        if (StringUtils2.isEqual(wifiNetwork.ssid, existingNetwork.ssid)) {
                            sameSsid = true // 同一SSID
                            if (wifiNetwork.rssi > existingNetwork.rssi) {
                                existingNetwork.rssi = wifiNetwork.rssi
                            }
                            break
                        }
                    }
                    if (!sameSsid) {
                        validNetworks.add(wifiNetwork)
                    }
                }
                // The connected network is appended after the de-duplication loop with rssi 0;
                // because scan levels are dBm values that are usually negative, the descending
                // sort normally moves it to the front.
                if (NetworkUtils.isWifiConnected()) {
                    val ssid = NetUtils.getSsid()
                    Logger.debug("ssid:{}", ssid)
                    if (!StringUtils2.isEmpty(ssid)) {
                        val scanWifiInfo = DeviceWifiScanEntity()
                        scanWifiInfo.ssid = ssid
                        scanWifiInfo.rssi = 0
                        validNetworks.add(scanWifiInfo)
                    }
                }
            }
            Collections.sort(validNetworks, WifiRssiDescComparator())
            emitter.onNext(validNetworks)
            emitter.onComplete()
        } else {
            val errorInfo = ApiErrorInfo()
            emitter.onError(TimeoutException(errorInfo))
        }
    }

    private fun reportHttpError(path: String, enabled: Boolean, throwable: Throwable) {
        // Forwards to the ExceptionEvent handler obtained from ServiceLocator.
        ServiceLocator.get(ExceptionEvent::class.java).onHttpException(path, enabled, throwable)
    }

    fun reportHttpErrorCode(path: String, errorCode: Int, msg: String) {
        // Only session errors are reported: code 401 or 1001 keeps its code, and any other code
        // whose message ToastHelper recognizes as an expired session is reported as 1001; a plain
        // code 500 reports nothing.
        if (errorCode == 401 || errorCode == 1001 || ToastHelper.isSessionExpired(msg)) {
            val errorInfo = ApiErrorInfo()
            errorInfo.setCode(if (errorCode == 401 || errorCode == 1001) errorCode else 1001)
            errorInfo.setMessage(msg)
            ServiceLocator.get(ExceptionEvent::class.java).onHttpException(path, false, BizException(errorInfo))
        }
    }

    /**
     * A blank body throws emptyResponse; a missing code counts as 0 and only session errors are
     * rejected, so other error codes still deserialize the whole body into cls.
     */
    fun parseRawResponse(path: String, json: String, cls: Class<*>): Any? {
        if (json.isBlank()) {
            throw newBizException(StringUtils2.getString(StringRes2.emptyResponse))
        }
        return try {
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val code = jsonObject["code"]?.asInt ?: 0
            val message = jsonObject["msg"]?.asString ?: ""
            if (code == 401 || code == 1001 || ToastHelper.isSessionExpired(message)) {
                reportHttpErrorCode(path, code, message)
                throw newBizException(message, code)
            }
            AppTools.getGson().fromJson(json, cls)
        } catch (e: BizException) {
            throw e
        } catch (e: Exception) {
            throw newBizException(StringUtils2.getString(StringRes2.parseError))
        }
    }

    fun parseDataResponse(path: String, json: String, cls: Class<*>): Any? {
        if (json.isBlank()) {
            throw newBizException(StringUtils2.getString(StringRes2.emptyResponse))
        }
        return try {
            val jsonObject = JsonParser.parseString(json).asJsonObject
            // A missing code reads as 0, so a body without code fails with msg or the
            // requestFailed text.
            val code = jsonObject["code"]?.asInt ?: 0
            if (code != 200) {
                val message = jsonObject["msg"]?.asString ?: StringUtils2.getString(StringRes2.requestFailed)
                reportHttpErrorCode(path, code, message)
                throw newBizException(message, code)
            }
            val dataElement = jsonObject["data"]
            // Asking for JsonObject returns the whole envelope, not data; a body of code 200 with
            // null or missing data yields an empty cls instance parsed from "{}".
            when {
                cls == JsonObject::class.java -> jsonObject
                dataElement == null || dataElement.isJsonNull -> AppTools.getGson().fromJson("{}", cls)
                else -> AppTools.getGson().fromJson(dataElement, cls)
            }
        } catch (e: BizException) {
            throw e
        } catch (e: Exception) {
            throw newBizException(StringUtils2.getString(StringRes2.parseError))
        }
    }

    /**
     * Code defaults to 0 when the caller has none.
     */
    fun newBizException(message: String, code: Int = 0): BizException {
        val errorInfo = ApiErrorInfo()
        errorInfo.setCode(code)
        errorInfo.setMessage(message)
        return BizException(errorInfo)
    }

    /**
     * OkHttp callback that moves results to the Activity's UI thread; with a null activity no
     * callback is delivered.
     */
    private class ResponseCallback(
        private val activity: Activity?,
        private val onError: (String?) -> Unit,
        private val onSuccess: (String) -> Unit
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            runOnUiThread(activity) {
                onError(e.message)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // The body is read inside use, on the OkHttp thread, because the response is closed
            // once the block ends and can't be read later on the UI thread.
            response.use {
                val responseJson = it.body?.string() ?: ""
                val success = it.isSuccessful
                val code = it.code
                runOnUiThread(activity) {
                    dispatchResponse(success, code, responseJson)
                }
            }
        }

        /**
         * A non-2xx status passes the status number as text, such as "404"; a body starting with
         * "<" is treated as a server error page; a blank body is delivered as "{}".
         */
        private fun dispatchResponse(success: Boolean, code: Int, json: String) {
            if (!success) {
                onError(code.toString())
                return
            }
            if (json.trim().startsWith("<")) {
                onError(StringUtils2.getString(StringRes2.serverError))
                return
            }
            if (json.isBlank()) {
                onSuccess("{}")
                return
            }
            onSuccess(json)
        }
    }

    companion object {
        /** The callers' `DeviceRepository.helper.xxx(...)` / `.instance.xxx(...)`: the request helpers of this companion. */
        val helper: Companion get() = this
        val instance: Companion get() = this

        /**
         * Each call builds a new repository, and helpers such as getJson create more than one per
         * request; no state is shared between them.
         */
        fun createRepository(): DeviceRepository = DeviceRepository()

        /**
         * No schedulers are set here, so the stream runs where its source runs; both outcomes are
         * posted to the UI thread before the callbacks run.
         */
        fun subscribeAndDispatch(
            activity: Activity?,
            stream: Observable<String>,
            onSuccess: (String) -> Unit,
            onError: (String?) -> Unit,
            defaultEmptyJson: Boolean
        ) {
            stream.subscribe(
                { json ->
                    dispatchMessage(activity, onError, defaultEmptyJson, onSuccess, json)
                }
            ) { throwable ->
                dispatchError(activity, onError, throwable)
            }
        }

        /**
         * 在主线程执行
         */
        fun runOnUiThread(activity: Activity?, action: () -> Unit) {
            // With a null activity the action is not run at all, so neither callback fires.
            activity?.runOnUiThread {
                action()
            }
        }

        /**
         * Uses the OkHttpClient behind client directly, bypassing the Rx path, and runs the call
         * asynchronously.
         */
        fun enqueueRequest(activity: Activity?, request: Request, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
            createRepository().client.getOkHttpClient()
                .newCall(request)
                .enqueue(ResponseCallback(activity, onError, onSuccess))
        }

        fun getJson(activity: Activity?, url: String, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
            // A blank reply is delivered as "{}" because emptyAsJson is true.
            val stream = createRepository().client.get(
                url,
                createRepository().getHeaders(),
                emptyMap<String, Any?>()
            )
            subscribeAndDispatch(activity, stream, onSuccess, onError, true)
        }

        fun postJson(activity: Activity?, url: String, json: String, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
            // The header map's Content-Type is removed, so the content type comes from the request
            // body's media type.
            val headers = createRepository().getHeaders().apply { remove("Content-Type") }
            val request = Request.Builder()
                .url(url)
                .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .apply {
                    headers.forEach { (key, value) -> addHeader(key, value) }
                }
                .build()
            enqueueRequest(activity, request, onSuccess, onError)
        }

        fun postEmpty(activity: Activity?, url: String, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
            val headers = createRepository().getHeaders()
            val request = Request.Builder()
                .url(url)
                .post(byteArrayOf().toRequestBody("application/json; charset=utf-8".toMediaType()))
                .apply {
                    headers.forEach { (key, value) -> addHeader(key, value) }
                }
                .build()
            enqueueRequest(activity, request, onSuccess, onError)
        }

        fun postMap(activity: Activity?, url: String, map: Map<String, Any?>, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
            // Goes through the Rx client with emptyAsJson false, so a blank reply fires neither
            // onSuccess nor onError.
            val params = createRepository().getParams(map.size)
            params.putAll(map)
            val stream = createRepository().client.post(url, createRepository().getHeaders(), params)
            subscribeAndDispatch(activity, stream, onSuccess, onError, false)
        }

        fun postList(activity: Activity?, url: String, list: List<Any?>, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
            // The list is serialized with Gson into a JSON array used as the raw body.
            val json = AppTools.getGson().toJson(list)
            val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
            val headers = createRepository().getHeaders().apply { remove("Content-Type") }
            val request = Request.Builder()
                .url(url)
                .post(body)
                .apply {
                    headers.forEach { (key, value) -> addHeader(key, value) }
                }
                .build()
            enqueueRequest(activity, request, onSuccess, onError)
        }

        fun putDeviceName(activity: Activity?, url: String, endpoint: String, userId: Long, deviceId: Long, newName: String, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
            // The name is URL-encoded in UTF-8 here, as in updateDeviceName.
            val encodedName = URLEncoder.encode(newName, "UTF-8")
            // With url "B", endpoint "/e", userId 7, deviceId 9 and name "A B" the result is
            // "B/e?userId=7&deviceId=9&deviceName=A+B"; ids go in unencoded.
            val finalUrl = "$url$endpoint?userId=$userId&deviceId=$deviceId&deviceName=$encodedName"
            val headers = createRepository().getHeaders()
            val request = Request.Builder()
                .url(finalUrl)
                .put(byteArrayOf().toRequestBody("application/json; charset=utf-8".toMediaType()))
                .apply {
                    headers.forEach { (key, value) -> addHeader(key, value) }
                }
                .build()
            enqueueRequest(activity, request, onSuccess, onError)
        }

        fun updateWaterDeviceName(activity: Activity?, userId: Long, deviceId: Long, newName: String, url: String, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
            // The url argument is the base placed before the fixed endpoint; note that it comes
            // after newName here but before endpoint in putDeviceName.
            putDeviceName(activity, url, "/ownerApp/video/water/updateDeviceName", userId, deviceId, newName, onSuccess, onError)
        }

        fun updateFeederDeviceName(activity: Activity?, userId: Long, deviceId: Long, newName: String, url: String, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
            putDeviceName(activity, url, "/ownerApp/sendVideoFeederCommand/updateDeviceName", userId, deviceId, newName, onSuccess, onError)
        }

        fun updateWaterDeviceNameV2(activity: Activity?, userId: Long, deviceId: Long, newName: String, url: String, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
            putDeviceName(activity, url, "/ownerApp/ownerApp-deviceWater/updateDeviceName", userId, deviceId, newName, onSuccess, onError)
        }

        fun uploadAudio(activity: Activity?, audioFile: File, url: String, retryCount: Int, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
            // A retryCount of 10 or more fails at once with uploadLimitReached; this method never
            // retries or changes the count, so callers must pass it.
            if (retryCount > 0 && retryCount >= 10) {
                runOnUiThread(activity) {
                    onError(StringUtils2.getString(StringRes2.uploadLimitReached))
                }
                return
            }
            if (!audioFile.exists()) {
                runOnUiThread(activity) {
                    onError(StringUtils2.formatString(StringRes2.fileNotFound, audioFile.absolutePath))
                }
                return
            }

            // A multipart form with a single part named file, typed audio/wav; Content-Type is
            // removed below so the multipart type from the body is used.
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file",
                    audioFile.name,
                    audioFile.asRequestBody("audio/wav".toMediaType())
                )
                .build()

            val headers = createRepository().getHeaders().apply { remove("Content-Type") }
            val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .apply {
                    headers.forEach { (key, value) -> addHeader(key, value) }
                }
                .build()

            enqueueRequest(activity, request, onSuccess, onError)
        }

        private fun dispatchMessage(activity: Activity?, onError: (String?) -> Unit, emptyAsJson: Boolean, onSuccess: (String) -> Unit, json: String) {
            runOnUiThread(activity) {
                handleMessage(json, onError, emptyAsJson, onSuccess)
            }
        }

        private fun dispatchError(activity: Activity?, onError: (String?) -> Unit, e: Throwable) {
            runOnUiThread(activity) {
                handleError(onError, e)
            }
        }

        /**
         * A body starting with "<" is a server error; a blank body becomes "{}" only when
         * emptyAsJson is set, otherwise no callback runs.
         */
        private fun handleMessage(json: String, onError: (String?) -> Unit, emptyAsJson: Boolean, onSuccess: (String) -> Unit) {
            if (json.trim().startsWith("<")) {
                onError(StringUtils2.getString(StringRes2.serverError))
                return
            }
            if (json.isBlank() && emptyAsJson) {
                onSuccess("{}")
                return
            }
            if (!json.isBlank()) {
                onSuccess(json)
            }
        }

        /**
         * The message passed on may be null.
         */
        private fun handleError(onError: (String?) -> Unit, e: Throwable) =
            onError(e.message)
    }
}
