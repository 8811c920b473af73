/*
 * Handles two account actions for the device-add screen: loading the unread notification count for
 * a badge, and renaming the user. Each method builds a BaseObserver, subscribes it to a repository
 * or API stream, and sends the result to the view on success. The rename path also writes the
 * returned name into the shared AccountManager account before rendering it.
 */
package com.daltanor.feature.home.presenter

import com.daltanor.common.account.AccountManager
import com.daltanor.common.framwork.BasePresenter
import unnamed.AccountApi
import unnamed.BaseObserver
import unnamed.BaseView
import unnamed.DeviceAddView
import unnamed.HomeRepository
import unnamed.Logger
import unnamed.NotificationRepository

class DeviceAddPresenter(private val view: DeviceAddView, private val homeRepository: HomeRepository, private val notificationRepository: NotificationRepository) : BasePresenter<BaseView, HomeRepository>(view, homeRepository) {

    fun refreshUnreadBadge() {
        val observer: BaseObserver<Long> = object : BaseObserver<Long>() {
            override fun onSuccess(count: Long) {
                super.onSuccess(count)
                Logger.info("refreshNotifyUnReadBadge:{}", count)
                view.renderUnreadBadge(count)
            }
        }
        notificationRepository.getUnreadCount()
            .subscribe(observer)
    }

    fun updateNickname(nickname: String) {
        val observer: BaseObserver<String> = object : BaseObserver<String>() {
            override fun onStart() {
                super.onStart()
                view.showLoading()
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                Logger.info("updateNickname {}:{}", value)
                // The name the server returns, not the argument, becomes both the nickname and the
                // username. The account is then saved through AccountManager.update before the
                // view gets the name.
                AccountManager.getAccount().userInfo.nickname = value
                AccountManager.getAccount().userInfo.username = value
                AccountManager.update(AccountManager.getAccount())
                view.renderNickname(value)
                view.hideLoading()
            }

            override fun onFailed(t: Throwable) {
                super.onFailed(t)
                Logger.error(t)
                // Loading is hidden on failure as well, so the spinner from onStart does not stay
                // up after an error.
                view.hideLoading()
            }
        }
        AccountApi().updateNickname(nickname).subscribe(observer)
    }
}
