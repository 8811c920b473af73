/*
 * Observes the request that marks one notification as read and only logs the outcome. The returned
 * NotifyEntity is not otherwise used.
 */
package com.daltanor.feature.home.presenter

import com.daltanor.common.entity.NotifyEntity
import unnamed.BaseObserver
import unnamed.Logger
import unnamed.NotificationRepository

class NotifyDetailCallback(oc: NotificationRepository) : BaseObserver<NotifyEntity>(oc) {
    override fun onSuccess(entity: NotifyEntity) {
        super.onSuccess(entity)
        Logger.info("更新读取状态完成")
    }

    override fun onFailed(throwable: Throwable) {
        super.onFailed(throwable)
        // Failures are logged at info level, not error level.
        Logger.info("更新读取状态出错{}:{}", throwable.message, throwable.localizedMessage)
    }
}
