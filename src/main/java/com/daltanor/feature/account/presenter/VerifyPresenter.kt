/*
 * Handles the verification step of the account flows: sending bind or register codes, resending,
 * checking a bind code, loading device info, and registering with an optional WeChat token. Each
 * action subscribes a BaseObserver to a repository single and reports through a nullable
 * VerifyView, so every view call is a no-op when no view is set. A successful registration logs in
 * through AccountManager. A verified bind writes the phone number into the stored account and
 * persists it.
 */
package com.daltanor.feature.account.presenter

import com.daltanor.common.account.Account
import com.daltanor.common.account.AccountManager
import com.daltanor.common.event.ExceptionEvent
import com.daltanor.common.framwork.BasePresenter
import com.daltanor.lib.http.BizException
import unnamed.AccountConstants
import unnamed.AccountRepository
import unnamed.BaseObserver
import unnamed.Logger
import unnamed.ServiceLocator
import unnamed.StringUtil
import unnamed.VerifyView

class VerifyPresenter(
	private val verifyView: VerifyView?,
	private val accountRepository: AccountRepository?
) : BasePresenter<VerifyView, AccountRepository>(verifyView, accountRepository) {
	// Intentionally empty.
	fun validatePhone(phone: String, sendType: Int) {

	}
	fun sendBindVerifyCode(phoneNumber: String) {
		Logger.log("sendBindVerifyCode phoneNumber:{}", phoneNumber)
		// The send type is fixed to the bind type regardless of the caller.
		val single = accountRepository?.sendCode(AccountConstants.areaCode(), phoneNumber, AccountConstants.bindSendType(), true) ?: return
		single.subscribe(object : BaseObserver<Int>(accountRepository) {
			override fun onStart() {
				super.onStart()
				verifyView?.showLoading()
			}

			override fun onSuccess(t: Int) {
				super.onSuccess(t)
				// Only codeSentResult hides loading and asks for verification through
				// onNeedVerify; any other result is passed to sendCode as its sendType, and
				// sendCode resends using the bind send type.
				when (t) {
					AccountConstants.codeSentResult() -> {
						verifyView?.hideLoading()
						verifyView?.onNeedVerify(phoneNumber, AccountConstants.bindSendType())
					}
					else -> sendCode(phoneNumber, t)
				}
			}

			override fun onFailed(error: Throwable) {
				super.onFailed(error)
				verifyView?.hideLoading()
			}
		})
	}
	fun sendRegisterVerifyCode(phone: String) {
		Logger.log("sendRegisterVerifyCode phone:{}", phone)
		// Same flow as sendBindVerifyCode but with the register send type; a result other than
		// codeSentResult goes to validatePhone.
		val single = accountRepository?.sendCode(AccountConstants.areaCode(), phone, AccountConstants.registerSendType(), true) ?: return
		single.subscribe(object : BaseObserver<Int>(accountRepository) {
			override fun onSuccess(t: Int) {
				super.onSuccess(t)
				when (t) {
					AccountConstants.codeSentResult() -> {
						verifyView?.hideLoading()
						verifyView?.onNeedVerify(phone, AccountConstants.registerSendType())
					}
					else -> {
						validatePhone(phone, t)
					}
				}
			}

			override fun onStart() {
				super.onStart()
				verifyView?.showLoading()
			}

			override fun onFailed(error: Throwable) {
				super.onFailed(error)
				verifyView?.hideLoading()
			}
		})
	}
	/**
	 * Both outcomes end in hideLoading and onVerified, and the device info is only logged, so a
	 * failed fetch does not stop the flow.
	 */
	fun loadDeviceInfo() {
		Logger.log("requestInfo")
		val single = accountRepository?.fetchDeviceInfo() ?: return
		single.subscribe(object : BaseObserver<String>(accountRepository) {
			override fun onStart() {
				super.onStart()
				verifyView?.showLoading()
			}

			override fun onSuccess(devices: String) {
				super.onSuccess(devices)
				Logger.log("devices:{}", devices)
				verifyView?.hideLoading()
				verifyView?.onVerified()
			}

			override fun onFailed(error: Throwable) {
				super.onFailed(error)
				Logger.log("error:{}", error)
				verifyView?.hideLoading()
				verifyView?.onVerified()
			}
		})
	}
	// Without a WeChat token this is a plain phone sign-in (registering a new number).
	fun skipVerify(phoneNumber: String, verifyCode: String) {
		registerAccount(null, phoneNumber, AccountConstants.VERIFY_TYPE, verifyCode)
	}

	fun registerAccount(wechatToken: String?, phoneNumber: String?, verifyType: Int, verifyCode: String?) {
		// The WeChat token and the code are masked as *** in the log; only the phone number and
		// verifyType are written out.
		Logger.log("register wechatToken:{} phoneNumber:{} verifyType:{} code:{}", "***", phoneNumber, verifyType, "***")
		accountRepository?.registerAccount(wechatToken, phoneNumber, verifyCode, false)!!.subscribe(object : BaseObserver<Account>(accountRepository) {

			override fun onStart() {
				super.onStart()
				verifyView?.showLoading()
			}

			override fun onSuccess(t: Account) {
				super.onSuccess(t)
				// Login happens before the isNew check, so new and existing accounts both end up
				// signed in; an existing account gets onAlreadyRegistered and returns before
				// onVerified.
				AccountManager.login(t)
				if (!t.isNew) {
					verifyView?.onAlreadyRegistered()
					return
				}
				verifyView?.hideLoading()
				verifyView?.onVerified()
			}

			override fun onFailed(error: Throwable) {
				super.onFailed(error)
				verifyView?.hideLoading()
				// Only a BizException with code 1207 reaches the view through onBizError; every
				// other error, business or not, goes to the global ExceptionEvent handler.
				when {
					error !is BizException -> ServiceLocator.get(ExceptionEvent::class.java)
						.onHttpException("", true, error)

					1207 == error.response.code -> verifyView?.onBizError(error)

					1206 == error.response.code -> ServiceLocator.get(ExceptionEvent::class.java)
						.onHttpException("", true, error)

					else -> ServiceLocator.get(ExceptionEvent::class.java)
						.onHttpException("", true, error)

				}
			}
		})
	}

	/**
	 * Resends through resendCode with the area code and bind send type from AccountConstants; on
	 * success the view hears onCodeSent before loading is hidden.
	 */
	fun sendCode(phoneNumber: String, sendType: Int) {
		val single = accountRepository?.resendCode(AccountConstants.areaCode(), phoneNumber, AccountConstants.bindSendType()) ?: return
		single.subscribe(object : BaseObserver<Void>(accountRepository) {
			override fun onStart() {
				super.onStart()
				verifyView?.showLoading()
			}

			override fun onSuccess(t: Void) {
				super.onSuccess(t)
				Logger.log("发送验证码成功")
				verifyView?.onCodeSent()
				verifyView?.hideLoading()
			}

			override fun onFailed(error: Throwable) {
				super.onFailed(error)
				Logger.log("发送验证码失败")
				verifyView?.hideLoading()
			}
		})
	}

	fun verifyOrRegister(wechatToken: String, phoneNumber: String, verifyType: Int, verifyCode: String) {
		Logger.log("wechatToken:{} phoneNumber:{} verifyType:{} code:{}", "***", phoneNumber, verifyType, "***")
		// An empty token takes skipVerify, which registers with a null token and
		// AccountConstants.VERIFY_TYPE instead of the caller's verifyType.
		if (StringUtil.isEmpty(wechatToken)) {
			skipVerify(phoneNumber, verifyCode)
			return
		}
		registerAccount(wechatToken, phoneNumber, verifyType, verifyCode)
	}

	fun verifyBindPhone(phoneNumber: String, verifyCode: String) {
		val single = accountRepository?.verifyPhone(AccountConstants.areaCode(), phoneNumber, verifyCode) ?: return
		single.subscribe(object : BaseObserver<Void>(accountRepository) {
			override fun onStart() {
				super.onStart()
				verifyView?.showLoading()
			}

			override fun onSuccess(t: Void) {
				super.onSuccess(t)
				verifyView?.hideLoading()
				// The current account's userInfo is changed in place, and then that same object is
				// passed to update so the bound number is stored.
				AccountManager.getAccount().userInfo.phoneNumber = phoneNumber
				AccountManager.update(AccountManager.getAccount())
				verifyView?.onVerified()
			}

			override fun onFailed(error: Throwable) {
				super.onFailed(error)
				verifyView?.hideLoading()
			}
		})
	}
}
