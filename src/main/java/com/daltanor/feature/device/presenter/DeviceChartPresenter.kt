/*
 * Loads chart data for a device and hands it to a DeviceChartView. fetchFeederChartData acts only
 * on the "fa12" model type. It requests compare data and feed records from DeviceRepository3 and
 * zips the two streams, so rendering waits until both have emitted. The subscriber's start,
 * success and failure callbacks drive the view's loading indicator, and any other model type falls
 * through the when without a request.
 */
package com.daltanor.feature.device.presenter

import io.reactivex.Observable

import com.daltanor.common.framwork.BasePresenter
import com.daltanor.common.tools.AppTools

import unnamed.BaseObserver
import unnamed.DeviceChartView
import unnamed.DeviceRepository3
import unnamed.Logger
import unnamed.StringUtils2

class DeviceChartPresenter(
    private val view: DeviceChartView,
    private val repository: DeviceRepository3
) : BasePresenter<DeviceChartView, DeviceRepository3>(view, repository) {
    override fun destroy() {
        super.destroy()
    }

    /**
     * queryType is passed unchanged to both getFeedRecords and renderChartInfo, so the records and
     * the chart use the same query range.
     */
    fun fetchFeederChartData(deviceId: Long, modelType: String, queryType: Int) {
        Logger.debug("getFeederChartData deviceId:{} modelType:{} queryType:{}", deviceId, modelType, queryType)
        when {
            StringUtils2.areEqual(modelType, "fa12") -> {
                // 数据对比
                val subcribe = repository.getFeedCompareData(deviceId, true)
                // 给食记录
                val subcribe2 = repository.getFeedRecords(deviceId, modelType, queryType, true)
                // zip pairs the first item from each source, so the chart gets one standard/list
                // pair; rendering happens inside the zipper rather than in onSuccess.
                Observable.zip(subcribe, subcribe2, { standard, list ->
                    // 数据渲染到图表
                    view.renderChartInfo(queryType, standard, list)
                    // The zipper's return value only serves as the item handed on to the Void
                    // observer; the chart data itself is not passed along.
                    AppTools.fromEmptyJson()
                }).subscribe(object : BaseObserver<Void>(repository) {
                    // The loading indicator is shown when the subscription starts, before either
                    // request has returned.
                    override fun onStart() {
                        super.onStart()
                        view.showLoading()
                    }

                    override fun onSuccess(t: Void) {
                        super.onSuccess(t)
                        view.hideLoading()
                    }

                    override fun onFailed(e: Throwable) {
                        super.onFailed(e)
                        view.hideLoading()
                        Logger.error(e)
                        view.hideLoading()
                    }
                })
            }
        }
    }
}
