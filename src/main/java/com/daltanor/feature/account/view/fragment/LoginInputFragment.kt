/*
 * Collects a phone number on the login screen and then requests a verification code, reuses a
 * recent send, or starts WeChat login. Every action except the debug entry is gated behind the
 * agreement checkbox unless debug mode is on. createView wires the views and the click and text
 * listeners, and phoneTextWatcher enables the next button once the formatted number has 11
 * characters. A click flows through onClick to sendVerifyCode, which either opens the verification
 * screen directly through toVerifyCodeScreen or asks LoginPresenter to send a code. WeChat results
 * arrive through the WeChatEvent callbacks and lead to registration or the home screen, both
 * carrying the jump station from the activity intent.
 */
package com.daltanor.feature.account.view.fragment

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.common.router.Router
import com.daltanor.common.router.account.LoginStation
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.CleanableEditText
import com.daltanor.feature.account.event.WeChatEvent
import com.daltanor.feature.account.presenter.LoginPresenter
import com.daltanor.feature.account.view.activity.LoginActivity
import com.daltanor.lib.utils.KeyboardUtils
import unnamed.AccountConstants
import unnamed.AccountRepository
import unnamed.Analytics
import unnamed.CacheManager
import unnamed.ColorRes
import unnamed.ColorUtils
import unnamed.ConfirmDialog3
import unnamed.DensityUtils
import unnamed.DrawableRes
import unnamed.Glide2
import unnamed.HashUtils
import unnamed.IdRes
import com.bumptech.glide.request.RequestOptions as ImageOptions
import unnamed.LayoutRes
import unnamed.Logger
import unnamed.LoginView
import unnamed.PersonLocal
import unnamed.PersonModel
import unnamed.AccountApi
import unnamed.PrivacyAgreementDialog
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import unnamed.ServiceLocator
import unnamed.SimpleTextWatcher
import unnamed.StringRes
import unnamed.StringUtils2
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.WeChatHelper

class LoginInputFragment : BaseCompatFragment(), LoginView, WeChatEvent {

    var errorText: TextView? = null

    var agreementCheckBox: CheckBox? = null

    var phoneInput: CleanableEditText? = null

    var nextButton: Button? = null

    var agreementText: TextView? = null

    /**
     * Built on first use through getPresenter, so the repository over the API model and the local
     * person store is only created when a login action needs it.
     */
    private val loginPresenter: LoginPresenter by lazy {
        LoginPresenter(
            this,
            AccountRepository(PersonModel(AccountApi()), PersonLocal())
        )
    }

    var agreementDialog: PrivacyAgreementDialog? = null

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutRes.fragmentLoginInput, null)

        val backdropView: ImageView = view.findViewById(IdRes.backdropImage)!!
        agreementCheckBox = view.findViewById(IdRes.agreementCheckBox)

        phoneInput = view.findViewById(IdRes.phoneInput)
        phoneInput?.setIsPhoneFormat(true)
        phoneInput?.addTextChangedListener(phoneTextWatcher)

        errorText = view.findViewById(IdRes.errorText)

        nextButton = view.findViewById(IdRes.nextButton)
        nextButton?.setOnClickListener(clickListener)

        // Loads the backdrop image with its corners rounded by 10dp, converted to pixels for the
        // current screen density.
        Glide2
            .with(this)
            .load(DrawableRes.loginBackdrop)
            .apply(ImageOptions.bitmapTransform(RoundedCornersTransform(DensityUtils.dp2px(10f))))
            .into(backdropView)

        // The keyboard's done action is routed to the same click path as the next button; see
        // onPhoneEditorAction.
        phoneInput?.setOnEditorActionListener(this::onPhoneEditorAction)

        view.findViewById<View>(IdRes.weChatLogin)!!.setOnClickListener(clickListener)

        agreementText = view.findViewById(IdRes.agreementText)

        // Non-release builds show the debug entry, and its clicks pass the agreement gate in
        // onClick whether or not the checkbox is ticked.
        if (AppTools.getBuildType() != "release") {
            view.findViewById<View>(IdRes.debugEntry)!!.visibility = View.VISIBLE
            view.findViewById<View>(IdRes.debugEntry)!!.setOnClickListener(clickListener)
        } else {
            view.findViewById<View>(IdRes.debugEntry)!!.visibility = View.GONE
        }

        val text = StringUtils2.getString(StringRes.loginAgreement)
        val spannable: Spannable = SpannableString(text)
        // Spans are placed by offsets from the end of the string, so the string must end with the
        // two link labels. For a 30-character text, the user agreement span covers indices 17 to
        // 23 and the privacy span 24 to 30, leaving index 23 unlinked between them.
        spannable.setSpan(UserAgreementSpan(text, this), text.length - 13, text.length - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(PrivacyPolicySpan(text, this), text.length - 6, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementText?.text = spannable
        agreementText?.highlightColor = ColorUtils.getColor(ColorRes.linkHighlight)
        // LinkMovementMethod is what lets the ClickableSpan onClick handlers receive taps; without
        // it the links render but do nothing.
        agreementText?.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    override fun shouldApplyTopPadding(): Boolean {
        return true
    }

    /**
     * 未同意隐私协议时弹出协议对话框，否则将光标移到末尾并弹出软键盘
     */
    override fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.onVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            if (!AppTools.isPrivacyAgreed()) {
                // The dialog is created once and reused, so later visibility changes show the same
                // instance again.
                if (agreementDialog == null) {
                    agreementDialog = PrivacyAgreementDialog(requireContext())
                }
                // The dismiss listener is replaced on every show. For all channels except the two
                // named here, dismissing the dialog ticks the agreement checkbox; for those two,
                // the user must tick it before onClick lets actions through.
                agreementDialog?.setOnDismissListener {
                    if(AppTools.getChannel() != "腾讯" && AppTools.getChannel() != "华为") {
                        agreementCheckBox?.isChecked = true
                    }
                }
                agreementDialog?.show()
            } else {
                // Once agreement is given, a prefilled number gets the cursor at its end and the
                // keyboard raised; an empty field leaves the keyboard untouched.
                val length = phoneInput?.text?.length ?: 0
                if (length > 0) {
                    phoneInput?.setSelection(length)
                    KeyboardUtils.showSoftInput(phoneInput!!)
                }
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        if (AppTools.isDebugEnvironment()) {
            // Reads back the number that toVerifyCodeScreen caches in debug environments. Enabling
            // next after setText overrides whatever the text watcher decided for the prefilled
            // value.
            val phone: String = CacheManager.getInstance().getString("app_last_phone", "")
            if (!StringUtils2.isEmpty(phone)) {
                phoneInput?.setText(phone)
                val length = phoneInput?.text?.length
                if (length != null) {
                    phoneInput?.setSelection(length)
                    nextButton?.isEnabled = true
                }
            }
        }
    }

    override fun onWeChatNeedRegister(wechatToken: String) {
        Logger.info("toRegister 微信号未注册，去注册 :{}", wechatToken)
        // An unregistered WeChat account goes to phone registration with the WeChat token. The
        // jump station from this activity's login intent is carried along so the original
        // destination survives registration.
        Router.Account
            .createPhoneStation()
            .setWechatAccessToken(wechatToken)
            .apply { extraParamBundle.putParcelable(LoginStation.PARAM_PARCELABLE_JUMP_STATION, Router.Account.getLoginStation(requireActivity().intent).jumpStation) }
            .start(this)
    }

    override fun toVerifyCodeScreen(phoneNumber: String, sendType: Int, showToast: Boolean) {
        Logger.info("checkCodeSuccess phoneNumber:{} showToast:{}", phoneNumber, showToast)
        if (showToast) {
            ToastHelper.show(StringRes.verifyCodeSent)
        }
        Logger.info("checkCodeSuccess phoneNumber:{}", phoneNumber)
        // Navigation only happens when hosted by LoginActivity; in any other host only the toast
        // and the debug caching below take effect.
        if (activity is LoginActivity) {
            val args = Bundle()
            val keys = AccountConstants
            args.putString(keys.phoneKey(), phoneNumber)
            // The verify-type key carries the code type; the send type is stored under the
            // cache-suffix key.
            args.putInt(keys.verifyTypeKey(), keys.codeType())
            args.putInt(keys.sendTypeCacheSuffix(), sendType)
            (activity as LoginActivity).navigationNext(IdRes.loginFragment, args)
        }
        // Saved only in debug environments, for onWindowFirstShow to prefill on a later first
        // show.
        if (AppTools.isDebugEnvironment()) {
            CacheManager.getInstance().putString("app_last_phone", phoneNumber)
        }
    }

    fun getPresenter(): LoginPresenter {
        return loginPresenter
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showConfirmDialog(phoneNumber: String) {
        // Non-cancelable, so the user must choose one of the two buttons; the keyboard is hidden
        // before show so it does not cover the dialog.
        ConfirmDialog3(context).apply {
            setCancelable(false)
            setTitle(StringRes.confirmDialogTitle)
            setMessage(StringRes.confirmDialogMessage)
            setCancelText(StringRes.confirmDialogCancel)
            setConfirmText(StringRes.confirmDialogConfirm)
            setupButtons()
            setOnButtonClickListener(object : ConfirmDialog3.ConfirmDialogListener {
                override fun onCancel(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: Dialog) {
                    dialog.dismiss()
                    // Confirming hands the same number back to the presenter with the verify type;
                    // cancelling only dismisses.
                    getPresenter().handleVerifyCodeType(phoneNumber, AccountConstants.verifyType())
                }
            })
            hideKeyboard()
            show()
        }
    }

    fun hideKeyboard() {
        phoneInput?.let { KeyboardUtils.hideSoftInput(it) }
    }

    fun sendVerifyCode(phoneNumber: String) {
        // Debug shortcut: only in debug mode, for numbers starting with 8 and app version codes 1
        // or 2. The verification screen opens with the default send type and no code is requested.
        if (AppTools.isDebugMode() && phoneNumber.startsWith("8") && (AppTools.getAppVersionCode() == 2 || AppTools.getAppVersionCode() == 1)) {
            // 调试模式下以 8 开头的手机号，直接去验证码输入界面
            toVerifyCodeScreen(phoneNumber, AccountConstants.defaultSendType(), false)
            return
        }
        // Starts at the full interval and is lowered only to the seconds elapsed since the last
        // recorded send, when that is shorter than the interval.
        var codeSendIntervalSeconds = AccountConstants.codeIntervalSeconds()
        val currentTime = TimeUtils.adjustedTimeSeconds()

        // 获取最后一次发送验证码时间
        val lastTime =
            Analytics.getInstance().getString(HashUtils.hash(phoneNumber + AccountConstants.codeType()), "")
        // The last send time is stored as a string of seconds under a hash of the number plus the
        // code type; a missing entry keeps the full interval.
        if (!StringUtils2.isEmpty(lastTime)) {
            // 获取间隔
            val sendInterval = currentTime - lastTime.toLong()
            if (sendInterval < AccountConstants.codeIntervalSeconds()) {
                codeSendIntervalSeconds = sendInterval
            }
        }
        // Zero, negative or oversized values fall back to the full interval. Example, assuming an
        // interval above 60: a send 20 seconds ago gives 20, which lies between 0 and 60, so the
        // cached send type is reused and no new code is requested. A send 90 seconds ago gives 90,
        // so a new code is requested. A clock set backwards yields a negative value, which resets
        // to the full interval.
        if (codeSendIntervalSeconds <= 0 || codeSendIntervalSeconds > AccountConstants.codeIntervalSeconds()) {
            codeSendIntervalSeconds = AccountConstants.codeIntervalSeconds()
        }
        // 间隔不足 60 时沿用缓存的发送方式，直接去验证码输入界面
        if (codeSendIntervalSeconds < 60.toLong() && codeSendIntervalSeconds > 0) {
            val sendTypeCache =
                Analytics.getInstance().getString(HashUtils.hash(phoneNumber + AccountConstants.sendTypeCacheSuffix()), "")
            // The send type cached for this number is used when present; otherwise the default
            // send type applies.
            var sendType = AccountConstants.defaultSendType()
            if (!StringUtils2.isEmpty(sendTypeCache)) {
                sendType = sendTypeCache.toInt()
            }
            toVerifyCodeScreen(phoneNumber, sendType, false)
            return
        }
        // 请求验证码
        getPresenter().sendPhoneVerifyCode(phoneNumber)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Actions run only when the agreement box is ticked or debug mode is on, and the debug
        // entry always passes. In the other branch, the keyboard is hidden before the toast is
        // shown.
        if (agreementCheckBox?.isChecked == true || AppTools.isDebugMode() || v?.id == IdRes.debugEntry) {
            when (v?.id) {
                IdRes.weChatLogin -> {
                    WeChatHelper.startWeChatLogin(this)
                    getPresenter().showLoadingIfBusy()
                }
                IdRes.nextButton -> {
                    // Uses formatText, the same value the text watcher requires to be 11
                    // characters before enabling this button.
                    val phone = phoneInput?.formatText
                    Logger.info("phone:{}", phone)
                    phone?.let { sendVerifyCode(it) }
                }
                IdRes.debugEntry -> {
                    Router.Debug.createHomeStation().start(this)
                }
            }
        } else {
            hideKeyboard()
            ToastHelper.show(StringRes.agreementRequired)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceLocator.unregister(this)
    }

    override fun onWeChatLoginError() {
        hideLoading()
        ToastHelper.showError(StringRes.weChatLoginFailed)
        // The fragment is unregistered from ServiceLocator here as well as in onDestroy.
        ServiceLocator.unregister(this)
    }

    override fun onWeChatLoginSuccess(code: String) {
        Logger.info("onWeChatLoginSuccess:{}", code)
        val activity = activity
        if (activity is LoginActivity) {
            // The WeChat code is passed to the presenter only when hosted by LoginActivity;
            // otherwise it is just logged.
            getPresenter().loginWithWeChat(code)
        }
    }

    override fun onLoginSucceeded() {
        Logger.info("login success 微信号登录成功")
        // Clears the activity stack so that back does not return to login, and forwards the jump
        // station from the login intent.
        Router.Home
            .createHomeStation()
            .setJumpStation(Router.Account.getLoginStation(requireActivity().intent).jumpStation)
            .clearActivities()
            .start(this)
    }

    fun onPhoneEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the done action is handled, and only while next is enabled. Returning false leaves
        // the action unconsumed, so the keyboard's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (nextButton?.isEnabled!!) {
                onClick(nextButton)
            }
        }
        return false
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    internal class UserAgreementSpan(private val text: String, private val fragment: LoginInputFragment) : ClickableSpan() {
        /**
         * The title is cut from the same offsets as this span in createView, so it matches the
         * linked label exactly.
         */
        override fun onClick(widget: View) {
            Logger.info("用户协议")
            Router.Web
                .createHomeStation()
                .setTitle(text.substring(text.length - 13, text.length - 7))
                .setUrl("https://statics.appvendor.example/web/license_zh.html")
                .start(fragment)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ColorUtils.getColor(ColorRes.linkText)
            ds.isUnderlineText = false
        }
    }

    internal class PrivacyPolicySpan(private val text: String, private val fragment: LoginInputFragment) : ClickableSpan() {
        /**
         * The title is the last six characters of the text, matching the privacy span range set in
         * createView.
         */
        override fun onClick(widget: View) {
            Logger.info("隐私协议")
            Router.Web
                .createHomeStation()
                .setTitle(text.substring(text.length - 6, text.length))
                .setUrl("https://statics.appvendor.example/web/privacy_zh.html")
                .start(fragment)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ColorUtils.getColor(ColorRes.linkText)
            ds.isUnderlineText = false
        }
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when createView attaches
     * it to the phone field.
     */
    private val phoneTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            // Exactly 11 formatted characters bold the text and enable next; any other length
            // disables next.
            if (phoneInput?.formatText?.length == 11) {
                phoneInput?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                nextButton?.isEnabled = true
            } else {
                // Only an empty field returns to the normal typeface, so partial numbers stay
                // bold.
                if (phoneInput?.formatText != null && phoneInput?.formatText?.isEmpty()!!) {
                    phoneInput?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    phoneInput?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                nextButton?.isEnabled = false
            }
            // Any edit hides the error text, so an error stays visible only until the user changes
            // the number.
            errorText?.visibility = View.GONE
        }
    }
}
