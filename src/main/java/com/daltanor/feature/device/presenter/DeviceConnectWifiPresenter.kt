/*
 * Drives the Wi-Fi setup step for a device: it scans the networks the device can see, orders them
 * for display, and sends the chosen SSID and password through the repository. Scan results flow
 * from the repository through sortWifiList, which tags entries and appends two extra entries, and
 * then reach onItemsReceived on the main-thread executor. Both calls show loading on start and
 * hide it on either outcome. Destroy also releases the network client held by AppTools.
 */
package com.daltanor.feature.device.presenter

import io.reactivex.Observable

import com.daltanor.common.framwork.BasePresenter
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity
import com.daltanor.feature.device.repository.entity.DeviceWifiScanEntity
import unnamed.DeviceRepository3
import unnamed.Logger
import unnamed.ResourceIds2
import unnamed.BaseObserver
import unnamed.ResultListener
import unnamed.StringUtils
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class DeviceConnectWifiPresenter(val view: ResultListener, private val model: DeviceRepository3) :
    BasePresenter<ResultListener, DeviceRepository3>(view, model) {

    override fun destroy() {
        super.destroy()
        AppTools.getNetworkHolder().getClient().release()
    }

    fun scanWifiList(device: DeviceScanModelEntity) {
        Logger.d("scanWifiList device:{}", device)
        // The scan starts one second after the call. The emitted value is ignored, and the
        // captured device is the one passed to the repository.
        Observable.just(device)
            .delay(1L, TimeUnit.SECONDS)
            .flatMap<List<DeviceWifiScanEntity>> {
                model.scanWifiList(device)
            }
            .subscribe(object : BaseObserver<List<DeviceWifiScanEntity>>(model) {
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                override fun onSuccess(data: List<DeviceWifiScanEntity>) {
                    super.onSuccess(data)
                    Logger.d("scanWifiList success :{}", data)
                    view.hideLoading()
                    // Sorting and delivery are posted to the main-thread executor, while
                    // hideLoading is called directly in the callback.
                    AppTools.getExecutors().getMainThreadExecutor().execute {
                        val sortList = sortWifiList(data)
                        view.onItemsReceived(sortList)
                    }
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.d("scanWifiList error :{}", throwable)
                    view.hideLoading()
                    view.onErrorOccurred(throwable)
                }

            })
    }

    fun setWifi(device: DeviceScanModelEntity, ssid: String, password: String) {
        model.setWifi(device, ssid, password)
            .subscribe(object : BaseObserver<String>(model) {
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                    Logger.d("setWifi success:{}", data)
                    view.onMessage(data)
                    view.hideLoading()
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.d("setWifi error:{}", throwable)
                    view.onFailure(throwable)
                    view.hideLoading()
                }

            })
    }

    companion object {
        /**
         * Puts networks with a non-empty passwd first, keeping each group's original order, then
         * tags every entry and appends two entries. Example: [A with no password, B, C] becomes
         * [B, C, A] with tag values 1, 2 and 3, followed by DeviceWifiScanEntity(3) and
         * DeviceWifiScanEntity(4), which get no tag. The input entities are changed in place by
         * setTag.
         */
        fun sortWifiList(list: List<DeviceWifiScanEntity>): List<DeviceWifiScanEntity> {
            val sortedList: MutableList<DeviceWifiScanEntity> = LinkedList()
            val (withPasswordList, noPasswordList) = list.partition {
                StringUtils.isEmpty(it.passwd) == false
            }
            sortedList.addAll(withPasswordList)
            sortedList.addAll(noPasswordList)
            // 设置第一个和最后一个的分割线样式
            sortedList.forEach { wifiEntity ->
                wifiEntity.setTag(ResourceIds2.t1, 2)
            }


            // A single network gets the value 4 instead. An empty input gets no tags, and the
            // result holds only the two appended entries.
            if (sortedList.size == 1) {
                sortedList[0].setTag(ResourceIds2.t1, 4)
            } else if (sortedList.size > 1) {
                sortedList[0].setTag(ResourceIds2.t1, 1)
                sortedList[sortedList.size - 1].setTag(
                    ResourceIds2.t1, 3
                )
            }
            // 添加其它选项
            sortedList.add(DeviceWifiScanEntity(3))
            sortedList.add(DeviceWifiScanEntity(4))

            return sortedList
        }
    }
}
