/*
 * Observes the mark-all-read request and only logs its outcome. The Boolean result is never
 * inspected, so true and false both log completion.
 */
package com.daltanor.feature.home.presenter

import unnamed.BaseObserver
import unnamed.Logger
import unnamed.NotificationRepository

class ReadStatusCallback(oc: NotificationRepository) : BaseObserver<Boolean>(oc) {
    override fun onSuccess(entity: Boolean) {
        super.onSuccess(entity)
        Logger.info("更新读取状态完成")
    }

    override fun onFailed(throwable: Throwable) {
        super.onFailed(throwable)
        Logger.info("更新读取状态出错:{}{}", throwable.message, throwable.localizedMessage)
    }
}
