/*
 * Runs the login screen's flows: a WeChat login, and a phone login that starts by requesting a
 * verification code. The WeChat login first exchanges an authorization code for an access token
 * and then logs in with that token. Requests show loading when they start. After a WeChat login,
 * AccountManager stores the account. Returning users then pass through a device query before going
 * home, while new users go home directly. The token from the first step is kept in a field, so a
 * later failure can hand it to the phone-binding screen.
 */
package com.daltanor.feature.account.presenter

import com.daltanor.common.account.Account
import com.daltanor.common.account.AccountManager
import com.daltanor.common.event.ExceptionEvent
import com.daltanor.common.framwork.BasePresenter
import com.daltanor.feature.account.event.WeChatEvent
import com.daltanor.lib.http.BizException
import unnamed.AccountConstants
import unnamed.AccountRepository
import unnamed.BaseObserver
import unnamed.LoginView
import unnamed.Logger
import unnamed.ServiceLocator
import unnamed.SessionHelper
import unnamed.StringUtils2

class LoginPresenter(val loginView: LoginView, val accountRepository: AccountRepository) : BasePresenter<LoginView, AccountRepository>(loginView, accountRepository) {
    /**
     * Set in the doOnNext step of loginWithWeChat, before the login call. It is read only in that
     * chain's failure handler.
     */
    private var weChatAccessToken: String? = null

    /**
     * Shows the spinner when the repository reports an operation still running, and does nothing
     * otherwise.
     */
    fun showLoadingIfBusy() {
        if (accountRepository.isBusy()) {
            loginView.showLoading()
        }
    }

    fun handleVerifyCodeType(phoneNumber: String, sendType: Int) {
    }

    fun loginWithWeChat(code: String) {
        Logger.info("requestWeChatAccessToken")
        // doOnNext caches the token as a side effect before flatMap turns it into the login
        // request. The two calls run as one chain, so one observer sees either the login result or
        // the first error from either step.
        val flatMap = accountRepository.requestWeChatAccessToken(code).doOnNext { token: String ->
            Logger.info("getWeChatAccessToken")
            weChatAccessToken = token
        }?.flatMap { token: String -> accountRepository.weChatLogin(token, false) }
        flatMap?.subscribe(object : BaseObserver<Account>(accountRepository) {
            override fun onSuccess(account: Account) {
                super.onSuccess(account)
                Logger.info("登录成功:{}", account)
                AccountManager.login(account)
                // isNew decides the route. Existing accounts fetch devices first, while new
                // accounts trigger the session's new-user hook and go straight home.
                if (!account.isNew) {
                    requestUserInfo()
                } else {
                    SessionHelper.getInstance().onNewUser()
                    loginView.hideLoading()
                    loginView.navigateHome()
                }
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                Logger.error("message:{} exception:{}", e.message, e)
                loginView.hideLoading()
                // A BizException with code 1209 sends the user to bind a phone. It passes the
                // cached token, or an empty string when StringUtils2.isEmpty reports the token
                // empty. Other BizExceptions go to the global ExceptionEvent handler, and
                // non-business errors are reported as a WeChat login error.
                if (e is BizException) {
                    if (1209 == e.getError().code) {
                        if (StringUtils2.isEmpty(weChatAccessToken)) {
                            loginView.showBindPhone("")
                        } else {
                            loginView.showBindPhone(weChatAccessToken!!)
                        }
                        return
                    }
                    ServiceLocator.get(ExceptionEvent::class.java).onHttpException("", true, e)
                } else {
                    ServiceLocator.get(WeChatEvent::class.java).onWeChatLoginError()
                }
            }

            override fun onStart() {
                super.onStart()
                loginView.showLoading()
            }
        })
    }

    fun sendPhoneVerifyCode(phoneNumber: String) {
        Logger.info("sendVerifyCode phoneNumber:{}", phoneNumber)
        val config = AccountConstants
        val sendVerifyCode = accountRepository.sendVerifyCode(config.getAppId(), phoneNumber, config.getLoginVerifyType(), true)
        sendVerifyCode.subscribe(object : BaseObserver<Int>(accountRepository) {
            override fun onSuccess(code: Int) {
                super.onSuccess(code)
                val config = AccountConstants
                // Only a returned code equal to AccountConstants.getExistCode moves on to the
                // code-entry step. Any other code is handed to handleVerifyCodeType.
                if (code == config.getExistCode()) {
                    loginView.hideLoading()
                    loginView.showVerifyCode(phoneNumber)
                } else {
                    handleVerifyCodeType(phoneNumber, code)
                }
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                loginView.hideLoading()
            }

            override fun onStart() {
                super.onStart()
                loginView.showLoading()
            }
        })
    }

    /**
     * Both success and failure hide loading and navigate home, so the device query never keeps the
     * user out of the home screen. The returned string is only logged.
     */
    private fun requestUserInfo() {
        Logger.info("requestInfo")
        val devices = accountRepository.devices
        devices.subscribe(object : BaseObserver<String>(accountRepository) {
            override fun onSuccess(devices: String) {
                super.onSuccess(devices)
                Logger.info("devices:{}", devices)
                loginView.hideLoading()
                loginView.navigateHome()
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                Logger.info("error:{}", e)
                loginView.hideLoading()
                loginView.navigateHome()
            }

            override fun onStart() {
                super.onStart()
                loginView.showLoading()
            }
        })
    }
}
