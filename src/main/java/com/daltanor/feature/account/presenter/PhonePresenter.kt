/*
 * Drives a phone-entry screen: each action asks AccountRepository for a single and subscribes a
 * BaseObserver, whose onStart, onSuccess and onFailed callbacks toggle the loading indicator and
 * report to PhoneView. checkPhone chains into sendVerifyCode on success, so the phone check runs
 * before any code is sent. The view navigates to verification only when the send result equals
 * AccountConstants.codeSentResult(). With a null repository, each network method returns without
 * subscribing. Every callback calls its super method first, so BaseObserver's own handling runs
 * before the view is touched.
 */
package com.daltanor.feature.account.presenter

import com.daltanor.common.event.ExceptionEvent
import com.daltanor.common.framwork.BasePresenter
import com.daltanor.lib.http.BizException
import unnamed.AccountConstants
import unnamed.AccountRepository
import unnamed.BaseObserver
import unnamed.Logger
import unnamed.PhoneView
import unnamed.ServiceLocator

class PhonePresenter(
	private val phoneView: PhoneView,
	private val accountRepository: AccountRepository?
) : BasePresenter<PhoneView, AccountRepository>(phoneView, accountRepository) {
	fun loadAccountStatus() {
		// The elvis return skips the request when no repository was supplied, so showLoading is
		// never called either.
		val single = accountRepository?.fetchAccountStatus() ?: return
		single.subscribe(object : BaseObserver<Void>(accountRepository){
			override fun onStart() {
				super.onStart()
				phoneView.showLoading()
			}

			override fun onSuccess(t: Void) {
				super.onSuccess(t)
				phoneView.hideLoading()
				phoneView.showAccountStatus()
			}

			// Failure is displayed like success: loading is hidden and showAccountStatus is called
			// on both outcomes.
			override fun onFailed(error: Throwable) {
				super.onFailed(error)
				phoneView.hideLoading()
				phoneView.showAccountStatus()
			}
		})
	}

	fun logVerifyCodeRequest(phoneNumber: String, verifyType: Int, sendType: Int) {
		Logger.log("requestVerifyCode phone:{} verifyType:{} sendType:{}", phoneNumber, verifyType, sendType)
	}

	fun sendVerifyCode(phoneNumber: String, sendType: Int) {
		Logger.log("sendVerifyCode phoneNumber:{}", phoneNumber)
		// The area code always comes from AccountConstants, not from the caller; the repository
		// reports the send outcome as an Int.
		val single = accountRepository?.sendCode(AccountConstants.areaCode(), phoneNumber, sendType, true) ?: return
		single.subscribe(object : BaseObserver<Int>(accountRepository) {
			override fun onStart() {
				super.onStart()
				phoneView.showLoading()
			}

			override fun onSuccess(t: Int) {
				super.onSuccess(t)
				// Only the codeSentResult value hides loading and opens the verify screen; any
				// other result is only logged.
				when (t) {
					AccountConstants.codeSentResult() -> {
						phoneView.hideLoading()
						phoneView.navigateToVerify(phoneNumber, sendType)
					}

					else -> logVerifyCodeRequest(phoneNumber, sendType, t)
				}
			}

			override fun onFailed(error: Throwable) {
				super.onFailed(error)
				phoneView.hideLoading()
			}
		})
	}

	fun checkPhone(phoneNumber: String, sendType: Int) {
		val single = accountRepository?.checkPhoneRegistered(phoneNumber, false) ?: return
		single.subscribe(object : BaseObserver<Void>(accountRepository){
			override fun onStart() {
				super.onStart()
				phoneView.showLoading()
			}

			override fun onSuccess(aVoid: Void) {
				super.onSuccess(aVoid)
				// Loading is not hidden here, because sendVerifyCode shows it again in its own
				// onStart and hides it in its own callbacks.
				sendVerifyCode(phoneNumber, sendType)
			}

			override fun onFailed(error: Throwable) {
				super.onFailed(error)
				phoneView.hideLoading()
				// Only a BizException with code 1207 is handed to the view through
				// showBizException; code 1206, any other code and every non-business error all go
				// to the global ExceptionEvent handler with identical arguments.
				when {
					error !is BizException -> ServiceLocator.get(ExceptionEvent::class.java)
						.onHttpException("", true, error)

					1207 == error.response.code -> phoneView.showBizException(error)

					1206 == error.response.code -> ServiceLocator.get(ExceptionEvent::class.java)
						.onHttpException("", true, error)

					else -> ServiceLocator.get(ExceptionEvent::class.java)
						.onHttpException("", true, error)

				}
			}
		})
	}

}
