/*
 * Drives phone binding in two steps: sendVerifyCode asks the repository to send a bind code, and
 * bindPhone submits the phone number together with that code. Both subscribe a BaseObserver that
 * shows loading on start and hides it on success or on failure. A successful bind changes the
 * cached account's phone number and persists it through AccountManager before the view is told.
 */
package com.daltanor.feature.account.presenter

import com.daltanor.common.account.AccountManager
import com.daltanor.common.framwork.BasePresenter
import unnamed.AccountConstants
import unnamed.AccountRepository
import unnamed.BaseObserver
import unnamed.BindPhoneView
import unnamed.Logger

class BindPhonePresenter(val bindPhoneView: BindPhoneView, val accountRepository: AccountRepository) : BasePresenter<BindPhoneView, AccountRepository>(bindPhoneView, accountRepository) {
    fun bindPhone(phone: String, verifyCode: String) {
        val bindPhone = accountRepository.bindPhone(AccountConstants.getAppId(), phone, verifyCode)
        bindPhone.subscribe(object : BaseObserver<Void>(accountRepository) {
            override fun onSuccess(result: Void) {
                super.onSuccess(result)
                bindPhoneView.hideLoading()
                // The local account copy changes only after the server accepts the bind.
                // AccountManager.update then writes it back, so later reads see the new number.
                AccountManager.getAccount().userInfo.phoneNumber = phone
                AccountManager.update(AccountManager.getAccount())
                bindPhoneView.savePhoneSuccess()
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                bindPhoneView.hideLoading()
            }

            override fun onStart() {
                super.onStart()
                bindPhoneView.showLoading()
            }
        })
    }

    fun sendVerifyCode(phone: String) {
        val config = AccountConstants
        Logger.info("sendVerifyCode phone:{} verifyType:{}", phone, config.getBindVerifyType())
        // The verify type comes from AccountConstants.getBindVerifyType, the same value logged
        // above, so the log matches what is sent.
        val sendBindCode = accountRepository.sendBindCode(config.getAppId(), phone, config.getBindVerifyType())
        sendBindCode.subscribe(object : BaseObserver<Void>(accountRepository) {
            override fun onSuccess(result: Void) {
                super.onSuccess(result)
                Logger.info("发送验证码成功")
                bindPhoneView.sendCodeSuccess()
                bindPhoneView.hideLoading()
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                Logger.info("发送验证码失败")
                bindPhoneView.hideLoading()
            }

            override fun onStart() {
                super.onStart()
                bindPhoneView.showLoading()
            }
        })
    }
}
