/*
 * Wraps the feeder's HTTP endpoints as RxJava Observables. Each method fills a parameter map,
 * sends a GET or POST through client() to one path field, and maps the raw response text to a
 * typed value. Most calls parse the body with Gson through a TypeToken subclass. When the body's
 * code is not 200, they throw a BizException carrying that code and message, which becomes an
 * onError. The doOnError hooks pass any failure, transport or business, to the ExceptionEvent
 * service along with the path and the caller's showError flag. They do not swallow it.
 */
package unnamed

import com.daltanor.common.account.AccountManager
import com.daltanor.common.entity.RuoyiBaseEntity
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.event.ExceptionEvent
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity
import com.daltanor.feature.device.repository.entity.DeviceRecordEntity
import com.daltanor.feature.device.repository.entity.FeedCompareData
import com.daltanor.lib.http.BizException
import io.reactivex.Observable
import org.json.JSONObject
import java.util.LinkedList

class FeederRemoteRepository : BaseRemoteRepository() {
    /**
     * Each path below is passed through getUrl for the request and is also handed to
     * onHttpException, so the reported path names the failing endpoint.
     */
    @JvmField
    val statisticsPath = "/ownerApp/owner-deviceFeeder/v2/statisticsFeeding"

    @JvmField
    val feederLogPath = "/ownerApp/owner-deviceFeeder/feederLogList"

    @JvmField
    val featureVersionPath = "/ownerApp/device_version/selectFeederVersion"

    @JvmField
    val foodLimitPath = "/ownerApp/owner-deviceFeeder/sendFoodLimit"

    @JvmField
    val childLockPath = "/ownerApp/owner-deviceFeeder/sendChildLock"

    @JvmField
    val eatingComparePath = "/ownerApp/owner-deviceFeeder/selectEatingCompare"

    @JvmField
    val deleteDevicePath = "/ownerApp/owner-device/deleteDeviceById"

    @JvmField
    val feedByHandPath = "/ownerApp/owner-deviceFeeder/sendFeedingByHand"

    @JvmField
    val desiccantPath = "/ownerApp/owner-deviceFeeder/selectDesiccan"

    @JvmField
    val nightModePath = "/ownerApp/owner-deviceFeeder/sendNightMode"

    @JvmField
    val versionUpdatePath = "/ownerApp/device_version/feederVersionUpdate"

    /**
     * Read by queryFeederPlan, and through it by removeAllFeedPlans before the plan is rewritten.
     */
    @JvmField
    val planByDevicePath = "/ownerApp/plan/selectPetFeederPlanByDevice"

    /**
     * Both saveFeedPlan and removeAllFeedPlans POST to this path with JSON headers.
     */
    @JvmField
    val planPath = "/ownerApp/plan"

    /**
     * Parses the "rows" array of the body into records. A body whose code is not 200, or has no
     * code, yields an empty list instead of an error. Unparseable text makes JSONObject throw, and
     * that reaches the subscriber as onError.
     */
    fun queryFeedLogList(deviceId: Long, date: String, showError: Boolean): Observable<List<DeviceRecordEntity>> {
        val params = getParams(3)
        // The date filter is sent only when non-empty. Otherwise the request carries just deviceId
        // and userId.
        if (!StringUtils2.isEmpty(date)) {
            params.put("date", date)
        }
        params.put("deviceId", deviceId)
        params.put("userId", AccountManager.getUid().toString())
        return client().get(getUrl(feederLogPath), getHeaders(), params)
            .map { value ->
                val text = value as String
                val rootObject = JSONObject(text)
                if (rootObject.optInt("code") == 200) {
                    AppTools.getGson().fromJson<List<DeviceRecordEntity>>(rootObject.optString("rows"), RecordListTypeToken().type)
                } else {
                    LinkedList()
                }
            }
    }

    /**
     * Same shape as queryFeedLogList, but it reads the "data" field instead of "rows" and sends
     * the caller's queryType. A non-200 code again yields an empty list rather than an error.
     */
    fun queryFeederLogs(deviceId: Long, queryType: Int, showError: Boolean): Observable<List<DeviceChartBarEntity>> {
        val params = getParams(3)
        params.put("deviceId", deviceId)
        params.put("userId", AccountManager.getUid().toString())
        params.put("queryType", queryType)
        return client().get(getUrl(statisticsPath), getHeaders(), params)
            .map { value ->
                val text = value as String
                val rootObject = JSONObject(text)
                if (rootObject.optInt("code") == 200) {
                    AppTools.getGson().fromJson<List<DeviceChartBarEntity>>(rootObject.optString("data"), ChartBarListTypeToken().type)
                } else {
                    LinkedList()
                }
            }
    }

    /**
     * Parses the whole body as RuoyiBaseEntity of DeviceFeederPlanList and emits its data. A
     * non-200 code is turned into a BizException inside map, so the caller sees onError and
     * onHttpException is notified with planByDevicePath.
     */
    fun queryFeederPlan(deviceId: Long, showError: Boolean): Observable<DeviceFeederPlanList> {
        Logger.log("getFeederPlan deviceId:{} showError:{}", deviceId, showError)
        val params = getParams(2)
        params.put("deviceId", deviceId)
        params.put("userId", AccountManager.getUid().toString())
        return client().get(getUrl(planByDevicePath), getHeaders(), params)
            .map<DeviceFeederPlanList> { value ->
                val text = value as String
                Logger.json(text)
                val response = AppTools.getGson().fromJson<Any>(text, FeederPlanTypeToken().type) as RuoyiBaseEntity<DeviceFeederPlanList>
                if (response.code == 200) {
                    response.getData()
                } else {
                    // The server's code and msg are copied into the error, so onHttpException and
                    // subscribers receive the server's own message.
                    val error = ApiErrorInfo()
                    error.setCode(response.code)
                    error.setMessage(response.msg)
                    throw BizException(error)
                }
            }
            .doOnError { error -> (ServiceLocator.getService(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(planByDevicePath, showError, error as Throwable) }
    }

    /**
     * Sends the plan as a diff: the diet ids to delete plus the lists to insert and update, under
     * the plan id and cycle. Success emits the value from AppTools.fromEmptyJson() and carries no
     * server data.
     */
    fun saveFeedPlan(
        deviceId: Long,
        planId: Int,
        cycle: List<Int>,
        delDietList: List<Int>,
        insertDietList: List<*>,
        updateDietList: List<*>,
        status: Boolean,
        showError: Boolean
    ): Observable<Void> {
        val params = getParams(9)
        params.put("feederPlanDevice", deviceId)
        params.put("feederPlanUser", AccountManager.getUid().toString())
        params.put("feederPlanCycle", cycle)
        params.put("feederPlanId", planId)
        params.put("delDietList", delDietList)
        params.put("insertDietList", insertDietList)
        params.put("updateDietList", updateDietList)
        // The status flag is inverted on the wire: true is sent as "0" and false as "1".
        // removeAllFeedPlans sends "1", which is the false case.
        params.put("status", if (status) "0" else "1")
        // Unlike the form-style calls here, this uses getJsonHeaders, so the nested lists travel
        // in one JSON body.
        return client().post(getUrl(planPath), getJsonHeaders(), params)
            .map<Void> { value ->
                val text = value as String
                Logger.json(text)
                val response = AppTools.getGson().fromJson<Any>(text, FeedPlanResultTypeToken().type) as RuoyiBaseEntity<String>
                if (response.code == 200) {
                    AppTools.fromEmptyJson()
                } else {
                    val error = ApiErrorInfo()
                    error.setCode(response.code)
                    error.setMessage(response.msg)
                    throw BizException(error)
                }
            }
            .doOnError { error -> (ServiceLocator.getService(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(planPath, showError, error as Throwable) }
    }

    /**
     * Sends a food limit type and its on/off flag. On success it emits the caller's status, not a
     * value read from the response.
     */
    fun setFoodLimit(deviceId: Long, limitType: Int, status: Boolean, showError: Boolean): Observable<Boolean> {
        val params = getParams(3)
        params.put("deviceId", deviceId)
        params.put("foodLimit", limitType)
        // Here true maps to "1". setChildLock and setNightMode use the opposite convention.
        params.put("limitStatus", if (status) "1" else "0")
        return client().post(getUrl(foodLimitPath), getHeaders(), params)
            .map<Boolean> { value ->
                val text = value as String
                Logger.json(text)
                val response = AppTools.getGson().fromJson<Any>(text, FoodLimitResultTypeToken().type) as RuoyiBaseEntity<String>
                if (response.code == 200) {
                    status
                } else {
                    val error = ApiErrorInfo()
                    error.setCode(response.code)
                    error.setMessage(response.msg)
                    throw BizException(error)
                }
            }
            .doOnError { error -> (ServiceLocator.getService(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(foodLimitPath, showError, error as Throwable) }
    }

    /**
     * Toggles the child lock and echoes the requested status back on success. For example,
     * status=true sends enable="0" and emits true.
     */
    fun setChildLock(deviceId: Long, status: Boolean, showError: Boolean): Observable<Boolean> {
        val params = getParams(2)
        params.put("deviceId", deviceId)
        params.put("enable", if (status) "0" else "1")
        return client().post(getUrl(childLockPath), getHeaders(), params)
            .map<Boolean> { value ->
                val text = value as String
                Logger.json(text)
                val response = AppTools.getGson().fromJson<Any>(text, SetResultTypeToken().type) as RuoyiBaseEntity<String>
                if (response.code == 200) {
                    status
                } else {
                    val error = ApiErrorInfo()
                    error.setCode(response.code)
                    error.setMessage(response.msg)
                    throw BizException(error)
                }
            }
            .doOnError { error -> (ServiceLocator.getService(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(childLockPath, showError, error as Throwable) }
    }

    /**
     * Emits the data field of the parsed body. The response code is not inspected here, and no
     * doOnError hook is attached.
     */
    fun queryEatingCompare(deviceId: Long, showError: Boolean): Observable<FeedCompareData> {
        val params = getParams(2)
        params.put("deviceId", deviceId)
        params.put("userId", AccountManager.getUid())
        return client().get(getUrl(eatingComparePath), getHeaders(), params)
            .map { value ->
                val text = value as String
                val response = AppTools.getGson().fromJson<Any>(text, FeedCompareTypeToken().type) as RuoyiBaseEntity<FeedCompareData>
                response.getData()
            }
    }

    /**
     * Sent as a GET. The body is parsed with the raw RuoyiBaseEntity class because only code and
     * msg are read.
     */
    fun deleteDevice(deviceId: Long, showError: Boolean): Observable<Boolean> {
        val params = getParams(2)
        params.put("deviceId", deviceId)
        params.put("userId", AccountManager.getUid())
        return client().get(getUrl(deleteDevicePath), getHeaders(), params)
            .map<Boolean> { value ->
                val text = value as String
                Logger.json(text)
                val response = AppTools.getGson().fromJson(text, RuoyiBaseEntity::class.java)
                if (response.code == 200) {
                    // Only true is ever emitted. A non-200 code arrives as an error, so
                    // subscribers must handle onError rather than expect false.
                    true
                } else {
                    val error = ApiErrorInfo()
                    error.setCode(response.code)
                    error.setMessage(response.msg)
                    throw BizException(error)
                }
            }
            .doOnError { error -> (ServiceLocator.getService(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(deleteDevicePath, showError, error as Throwable) }
    }

    /**
     * Asks the server to start a feeder version update. Success emits the fromEmptyJson value, and
     * a non-200 code becomes a BizException.
     */
    fun updateFeederVersion(deviceId: Long, showError: Boolean): Observable<Void> {
        val params = getParams(1)
        params.put("deviceId", deviceId)
        return client().get(getUrl(versionUpdatePath), getHeaders(), params)
            .map<Void> { value ->
                val text = value as String
                Logger.json(text)
                val response = AppTools.getGson().fromJson<Any>(text, VersionUpdateResultTypeToken().type) as RuoyiBaseEntity<String>
                if (response.code == 200) {
                    AppTools.fromEmptyJson()
                } else {
                    val error = ApiErrorInfo()
                    error.setCode(response.code)
                    error.setMessage(response.msg)
                    throw BizException(error)
                }
            }
            .doOnError { error -> (ServiceLocator.getService(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(versionUpdatePath, showError, error as Throwable) }
    }

    /**
     * Emits the "data" string when the code is 200, and an empty string otherwise. Only transport
     * or JSON parsing failures reach onError and onHttpException.
     */
    fun queryFeederVersion(deviceId: Long, showError: Boolean): Observable<String> {
        val params = getParams(1)
        params.put("deviceId", deviceId)
        return client().get(getUrl(featureVersionPath), getHeaders(), params)
            .map { value ->
                val text = value as String
                Logger.json(text)
                val rootObject = JSONObject(text)
                if (rootObject.optInt("code") == 200) {
                    rootObject.optString("data")
                } else {
                    ""
                }
            }
            .doOnError { error -> (ServiceLocator.getService(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(featureVersionPath, showError, error as Throwable) }
    }

    // Clears the plan by resending it with every current diet marked as deleted
    fun removeAllFeedPlans(deviceId: Long, showError: Boolean): Observable<Void> {
        // Runs in two steps. Any error from the plan query is reported by queryFeederPlan's own
        // hook, and flatMap never runs in that case.
        Logger.log("removeAllFeedPlan deviceId:{}", deviceId)
        return queryFeederPlan(deviceId, showError)
            .flatMap { result ->
                val plan = result as DeviceFeederPlanList
                // The save is started inside Observable.create, so the POST is only sent once the
                // outer stream is subscribed and the plan has arrived.
                Observable.create { emitter ->
                    Logger.log("getDevFeedPlan deviceId:{} result:{}", deviceId, plan)
                    // Every dietId in planDiets goes to delDietList. An empty plan still posts,
                    // just with an empty delete list.
                    val delIds = LinkedList<Int>()
                    for (item in plan.planDiets) {
                        delIds.add(item.dietId)
                    }

                    // Reuses the plan's own id and cycle, so only the diets change. With status
                    // "1" and empty insert and update lists, nothing is added back.
                    val params = getParams(8)
                    params.put("feederPlanDevice", deviceId)
                    params.put("feederPlanUser", AccountManager.getUid().toString())
                    params.put("feederPlanCycle", plan.feederPlanCycle)
                    params.put("feederPlanId", plan.feederPlanId)
                    params.put("delDietList", delIds)
                    params.put("insertDietList", LinkedList<Any>())
                    params.put("updateDietList", LinkedList<Any>())
                    params.put("status", "1")

                    // The inner request has no doOnError. A BizException or transport error here
                    // reaches the outer subscriber through EmitterCallback.onFailed →
                    // emitter.onError, without going to onHttpException. Success calls onNext then
                    // onComplete.
                    client().post(getUrl(planPath), getJsonHeaders(), params)
                        .map<Void> { value ->
                            val text = value as String
                            Logger.json(text)
                            val response = AppTools.getGson().fromJson<Any>(text, StringResultTypeToken().type) as RuoyiBaseEntity<String>
                            if (response.code == 200) {
                                AppTools.fromEmptyJson()
                            } else {
                                val error = ApiErrorInfo()
                                error.setCode(response.code)
                                error.setMessage(response.msg)
                                throw BizException(error)
                            }
                        }
                        .subscribe(EmitterCallback(emitter))
                }
            }
    }

    /**
     * Switches night mode. enable follows the child-lock convention, so status=true sends "0". The
     * window times are sent only when enabling.
     */
    fun setNightMode(
        deviceId: Long,
        status: Boolean,
        nightStartTime: String,
        nightEndTime: String,
        showError: Boolean
    ): Observable<Void> {
        Logger.log("refreshDesiccant deviceId:{}", deviceId)
        val params = getParams(2)
        params.put("deviceId", deviceId)
        params.put("enable", if (status) "0" else "1")
        // When disabling, no startTime or endTime is sent at all. For example, status=true with an
        // empty start and end "06:30" sends startTime "23:00" and endTime "06:30".
        if (status) {
            // Fall back to a default night window when a time is missing
            if (StringUtils2.isEmpty(nightStartTime)) {
                params.put("startTime", "23:00")
            } else {
                params.put("startTime", nightStartTime)
            }
            if (StringUtils2.isEmpty(nightEndTime)) {
                params.put("endTime", "07:00")
            } else {
                params.put("endTime", nightEndTime)
            }
        }
        return client().post(getUrl(nightModePath), getHeaders(), params)
            .map<Void> { value ->
                val text = value as String
                Logger.json(text)
                val response = AppTools.getGson().fromJson<Any>(text, NightModeResultTypeToken().type) as RuoyiBaseEntity<String>
                if (response.code == 200) {
                    // Logs the times as the caller passed them, so an empty argument shows empty
                    // even when a default was sent.
                    Logger.log(
                        "setNightMode success data:{} deviceId:{} enable:{} endTime:{} startTime:{}",
                        response.getData(),
                        deviceId,
                        status,
                        nightEndTime,
                        nightStartTime
                    )
                    AppTools.fromEmptyJson()
                } else {
                    val error = ApiErrorInfo()
                    error.setCode(response.code)
                    error.setMessage(response.msg)
                    throw BizException(error)
                }
            }
            .doOnError { error -> (ServiceLocator.getService(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(nightModePath, showError, error as Throwable) }
    }

    /**
     * Reads an integer from the response's data and emits it. The cast fails, and so errors, if
     * data is not an Int.
     */
    fun queryDesiccant(deviceId: Long, showError: Boolean): Observable<Int> {
        Logger.log("refreshDesiccant deviceId:{}", deviceId)
        val params = getParams(2)
        params.put("deviceId", deviceId)
        params.put("userId", AccountManager.getUid().toString())
        return client().get(getUrl(desiccantPath), getHeaders(), params)
            .map<Int> { value ->
                val text = value as String
                Logger.json(text)
                val response = AppTools.getGson().fromJson<Any>(text, IntegerResultTypeToken().type) as RuoyiBaseEntity<*>
                if (response.code == 200) {
                    // IntegerResultTypeToken types data as Int, but the response is held as
                    // RuoyiBaseEntity<*>, so the explicit cast is needed to emit Int.
                    response.getData() as Int
                } else {
                    val error = ApiErrorInfo()
                    error.setCode(response.code)
                    error.setMessage(response.msg)
                    throw BizException(error)
                }
            }
            .doOnError { error -> (ServiceLocator.getService(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(desiccantPath, showError, error as Throwable) }
    }

    /**
     * Asks the device to dispense the given number of portions now. amount is sent unchanged as
     * feedingPortions.
     */
    fun dispenseFoodByHand(deviceId: Long, amount: Int, showError: Boolean): Observable<Void> {
        Logger.log("dispenseFoodByHand deviceId:{} dispenseAmount:{}", deviceId, amount)
        val params = getParams(2)
        params.put("deviceId", deviceId)
        params.put("feedingPortions", amount)
        return client().post(getUrl(feedByHandPath), getHeaders(), params)
            .map<Void> { value ->
                val text = value as String
                Logger.json(text)
                // The data field is never read here; only the code decides between the
                // fromEmptyJson value and a BizException.
                val response = AppTools.getGson().fromJson<Any>(text, DispenseResultTypeToken().type) as RuoyiBaseEntity<*>
                if (response.code == 200) {
                    AppTools.fromEmptyJson()
                } else {
                    val error = ApiErrorInfo()
                    error.setCode(response.code)
                    error.setMessage(response.msg)
                    throw BizException(error)
                }
            }
            .doOnError { error -> (ServiceLocator.getService(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(feedByHandPath, showError, error as Throwable) }
    }
}
