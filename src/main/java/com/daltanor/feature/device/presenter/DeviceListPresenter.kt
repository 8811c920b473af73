/*
 * Backs the device list screen. It loads and caches devices, updates the user's nickname, and
 * fetches notification tips and the unread count. Devices come from DeviceRepository3 and
 * notifications from NotificationRepository. The nickname goes through an AccountApi built for
 * each call. Only updateNickname shows and hides loading.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.account.AccountManager
import com.daltanor.common.entity.device.DeviceEntity
import com.daltanor.common.framwork.BasePresenter
import unnamed.AccountApi
import unnamed.BaseObserver
import unnamed.DeviceCache
import unnamed.DeviceListView
import unnamed.DeviceRepository3
import unnamed.Logger
import unnamed.NotificationRepository

class DeviceListPresenter(
    val deviceListView: DeviceListView,
    val deviceRepository: DeviceRepository3,
    val notificationRepository: NotificationRepository
) : BasePresenter<DeviceListView, DeviceRepository3>(deviceListView, deviceRepository) {

    override fun destroy() {
        super.destroy()
    }

    fun view(): DeviceListView {
        return deviceListView
    }

    /**
     * The list is cached before it is rendered. onFailed does not call super and only logs, so the
     * view gets no error.
     */
    fun loadDeviceList() {
        deviceRepository.devices.getDeviceList(false)
            .subscribe(object : BaseObserver<List<DeviceEntity>>() {
                override fun onStart() {
                    super.onStart()
                }

                override fun onSuccess(result: List<DeviceEntity>) {
                    super.onSuccess(result)
                    Logger.info(
                        "requestDeviceList size:{}",
                        result.size
                    )
                    // kept for the screens that look a device up by id (notification targets, the mine header's count)
                    DeviceCache.getInstance().saveDevices(result)
                    view().renderDeviceList(result)
                }

                override fun onFailed(throwable: Throwable) {
                    Logger.error(throwable)
                }
            })
    }

    fun updateNickname(nickname: String) {
        AccountApi().updateNickname(
            nickname
        ).subscribe(object : BaseObserver<String>(deviceRepository) {
            override fun onStart() {
                super.onStart()
                view().showLoading()
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                Logger.info(
                    "updateNickname {}",
                    result
                )
                // The server's returned string, not the requested nickname, is written to both
                // nickname and username. The account is then passed to AccountManager.update
                // before the view is told.
                AccountManager.getAccount().userInfo.setNickname(result)
                AccountManager.getAccount().userInfo.username = (result)
                AccountManager.update(AccountManager.getAccount())

                view().renderNickname(result)

                view().hideLoading()
            }

            override fun onFailed(throwable: Throwable) {
                super.onFailed(throwable)
                Logger.error(throwable)
                view().hideLoading()
            }
        })
    }

    /**
     * Failures are logged at info level and the view is left as it was.
     */
    fun refreshNotifyTips() {
        notificationRepository.getNotifyTips()
            .subscribe(object : BaseObserver<List<String>>() {
                override fun onSuccess(result: List<String>) {
                    super.onSuccess(result)
                    Logger.info(
                        "refreshNotifyTips size:{}",
                        result.size
                    )
                    view().renderTips(result)
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.info(
                        "refreshNotifyTips error:{}",
                        throwable
                    )
                }
            })
    }

    /**
     * No onFailed override, so failures get only what BaseObserver does and the badge is not
     * changed.
     */
    fun refreshUnreadBadge() {
        notificationRepository.getUnreadCount()
            .subscribe(object : BaseObserver<Long>() {
                override fun onSuccess(result: Long) {
                    super.onSuccess(result)
                    Logger.info(
                        "refreshNotifyUnReadBadge:{}",
                        result
                    )
                    view().renderNotifyCount(result)
                }
            })
    }

}
