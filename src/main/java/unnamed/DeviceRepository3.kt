/*
 * Turns the device screens' requests into calls on two remote sources and returns RxJava
 * observables that the presenters subscribe to. The feeder source handles the feeder's own
 * features; the devices source handles detail, naming and pairing. Most methods forward to a
 * single remote call. getDeviceInfoItems and getDeviceRecords reshape results into the typed rows
 * of the detail list, and getDesiccantRouter builds its answer locally. The constructor only hands
 * commandSource and deviceControl on to BaseRepository.
 */
package unnamed

import com.daltanor.common.entity.EmptyEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.router.Router
import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity
import com.daltanor.feature.device.repository.entity.DeviceChartListEntity
import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity
import com.daltanor.feature.device.repository.entity.DeviceWifiScanEntity
import com.daltanor.feature.device.repository.entity.FeedCompareData
import io.reactivex.Observable
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

/**
 * Repository of the device screens' presenters, over the backend's device and feeder calls.
 */
class DeviceRepository3(val commandSource: CommandSource, val deviceControl: DefaultDeviceControl) :
    BaseRepository(commandSource, deviceControl) {

    // ---- smart feeder (fa12): detail, dispense, locks, desiccant, food limit, plans, charts, firmware ----
    val feeder = FeederRemoteRepository()
    /**
     * Besides detail and name updates, this source carries the pairing calls: its bleExecutor
     * connects over BLE, and it scans for and sends Wi-Fi.
     */
    val devices = DeviceRepository()

    /**
     * getDeviceInfoItems chains on this call: the chart and today's records are requested only
     * once the detail emits. zip pairs their first values into one list, so an error from any of
     * the three ends the stream.
     */
    fun getDeviceInfo(deviceId: Long, modelType: String, showError: Boolean): Observable<DeviceInfoEntity> =
        devices.getDeviceDetail(deviceId, modelType, showError)

    /** The rows of the detail screen: head, status, the week's chart, the days, today's records, a spacer. */
    fun getDeviceInfoItems(deviceId: Long, modelType: String, showError: Boolean): Observable<List<*>> =
        getDeviceInfo(deviceId, modelType, showError).flatMap { info ->
            Observable.zip(
                feeder.queryFeederLogs(deviceId, 0, showError),
                getDeviceRecords(deviceId, modelType, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()), showError)
            ) { chart, records ->
                val items = LinkedList<ItemEntity>()
                // Rows 0 and 1 carry the same info object, and the row type alone tells them
                // apart; the date passed below uses yyyy-MM-dd in Locale.US so its digits stay
                // ASCII whatever the phone's language.
                items.add(ItemEntity(0, info))
                items.add(ItemEntity(1, info))
                // The chart comes from queryFeederLogs with query type 0, the same call
                // getFeedRecords makes with a caller's type.
                items.add(ItemEntity(2, DeviceChartListEntity().apply { list = chart }))
                // Row 3 carries no data, only the change flag.
                items.add(ItemEntity(3).apply { setChange(true) })
                // With no records for today, a single type 8 placeholder stands in, so this
                // section always has at least one row.
                items.addAll(if (records.isEmpty()) listOf(EmptyEntity(8)) else records)
                // A type 9 spacer always ends the list, so a day without records yields six rows
                // of types 0, 1, 2, 3, 8 and 9.
                items.add(EmptyEntity(9))
                items
            }
        }

    /** The feeding records of one day; the last row closes the card. */
    fun getDeviceRecords(deviceId: Long, modelType: String, date: String, showError: Boolean): Observable<List<ItemEntity>> =
        feeder.queryFeedLogList(deviceId, date, showError).map { records ->
            records.lastOrNull()?.itemType = 6
            // The list is changed in place. lastOrNull lets an empty list pass through untouched,
            // and a single record is both first and last, so that record becomes type 6.
            records
        }

    fun dispenseFood(deviceId: Long, modelType: String, amount: Int, showError: Boolean): Observable<Void> =
        feeder.dispenseFoodByHand(deviceId, amount, showError)

    fun setChildLock(deviceId: Long, modelType: String, enable: Boolean, showError: Boolean): Observable<Boolean> =
        feeder.setChildLock(deviceId, enable, showError)

    fun setNightMode(deviceId: Long, modelType: String, enable: Boolean, start: String, end: String, showError: Boolean): Observable<Void> =
        feeder.setNightMode(deviceId, enable, start, end, showError)

    /** Starts a new desiccant period and answers its days. */
    fun resetDesiccant(deviceId: Long, modelType: String, showError: Boolean): Observable<Int> =
        feeder.queryDesiccant(deviceId, showError)

    /** The page where desiccant is bought, as a router URI. */
    fun getDesiccantRouter(showError: Boolean): Observable<String> =
        Observable.just(Router.Web.SCHEME_HOME + Router.Web.PATH_HOME[0] + "?url=" + URLEncoder.encode(DESICCANT_SHOP, "UTF-8"))

    fun setFoodLimit(deviceId: Long, modelType: String, limit: Int, enable: Boolean, showError: Boolean): Observable<Boolean> =
        feeder.setFoodLimit(deviceId, limit, enable, showError)

    fun getFeederPlanList(deviceId: Long, showError: Boolean): Observable<DeviceFeederPlanList> =
        feeder.queryFeederPlan(deviceId, showError)

    fun saveFeederPlan(deviceId: Long, planId: Int, cycle: List<Int>, delDiets: List<Int>, insertDiets: List<Any?>, updateDiets: List<Any?>, enable: Boolean, showError: Boolean): Observable<Void> =
        feeder.saveFeedPlan(deviceId, planId, cycle, delDiets, insertDiets, updateDiets, enable, showError)

    /**
     * Sends the same request with the same arguments as saveFeederPlan.
     */
    fun updateFeederPlan(deviceId: Long, planId: Int, cycle: List<Int>, delDiets: List<Int>, insertDiets: List<Any?>, updateDiets: List<Any?>, enable: Boolean, showError: Boolean): Observable<Void> =
        saveFeederPlan(deviceId, planId, cycle, delDiets, insertDiets, updateDiets, enable, showError)

    /**
     * Ends the plan by removing all of the device's feeding plans in one call.
     */
    fun endFeederPlan(deviceId: Long, showError: Boolean): Observable<Void> = feeder.removeAllFeedPlans(deviceId, showError)

    fun getFeedCompareData(deviceId: Long, showError: Boolean): Observable<FeedCompareData> = feeder.queryEatingCompare(deviceId, showError)

    /**
     * queryType goes to queryFeederLogs unchanged; getDeviceInfoItems asks with 0.
     */
    fun getFeedRecords(deviceId: Long, modelType: String, queryType: Int, showError: Boolean): Observable<List<DeviceChartBarEntity>> =
        feeder.queryFeederLogs(deviceId, queryType, showError)

    fun deleteDevice(deviceId: Long, showError: Boolean): Observable<Boolean> = feeder.deleteDevice(deviceId, showError)

    fun getFeederVersion(deviceId: Long, showError: Boolean): Observable<String> = feeder.queryFeederVersion(deviceId, showError)

    fun upgradeFeederVersion(deviceId: Long, modelType: String, showError: Boolean): Observable<Void> = feeder.updateFeederVersion(deviceId, showError)

    /**
     * Goes through devices rather than feeder, like getDeviceInfo.
     */
    fun updateDeviceName(deviceId: Long, deviceName: String, showError: Boolean): Observable<String> =
        devices.updateDeviceName(deviceId, deviceName, showError)

    // ---- pairing: BLE connect, the device's Wi-Fi list, Wi-Fi for protocol 0 ----
    fun connectDevice(device: DeviceScanModelEntity): Observable<DeviceScanModelEntity> =
        devices.bleExecutor.connectDevice(device).map { device } as Observable<DeviceScanModelEntity>

    fun scanWifiList(device: DeviceScanModelEntity): Observable<MutableList<DeviceWifiScanEntity>> = devices.scanWifiList(device)

    fun setWifi(device: DeviceScanModelEntity, ssid: String, password: String): Observable<String> =
        devices.sendWifi(device, ssid, password)

    /**
     * DESICCANT_SHOP is URL-encoded in getDesiccantRouter so that its own colon and slashes stay
     * inside the url query parameter.
     */
    companion object {
        /** The shop page of the desiccant, as the desiccant screens name it. */
        const val DESICCANT_SHOP = "https://shop.example/goods/detail/desiccant"
    }
}
