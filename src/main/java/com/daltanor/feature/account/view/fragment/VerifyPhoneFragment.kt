/*
 * Fragment that drives entry of a four-box SMS code for one phone number and reports results
 * through the VerifyView callbacks. createView reads the arguments, builds the box list, attaches
 * watchers and the shared key listener, and creates the presenter, so presenter calls before then
 * are skipped by the null-safe calls. Each time the fragment becomes visible it focuses a box,
 * shows the keyboard and starts or resumes a resend countdown that reposts itself on the main
 * handler every second. The watchers move focus forward and enable submit once all boxes hold a
 * digit. The presenter answers through onCodeSent, onBizError, onNeedVerify, onAlreadyRegistered
 * and onVerified, which share codeInputs, resendCountdown and verifyType with the input side.
 */
package com.daltanor.feature.account.view.fragment

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.provider.Telephony
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.common.router.Router
import com.daltanor.common.router.account.PhoneStation
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.account.presenter.VerifyPresenter
import com.daltanor.feature.account.view.activity.PhoneActivity
import com.daltanor.lib.http.BizException
import com.daltanor.lib.utils.KeyboardUtils
import java.util.ArrayList
import unnamed.AccountConstants
import unnamed.AccountRepository
import unnamed.SessionHelper
import unnamed.CacheManager
import unnamed.ConfirmDialog3
import unnamed.InfoDialog
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.Logger
import unnamed.MD5
import unnamed.PersonLocal
import unnamed.PersonModel
import unnamed.AccountApi
import unnamed.SimpleTextWatcher
import unnamed.SmsObserver
import unnamed.StringRes
import unnamed.StringUtils
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.VerifyView

class VerifyPhoneFragment : BaseCompatFragment(), VerifyView {
    private var helpDialog: InfoDialog? = null
    private var confirmDialog: ConfirmDialog3? = null
    var presenter: VerifyPresenter? = null
    private var phoneNumber: String? = ""
    /**
     * Nullable because it is read with Bundle.getInt through a null-safe call; stays null when the
     * fragment has no arguments.
     */
    private var verifyType: Int? = AccountConstants.verifyTypeDefault()
    private var loginType = AccountConstants.loginTypeDefault()
    private var wechatAccessToken = ""
    /**
     * Holds the four code boxes in screen order, filled in createView; the watchers and the
     * backspace handler find neighbours by position in this list.
     */
    private var codeInputs: ArrayList<EditText>? = null
    private var submitButton: Button? = null
    private var resendView: TextView? = null
    private var helpView: TextView? = null

    /**
     * Seconds left before resend is allowed; updateResendButton decrements it before drawing, so a
     * value of N shows N-1.
     */
    private var resendCountdown: Long = 0

    private var smsObserver: SmsObserver? = null
    /**
     * Tells the first visibility (start a fresh countdown) apart from later ones (resume from the
     * cached timestamp).
     */
    private var firstVisible = true

    /**
     * 隐藏输入验证码的输入法
     */
    private fun hideAllKeyboards() {
        codeInputs?.forEach {
            KeyboardUtils.hideSoftInput(it)
        }
    }

    /**
     * Reads a seconds timestamp cached under the hash of the phone number plus the default verify
     * type and derives the remaining wait. For example, with an interval of 60 and a timestamp 50
     * seconds old, secondsLeft is 60 - 50 = 10. The cached value must parse as a Long.
     */
    private fun computeResendRemaining(first: Boolean) {
        val now = TimeUtils.adjustedTimeSeconds()
        val last = CacheManager.getInstance()
            .getString(MD5.hash(phoneNumber + AccountConstants.verifyTypeDefault()), "")
        val remaining = if (!StringUtils.isEmpty(last)) {
            val secondsLeft = AccountConstants.resendInterval() - (now - last!!.toLong())
            val duration = AccountConstants.resendInterval()
            // Outside 1..interval (expired, or a timestamp ahead of now) the fallback is a full
            // interval on first display and 0 otherwise, so a returning user is not made to wait
            // again.
            if (secondsLeft in 1..duration) secondsLeft else if (first) AccountConstants.resendInterval() else 0L
        } else {
            if (first) AccountConstants.resendInterval() else 0L
        }
        resendCountdown = remaining
    }

    /**
     * One tick of the countdown loop; updateResendButton reposts this runnable, and the visibility
     * check stops the loop while the fragment is hidden.
     */
    private val resendRunnable = Runnable {
        if (isVisibleToUser) {
            updateResendButton()
        }
    }

    /**
     * Shared by all four boxes; the handler learns which box fired from the view argument.
     */
    private val keyListener = View.OnKeyListener { v, keyCode, event ->
        handleBackspace(
            this,
            v,
            keyCode,
            event
        )
    }

    companion object {
        // 删除键：当前框有内容则清空，否则清空并聚焦前一个输入框
        private fun handleBackspace(
            fragment: VerifyPhoneFragment,
            view: View,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            // Returning false for key-up events and other keys leaves them to the EditText's
            // default handling.
            if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DEL)
                return false

            val editText = view as EditText
            val index = fragment.codeInputs?.indexOf(editText)
            // A filled box is cleared in place and the event consumed, so focus stays put.
            if (!StringUtils.isEmpty(editText.text)) {
                editText.setText("")
                return true
            }
            // For an empty box the previous one is cleared and focused; on the first box (index 0)
            // the event is consumed with no other effect.
            if (index != null && index > 0 && index <= (fragment.codeInputs?.size ?: 0)) {
                val prev = fragment.codeInputs?.get(index - 1)
                prev?.setText("")
                prev?.requestFocus()
                val editable = prev?.text
                if (!StringUtils.isEmpty(editable) && prev != null) {
                    prev.setSelection(prev.text.length)
                }
            }
            return true
        }

        private fun startResendCountdown(fragment: VerifyPhoneFragment) {
            // Passing true means a missing or expired timestamp still yields a full interval.
            fragment.computeResendRemaining(true)
            fragment.updateResendButton()
        }

        private fun showKeyboardIfVisible(
            visible: Boolean,
            fragment: VerifyPhoneFragment,
            focusTarget: EditText?
        ) {
            // No keyboard while either dialog is up, so it does not pop over the help or error
            // dialog.
            if (!visible) return
            val help = fragment.helpDialog
            if (help != null && help.isShowing) return
            val confirm = fragment.confirmDialog
            if (confirm != null && confirm.isShowing) return
            // Notifies the SMS observer with the inbox URI so it reacts as if the inbox had
            // changed.
            fragment.smsObserver?.onChange(true, Telephony.Sms.Inbox.CONTENT_URI)
            if (focusTarget != null) {
                KeyboardUtils.showSoftInput(focusTarget)
                return
            }
            // With no box to focus, the keyboard is requested for the whole activity.
            KeyboardUtils.showSoftInputForActivity(fragment.requireActivity())
        }
    }

    /**
     * Keeps each box to a single character: the first inserted character replaces whatever the box
     * held, then focus moves to the next box. The watcher on the last box also decides whether the
     * submit button is enabled.
     */
    open inner class OtpTextWatcher(private val editText: EditText, private var index: Int) :
        SimpleTextWatcher() {
        /**
         * First character of the latest insertion, or null when the change was a deletion; reset
         * on every edit.
         */
        private var changeText: CharSequence? = null

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            super.beforeTextChanged(s, start, count, after)
            changeText = null
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)

            if (count > 0) {
                // Only the first inserted character is kept. If a box shows "3" and the user types
                // "7" after it, start is 1 and changeText becomes "7".
                changeText = s?.subSequence(start, start + 1)
            }
        }

        private fun allFilled(): Boolean = codeInputs!!.all { it.length() != 0 }

        override fun afterTextChanged(s: Editable) {
            Logger.debug("afterTextChanged:{} changeText:{} index:{}", s, changeText, index)
            val nextIndex = index + 1
            val next =
                if (codeInputs == null || nextIndex >= codeInputs!!.size) null else codeInputs!![nextIndex]
            if (changeText != null) {
                // The listener is removed around setText so the replacement does not re-enter this
                // watcher.
                editText.removeTextChangedListener(this)
                editText.setText(changeText)
                editText.addTextChangedListener(this)
                if (next != null) {
                    next.requestFocus()
                    KeyboardUtils.showSoftInput(next)
                }
            }
            // Only the last box's watcher checks for completion, and only while attached to an
            // activity.
            if (index + 1 == codeInputs!!.size && allFilled() && activity != null) {
                var code = ""
                for (otp in codeInputs!!) {
                    val value = otp.text
                    // Stops at the first empty box, so code holds only the leading filled digits.
                    if (value == null || value.isEmpty()) break
                    if (value.length > 1) {
                        otp.setText(value.subSequence(0, 0)) // Clear previous editText
                    }
                    code += value
                }
                Logger.debug("code:{}", code)
                if (codeInputs != null && index + 1 == codeInputs!!.size && changeText != null) {
                    codeInputs!![index].setSelection(changeText!!.length)
                }

                // Submit is enabled only when the joined code has one character per box (4) and a
                // phone number is present.
                if (codeInputs == null || StringUtils.length(code) != codeInputs!!.size || this@VerifyPhoneFragment.phoneNumber == null) {
                    submitButton?.isEnabled = false
                    return
                }
                Logger.debug("满足条件，请求登录/注册:{}", code)
                submitButton?.isEnabled = true
            }
        }
    }


    /**
     * Also handles a whole code pasted or autofilled into one box. If the text length equals the
     * box count, "1234" sets boxes 0..3 to "1", "2", "3", "4"; any other change falls back to the
     * single-character rules.
     */
    inner class FullCodeWatcher(text: EditText, i: Int) : OtpTextWatcher(text, i) {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null && s.length == codeInputs!!.size) {
                val numberOfFields = codeInputs!!.size
                for (i in 0 until numberOfFields) {
                    codeInputs!![i].setText(s[i].toString())
                }

                // 延迟一段时间再设置焦点和光标
                val lastField = codeInputs!![numberOfFields - 1]
                // Focus and cursor go to the last box after 300 ms rather than at once.
                lastField.postDelayed({
                    lastField.requestFocus()
                    lastField.setSelection(lastField.text.length)
                }, 300)
            } else {
                super.onTextChanged(s, start, before, count)
            }
        }
    }

    /**
     * Joins the box contents the same way as the completion check and sends nothing unless all
     * four boxes contributed.
     */
    private fun submitCode() {
        var code = ""
        for (input in codeInputs!!) {
            val content = input.text
            if (content == null || content.isEmpty()) break
            if (content.length > 1)
                input.setText(content.subSequence(0, 0)) // Clear previous editText
            code += content
        }
        Logger.debug("code:{}", code)

        if (codeInputs == null || StringUtils.length(code) != codeInputs!!.size) {
            return
        }

        // The alternate verify type verifies a phone binding; any other type goes to the combined
        // verify-or-register call, which also receives the WeChat access token.
        if (AccountConstants.verifyTypeAlternate() == verifyType) {
            presenter?.verifyBindPhone(phoneNumber!!, code)
        } else {
            presenter?.verifyOrRegister(wechatAccessToken, phoneNumber!!, verifyType!!, code)
        }
    }

    private fun updateResendButton() {
        Logger.debug("updateResendButton:{}", resendCountdown)
        // Decrements first, so each tick, including the one right after a reset, shows one second
        // less.
        resendCountdown--
        val seconds = resendCountdown
        if (resendView != null) {
            if (seconds > 0) {
                val text =
                    String.format(getString(StringRes.resend_countdown_format), resendCountdown)
                // The countdown is shown as a hint with empty text and the view disabled, so it
                // cannot be clicked during the wait.
                resendView?.text = ""
                resendView?.hint = text
                resendView?.isEnabled = false
                // Clearing any pending tick before posting keeps exactly one scheduled tick, even
                // when this is called from onCodeSent or onVisibleToUserChanged while a tick is
                // pending.
                AppTools.getMainHandler().removeCallbacks(resendRunnable)
                if (isVisibleToUser) {
                    // Post a new runnable after 1 second
                    AppTools.getMainHandler().postDelayed(resendRunnable, 1000)
                }
            } else {
                resendView!!.isEnabled = true
                // Set the text based on loginType
                if (loginType == AccountConstants.loginTypeAlternate()) {
                    resendView!!.setText(StringRes.resend_code_alternate)
                } else {
                    resendView!!.setText(StringRes.resend_code)
                }
            }
        }

    }

    override fun onAlreadyRegistered() {
        Logger.debug("toRequestInfo")
        val account = AccountManager.getAccount()
        // An account that is not new loads device info through the presenter; a new account goes
        // straight to onVerified.
        if (!account.isNew) {
            Logger.debug("toRequestInfo")
            presenter?.loadDeviceInfo()
        } else {
            Logger.debug("toHomePage")
            onVerified()
        }
    }

    override fun onVerified() {
        Logger.debug("toHomePage")
        codeInputs?.let {
            for (pinView in it) {
                KeyboardUtils.hideSoftInput(pinView)
            }
        }
        // Drops the cached resend timestamp for this number and verify type, so the next visit
        // starts without a wait.
        CacheManager.getInstance()
            .remove(MD5.hash(phoneNumber + verifyType))
        // Outside the binding flow the home screen opens with the login route's jump target and
        // the back stack cleared; the binding flow instead returns RESULT_OK to the caller and
        // finishes.
        if (AccountConstants.verifyTypeAlternate() != verifyType) {
            Router.Home.createHomeStation().setJumpStation(Router.Account.getLoginStation(requireActivity().intent).jumpStation)
                .clearActivities().start(this)
        } else {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutRes.verify_phone_layout, null)
        val args = arguments
        Logger.debug("args:{}", args)
        // An absent key yields the empty string; null appears only when the fragment has no
        // arguments.
        phoneNumber = args?.getString(AccountConstants.keyPhoneNumber(), "")
        verifyType = args?.getInt(AccountConstants.keyVerifyType(), AccountConstants.verifyTypeDefault())
        loginType = args?.getInt(AccountConstants.keyLoginType(), AccountConstants.loginTypeDefault()) ?: AccountConstants.loginTypeDefault()
        val phoneStation: PhoneStation = Router.Account.getPhoneStation(this.activity?.intent)
        this.wechatAccessToken = phoneStation.wechatAccessToken ?: ""
        Logger.debug("phoneNumber:{}", phoneNumber)
        Logger.debug("verifyType:{}", verifyType)
        // Shows the number in three groups of 3, 4 and 4 digits, e.g. "12345678901" becomes "123",
        // "4567", "8901"; substring throws unless the number has at least 11 characters.
        if (!StringUtils.isEmpty(phoneNumber)) {
            var text = getString(StringRes.phone_number_format)
            text = String.format(
                text,
                phoneNumber!!.substring(0, 3),
                phoneNumber!!.substring(3, 7),
                phoneNumber!!.substring(7, 11)
            )
            val phoneDesView = view.findViewById<TextView>(IdRes.phone_description)!!
            phoneDesView.text = text
        }


        codeInputs = ArrayList()
        codeInputs?.add(view.findViewById<EditText>(IdRes.code_input_1)!!)
        codeInputs?.add(view.findViewById<EditText>(IdRes.code_input_2)!!)
        codeInputs?.add(view.findViewById<EditText>(IdRes.code_input_3)!!)
        codeInputs?.add(view.findViewById<EditText>(IdRes.code_input_4)!!)

        // Every box gets a FullCodeWatcher carrying its index, so a paste into any box can fill
        // all four.
        codeInputs!!.forEachIndexed { index, pinView ->
            pinView.addTextChangedListener(FullCodeWatcher(pinView, index))
            pinView.setOnKeyListener(keyListener)
        }
        submitButton = view.findViewById(IdRes.submit)
        resendView = view.findViewById(IdRes.resend)
        helpView = view.findViewById(IdRes.help)
        helpView?.setOnClickListener(clickListener)
        resendView?.setOnClickListener(clickListener)
        submitButton?.setOnClickListener(clickListener)

        // The button label depends on whether the verify type is the default one.
        if (verifyType != AccountConstants.verifyTypeDefault()) {
            submitButton?.setText(StringRes.submit_text)
        } else {
            submitButton?.setText(StringRes.submit_verify_text)
        }
        presenter = VerifyPresenter(
            this, AccountRepository(
                PersonModel(AccountApi()),
                PersonLocal()
            )
        )
        return view
    }

    override fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.onVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // Focus goes to the first empty box, or to the last box when all are filled.
            var focusTarget: EditText? = codeInputs!![codeInputs!!.size - 1]
            for (it in codeInputs!!) {
                if (StringUtils.isEmpty(it.text)) {
                    focusTarget = it
                    break
                }
            }
            val target = focusTarget
            // Posted to the main handler so the keyboard check runs after the current visibility
            // change is finished.
            AppTools.getMainHandler().post { showKeyboardIfVisible(isVisibleToUser, this, target) }
            // The top bar is shown only for a logged-in, session-verified account with no phone
            // number, hosted in PhoneActivity.
            if (AccountManager.isLogin() && StringUtils.isEmpty(AccountManager.getAccount().userInfo.phoneNumber)
                && SessionHelper.getInstance().isVerified && activity is PhoneActivity
            ) {
                (activity as PhoneActivity).setTopBarVisibility(true)
            }
            if (firstVisible) {
                // The first start is posted as well, so it runs after the keyboard request above.
                AppTools.getMainHandler().post { startResendCountdown(this) }
            } else {
                computeResendRemaining(false)
                updateResendButton()
            }
            firstVisible = false
        } else {
            // When hidden, pending ticks are dropped and keyboards closed; the countdown resumes
            // from the cache the next time the fragment becomes visible.
            AppTools.getMainHandler().removeCallbacks(resendRunnable)
            hideAllKeyboards()
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onNeedVerify(phoneNumber: String, verifyType: Int) {
        // Non-cancelable, so the user must choose a button. The listener keeps the verify type and
        // number passed in here, not the fragment's fields.
        val verifyDialog = ConfirmDialog3(context)
        verifyDialog.setCancelable(false)
        verifyDialog.setTitle(StringRes.verify_dialog_title)
        verifyDialog.setMessageRes(StringRes.verify_dialog_message)
        verifyDialog.setCancelTextRes(StringRes.verify_dialog_negative)
        verifyDialog.setConfirmTextRes(StringRes.verify_dialog_positive)
        verifyDialog.setDefaultStyle()
        verifyDialog.setupViews()
        verifyDialog.setListener(
            VerifyTypeDialogListener(
                verifyType,
                this,
                phoneNumber
            )
        )
        hideAllKeyboards()
        verifyDialog.show()
    }

    override fun onBizError(e: BizException) {
        Logger.error("toRegister:{}", e)
        // A single error dialog is created once and reconfigured on each error.
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog3(activity)
        }
        confirmDialog?.setTitle(StringRes.error_dialog_title)
        confirmDialog?.setMessageText(e.error.message)
        confirmDialog?.setDefaultStyle()
        confirmDialog?.setConfirmText(getString(StringRes.submit_text))
        confirmDialog?.setListener(object : ConfirmDialog3.ConfirmDialogListener {
            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }
            override fun onConfirm(dialog: Dialog) {
                dialog.dismiss()
                // Confirming switches the fragment into the binding flow, so later resends and
                // submits use the bind calls.
                verifyType = AccountConstants.verifyTypeAlternate()
                presenter?.sendBindVerifyCode(phoneNumber.toString())
            }
        })
        activity?.let {
            KeyboardUtils.hideSoftInputForActivity(it)
        }
        confirmDialog?.show()
    }

    override fun onCodeSent() {
        Logger.debug("发送验证码成功")
        // A successful send restarts the wait at the full interval; updateResendButton then shows
        // interval - 1 and schedules the ticks.
        resendCountdown = AccountConstants.resendInterval()
        updateResendButton()
        ToastHelper.show(StringRes.code_sent)
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }
    override fun showLoading() {
        showLoadingDialog()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == IdRes.resend) {
            Logger.debug("resend phoneNumber:{} verifyType:{}", phoneNumber, verifyType)
            // Resend asks for a register code unless the fragment is in the binding flow.
            if (verifyType != AccountConstants.verifyTypeAlternate()) {
                presenter?.sendRegisterVerifyCode(phoneNumber!!)
            } else {
                presenter?.sendBindVerifyCode(phoneNumber!!)
            }
        } else if (v?.id == IdRes.help) {
            // The help dialog is built on first use and reused afterwards.
            if (helpDialog == null) {
                helpDialog = InfoDialog(context)
                helpDialog?.setContentLayout(LayoutRes.help_dialog_layout)
            }
            helpDialog?.show()
        } else if (v?.id == IdRes.submit) {
            submitCode()
        }
    }

    /**
     * Handles the buttons of the dialog shown by onNeedVerify. Confirm requests a code for the
     * alternate login type when the stored verify type is the alternate one, and otherwise asks
     * the presenter to validate the number; cancel only dismisses the dialog.
     */
    class VerifyTypeDialogListener(
        private val verifyType: Int,
        private val fragment: VerifyPhoneFragment,
        private val phoneNumber: String
    ) : ConfirmDialog3.ConfirmDialogListener {

        override fun onCancel(dialog: Dialog) {
            dialog.dismiss()
        }

        override fun onConfirm(dialog: Dialog) {
            dialog.dismiss()
            if (verifyType == AccountConstants.verifyTypeAlternate()) {
                fragment.presenter?.sendCode(phoneNumber, AccountConstants.loginTypeAlternate())
            } else {
                fragment.presenter?.validatePhone(
                    this.phoneNumber,
                    AccountConstants.loginTypeAlternate()
                )
            }
        }
    }

    /**
     * resendRunnable captures this fragment, so removing it from the shared main handler keeps a
     * pending tick from firing after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        //移除倒计时
        AppTools.getMainHandler().removeCallbacks(resendRunnable)
    }

}
