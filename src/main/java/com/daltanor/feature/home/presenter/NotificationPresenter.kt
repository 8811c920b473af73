/*
 * Drives the notification list. loadNotifications shows loading, fetches the list and renders it.
 * markRead and markAllRead send read-state updates, and NotifyDetailCallback and
 * ReadStatusCallback only log the results. None of these methods reload the list after a
 * read-state change.
 */
package com.daltanor.feature.home.presenter

import com.daltanor.common.entity.NotifyEntity
import com.daltanor.common.framwork.BasePresenter
import unnamed.BaseObserver
import unnamed.BaseView
import unnamed.Logger
import unnamed.NotificationRepository
import unnamed.NotificationView

class NotificationPresenter(private val view: NotificationView, repository: NotificationRepository) : BasePresenter<BaseView, NotificationRepository>(view, repository) {

    fun loadNotifications() {
        val observer: BaseObserver<List<NotifyEntity>> = object : BaseObserver<List<NotifyEntity>>(model) {
            override fun onStart() {
                super.onStart()
                view.showLoading()
            }

            override fun onSuccess(notifications: List<NotifyEntity>) {
                super.onSuccess(notifications)
                Logger.info("size:{}", notifications.size)
                view.renderList(notifications)
                view.hideLoading()
            }

            override fun onFailed(throwable: Throwable) {
                super.onFailed(throwable)
                Logger.debug(throwable.message)
                // Failure also hides loading, which pairs with showLoading in onStart.
                view.hideLoading()
            }
        }
        model.fetchNotifications(false)
            .subscribe(observer)
    }

    fun markRead(primaryKey: Long) {
        // primaryKey identifies the single notification to mark as read.
        model.markAsRead(primaryKey)
            .subscribe(NotifyDetailCallback(model))
    }

    fun markAllRead() {
        model.markAllAsRead()
            .subscribe(ReadStatusCallback(model))
    }
}
