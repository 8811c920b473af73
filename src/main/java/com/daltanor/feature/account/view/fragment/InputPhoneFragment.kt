/*
 * Collects a phone number and starts the step that sends or checks a verification code, for either
 * a new number or binding to an account. createView reads the PhoneStation from the host
 * activity's intent, picks the layout, wires the text watcher, button and IME action, and builds a
 * PhonePresenter that receives this fragment as its PhoneView. Tapping next, or Done on an
 * 11-character entry, stores the formatted text in phoneNumber and calls sendVerifyCode. That call
 * either goes to the presenter or jumps straight to onCheckCodeSuccess, which moves PhoneActivity
 * to the code screen. Non-release builds save the last number in onPause, and debug environments
 * restore it in onWindowFirstShow.
 */
package com.daltanor.feature.account.view.fragment

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.common.router.Router
import com.daltanor.common.router.account.PhoneStation
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.CleanableEditText
import com.daltanor.feature.account.presenter.PhonePresenter
import com.daltanor.feature.account.view.activity.PhoneActivity
import com.daltanor.lib.http.BizException
import com.daltanor.lib.utils.ActivityStack
import com.daltanor.lib.utils.KeyboardUtils
import unnamed.AccountConstants
import unnamed.AccountRepository
import unnamed.Analytics
import unnamed.CacheManager
import unnamed.ConfirmDialog3
import unnamed.IdRes
import unnamed.HashUtils
import unnamed.LayoutRes
import unnamed.SessionHelper
import unnamed.Logger
import unnamed.PersonLocal
import unnamed.PersonModel
import unnamed.AccountApi
import unnamed.PhoneView
import unnamed.SimpleTextWatcher
import unnamed.StringRes
import unnamed.StringUtils2
import unnamed.TimeUtils
import unnamed.ToastHelper

class InputPhoneFragment : BaseCompatFragment(), PhoneView {
    private var phoneInput: CleanableEditText? = null
    private var submitButton: Button? = null
    private var tipView: TextView? = null
    private var presenter: PhonePresenter? = null
    private var phoneNumber: String? = null
    private var phoneStation: PhoneStation? = null
    /**
     * Starts as verifyNew. createView overwrites it from the PhoneStation, and the register-error
     * dialog resets it to verifyNew before resending.
     */
    private var verifyType = AccountConstants.verifyNew()
    /**
     * Empty means the plain flow. A non-empty token swaps in the bind titles and makes
     * sendVerifyCode call checkPhone instead of sendVerifyCode.
     */
    private var wechatToken =""
    /**
     * Kept so that repeated register errors reuse one dialog instead of creating a new one each
     * time.
     */
    private var errorDialog:ConfirmDialog3?=null
    private val textWatcher = PhoneTextWatcher()

    /**
     * Enables submit only when the formatted text is exactly 11 characters. Any non-empty text is
     * shown bold. For example, "1380013" has 7 characters, so it is bold but the button stays
     * disabled. Every edit also hides the error tip.
     */
    private inner class PhoneTextWatcher : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            if (phoneInput?.formatText?.length == 11) {
                phoneInput?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                submitButton?.isEnabled = true
            } else {
                // A null formatText fails this check and falls through to bold; only a known-empty
                // value goes back to normal weight.
                if (phoneInput?.formatText != null && phoneInput?.formatText?.isEmpty()!!) {
                    phoneInput?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                } else {
                    phoneInput?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                }
                submitButton?.isEnabled = false
            }
            tipView?.visibility = View.GONE
        }
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(phoneInput!!)
    }

    /**
     * Done only submits when the button is enabled, so the 11-character rule also applies to the
     * keyboard. Returning false leaves the default IME handling in place.
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (submitButton!!.isEnabled) {
                onClick(submitButton)
            }
        }
        return false
    }

    /**
     * Clears the soft input at both the activity level and the view level, so no keyboard covers
     * the dialogs that call this.
     */
    private fun hideSoftInput() {
        val activity = activity
        if (activity != null) {
            KeyboardUtils.hideSoftInput(activity)
        }
        phoneInput?.let { KeyboardUtils.hideViewSoftInput(it) }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no PhoneStation in the intent, verifyType stays verifyNew and wechatToken stays
        // empty.
        phoneStation = Router.Account.getPhoneStation(activity?.intent)
        wechatToken = phoneStation?.wechatAccessToken?:""
        val view: View
        phoneStation?.let {
            verifyType =  it.type
        }
        // The bind flow shows the account's current number, and only when one exists.
        if (verifyType == AccountConstants.verifyBound()) {
            view = inflater.inflate(LayoutRes.fragmentBindPhone, null)
            val historyPhoneTip: TextView = view.findViewById(IdRes.tvCurrentPhone)!!
            if (StringUtils2.isEmpty(AccountManager.getAccount().getUserInfo().getPhoneNumber())) {
                historyPhoneTip.visibility = View.GONE
            } else {
                historyPhoneTip.visibility = View.VISIBLE
                historyPhoneTip.text = String.format(
                    StringUtils2.getString(StringRes.currentPhoneFormat),
                    AccountManager.getAccount().getUserInfo().getPhoneNumber()
                )
            }
        } else {
            view = inflater.inflate(LayoutRes.fragmentInputPhone, null)
            val historyPhoneTip: TextView = view.findViewById(IdRes.tvSubTitle)!!
            // INVISIBLE keeps the subtitle's space in the layout, so showing it later for the
            // WeChat case does not shift the view.
            historyPhoneTip.visibility=View.INVISIBLE
        }
        tipView = view.findViewById<TextView>(IdRes.tvErrorTip)
        phoneInput = view.findViewById<CleanableEditText>(IdRes.etPhone)
        phoneInput?.setIsPhoneFormat(true)
        phoneInput?.addTextChangedListener(textWatcher)
        submitButton = view.findViewById<Button>(IdRes.btnNext)
        submitButton?.setOnClickListener(clickListener)
        phoneInput?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) })
        if (activity != null) {
            Logger.d("activity:{} phoneVerifyType:{}", activity, verifyType)
            if (!StringUtils2.isEmpty(wechatToken)) {
                val pageTitle: TextView = view.findViewById(IdRes.tvTitle)!!
                pageTitle.setText(StringRes.bindPhoneTitle)
                val subTitle: TextView = view.findViewById(IdRes.tvSubTitle)!!
                subTitle.setVisibility(View.VISIBLE)
                subTitle.setText(StringRes.bindPhoneSubTitle)
            }
        }
        // A new presenter and repository are built each time the view is created.
        presenter = PhonePresenter(
            this,
            AccountRepository(PersonModel(AccountApi()), PersonLocal())
        )
        return view
    }

    override fun onVisibleToUserChanged(visibleToUser: Boolean) {
        super.onVisibleToUserChanged(visibleToUser)
        if (visibleToUser) {
            // hideKeyboard is passed to AppTools.runOnBackground rather than called inline.
            AppTools.runOnBackground(object : Runnable {
                override fun run() {
                    hideKeyboard()
                }
            })
            // The top bar is shown only when all of these hold: the user is logged in, the account
            // has no phone number, the session is verified and the host is PhoneActivity.
            if (AccountManager.isLogin()) {
                if (!StringUtils2.isEmpty(AccountManager.getAccount().getUserInfo().getPhoneNumber())) {
                    return
                }
                if (SessionHelper.getInstance().isVerified && activity is PhoneActivity) {
                    (activity as PhoneActivity?)!!.setTopBarVisibility(true)
                }
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Restores the number cached by onPause. It enables the button directly without the
        // watcher's 11-character check.
        if (AppTools.isDebugEnvironment()) {
            phoneNumber = CacheManager.getInstance().getString("app_last_phone", "")
            if (!StringUtils2.isEmpty(phoneNumber)) {
                phoneInput?.setText(phoneNumber)
                phoneInput?.text?.length?.let {
                    phoneInput?.setSelection(it)
                    submitButton?.isEnabled = true
                }
            }
        }
    }

    /**
     * Passes the phone, the verify type and a countdown to the next screen. The countdown is a
     * string stored in Analytics under the hash of phone plus countdownKey, and defaultCountdown
     * is used when that string is empty.
     */
    override fun onCheckCodeSuccess(verifyType: Int, showToast: Boolean) {
        Logger.d("checkCodeSuccess phoneNumber:{} showToast:{}", phoneNumber, showToast)
        if (showToast) {
            ToastHelper.show(StringRes.verifyCodeSent)
        }
        Logger.d("checkCodeSuccess phoneNumber:{}", phoneNumber)
        val activity = activity
        if (activity is PhoneActivity) {
            val bundle = Bundle()
            bundle.putString(AccountConstants.phoneKey(), phoneNumber)
            bundle.putInt(AccountConstants.verifyTypeKey(), verifyType)
            val savedCountdown = Analytics.getInstance().getString(
                HashUtils.hash(phoneNumber + AccountConstants.countdownKey()), ""
            )
            var countdown = AccountConstants.defaultCountdown()
            if (!StringUtils2.isEmpty(savedCountdown)) {
                countdown = savedCountdown!!.toInt()
            }
            bundle.putInt(AccountConstants.countdownKey(), countdown)
            activity.navigationNext(IdRes.actionVerifyCode, bundle)
        }
    }

    /**
     * The parameter shadows the verifyType field, so callers decide the type. phoneNumber must
     * already be set, which onClick does first.
     */
    fun sendVerifyCode(
        verifyType: Int,
    ) {
        KeyboardUtils.hideKeyboard(phoneInput!!)
        // In debug mode, a number starting with "8" on the verifyNew path with app version code 1
        // or 2 skips the request and goes straight to the code screen without a toast.
        if (AppTools.isDebugMode()
            && phoneNumber!!.startsWith("8")
            && verifyType == AccountConstants.verifyNew()
            && (AppTools.getAppVersionCode()==2
                    ||
                    AppTools.getAppVersionCode()==1
                    )
        ) {
            onCheckCodeSuccess(verifyType, false)
            return
        }

        if (verifyType == AccountConstants.verifyBound()) {
            presenter?.sendVerifyCode(
                phoneNumber!!,
                AccountConstants.verifyBound()
            )
        } else {
            // Without a WeChat token, nextAllowSeconds becomes the seconds since the last send,
            // read under the hash of phone plus verifyNew, when that is under countdownSeconds.
            // Otherwise it is clamped back to countdownSeconds. For example, a send 20 s ago gives
            // 20, which falls in 0..60, so no new code is requested and the user goes straight to
            // the code screen.
            if (StringUtils2.isEmpty(wechatToken)) {
                var nextAllowSeconds: Long = AccountConstants.countdownSeconds()
                val nowTime: Long = TimeUtils.adjustedTimeSeconds()
                val lastTime = Analytics.getInstance().getString(
                    HashUtils.hash(phoneNumber + AccountConstants.verifyNew()), ""
                )
                if (!StringUtils2.isEmpty(lastTime)) {
                    if (nowTime - lastTime!!.toLong() < AccountConstants.countdownSeconds()) {
                        nextAllowSeconds = nowTime - lastTime.toLong()
                    }
                }
                if (nextAllowSeconds <= 0 || nextAllowSeconds > AccountConstants.countdownSeconds()) {
                    nextAllowSeconds = AccountConstants.countdownSeconds()
                }
                if (nextAllowSeconds < 60 && nextAllowSeconds > 0) {
                    onCheckCodeSuccess(AccountConstants.verifyNew(), false)
                    return
                } else {
                    presenter?.sendVerifyCode(
                        phoneNumber!!,
                        AccountConstants.verifyNew()
                    )
                }
            } else {
                // With a WeChat token, the number is checked instead of a code being sent
                // directly.
                presenter?.checkPhone(
                    phoneNumber!!,
                    AccountConstants.verifyNew()
                )
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside touch. Confirm asks the presenter to log
     * the request with verifyForce, and cancel only dismisses.
     */
    public override fun showConfirmDialog(phone: String, type: Int) {
        val dialog: ConfirmDialog3 = ConfirmDialog3(context)
        dialog.setCancelable(false)
        dialog.setTitle(StringRes.confirmDialogTitle)
        dialog.setupLayout()
        dialog.setMessage(StringRes.confirmDialogMessage)
        dialog.setPositiveText(StringRes.confirmDialogPositive)
        dialog.setNegativeText(StringRes.confirmDialogNegative)
        dialog.build()
        dialog.setListener(object : ConfirmDialog3.ConfirmDialogListener {
            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: Dialog) {
                dialog.dismiss()
                presenter?.logVerifyCodeRequest(
                    phone,
                    type,
                    AccountConstants.verifyForce()
                )
            }
        })
        hideSoftInput()
        dialog.show()
    }

    /**
     * The cached dialog is reconfigured on every call: title, message from the error, and a fresh
     * listener. Confirm switches verifyType to verifyNew and resends the code for the stored
     * phoneNumber.
     */
    public override fun onRegisterError(e: BizException) {
        Logger.e("toRegister:{}", e)
        var dialog=errorDialog

        dialog?.let {
        }?:kotlin.run{
            dialog=ConfirmDialog3(activity)
            errorDialog=dialog
        }
        dialog!!.setTitle(StringRes.registerErrorTitle)
        dialog!!.setMessageText(e.getError().message)
        dialog!!.build()
        dialog!!.setSubmitText(getString(StringRes.registerErrorConfirm))
        dialog!!.setListener(object : ConfirmDialog3.ConfirmDialogListener {
            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: Dialog) {
                dialog.dismiss()
                verifyType = AccountConstants.verifyNew()
                presenter?.sendVerifyCode(
                    phoneNumber.toString(),
                     verifyType
                )
            }
        })
        hideSoftInput()
        dialog!!.show()
    }

    public override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * Logs out before launching with the from marker and cleared activities, then finishes
     * everything left on ActivityStack.
     */
    public override fun logoutAndGoToLogin() {
        AccountManager.logout()
        Router.Common.createLauncherStation().setFrom(
            "com.daltanor.pet.modules.user.LoginByCodeActivity"
        ).clearActivities().start(this)
        ActivityStack.finishAll()
    }

    /**
     * Does not log out by itself; it only asks the presenter to load the account status.
     */
    fun logout() {
        presenter?.loadAccountStatus()
    }

    public override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == IdRes.btnNext) {
            val phone = phoneInput?.formatText
            Logger.d("phone:{}", phone)
            Logger.d("phoneVerifyType:{}", verifyType)
            // The token itself is a secret, so only its presence is logged
            Logger.d("hasWechatToken:{}", !StringUtils2.isEmpty(wechatToken))
            // sendVerifyCode reads this field, so it must be assigned before that call.
            phoneNumber = phone
            sendVerifyCode(
                verifyType
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Checks the build type, while the restore in onWindowFirstShow checks isDebugEnvironment,
        // so the two conditions can differ.
        if (AppTools.getBuildType() != "release" && !StringUtils2.isEmpty(phoneNumber)) {
            CacheManager.getInstance().putString("app_last_phone", phoneNumber)
        }
    }

    public override fun showLoading() {
        showLoadingDialog()
    }


}
