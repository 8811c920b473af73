/*
 * Runs the login screen where the user types a four-digit SMS code for a phone number passed in
 * the fragment arguments, then submits it through VerifyPresenter and moves to the home screen.
 * createView reads the arguments, shows the formatted number and gives each code box a text
 * watcher and a shared delete-key listener. The watchers move focus from box to box and, once the
 * last box is filled, turn the next button on or off. A resend countdown is rebuilt from a
 * timestamp stored under a hash of the phone number, and countdownTask advances it once per second
 * while the fragment is visible. The presenter calls back into onNeedVerify, onAlreadyRegistered,
 * onVerified and onCodeSent, which open dialogs or start navigation.
 */
package com.daltanor.feature.account.view.fragment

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
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.account.presenter.VerifyPresenter
import com.daltanor.lib.http.BizException
import com.daltanor.lib.utils.KeyboardUtils
import unnamed.AccountConstants
import unnamed.AccountRepository
import unnamed.Analytics
import unnamed.HashUtils
import unnamed.ConfirmDialog3
import unnamed.InfoDialog
import unnamed.Logger
import unnamed.PersonLocal
import unnamed.PersonModel
import unnamed.AccountApi
import unnamed.R
import unnamed.SimpleTextWatcher
import unnamed.SmsObserver
import unnamed.StringUtils
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.VerifyView

class LoginVerifyFragment : BaseCompatFragment(), VerifyView {

    private var presenter: VerifyPresenter? = null

    /**
     * Read from the arguments; the substring calls in createView need at least 11 characters,
     * otherwise they throw.
     */
    private var phoneNumber: String? = "" // 手机号
    /**
     * Remaining seconds before resend is allowed; updateResendButton decrements it before showing
     * it.
     */
    private var countdown: Long = 0L // 倒计时
    /**
     * Selects the resend label; onNeedVerify overwrites it with REGISTER_TYPE.
     */
    private var verifyType = AccountConstants.DEFAULT_TYPE // 验证码类型

    /**
     * Four code boxes in digit order; a box's position in this list is the index used by the
     * watchers and the key listener.
     */
    private var codeInputs: ArrayList<EditText>? = null
    private var nextButton: Button? = null
    private var resendView: TextView? = null
    private var protocolView: TextView? = null

    private var confirmDialog: ConfirmDialog3? = null
    private var infoDialog: InfoDialog? = null

    private var smsObserver: SmsObserver? = null

    override fun createView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_login_verify, null)
        val args = arguments
        Logger.d("args:{}", args)
        // Missing arguments fall back to an empty number and DEFAULT_TYPE.
        phoneNumber = args?.getString(AccountConstants.PHONE_ARG_KEY, "")
        verifyType = args?.getInt(AccountConstants.TYPE_ARG_KEY, AccountConstants.DEFAULT_TYPE)
            ?: AccountConstants.DEFAULT_TYPE
        if (!StringUtils.isEmpty(phoneNumber)) {
            val pattern = getString(R.string.verify_code_sent_to)
            // For "13812345678" the pattern receives "138", "1234" and "5678".
            val codeText = String.format(
                pattern,
                phoneNumber?.substring(0, 3),
                phoneNumber?.substring(3, 7),
                phoneNumber?.substring(7, 11)
            )
            view.findViewById<TextView>(R.id.tv_phone)!!.text = codeText
        }
        codeInputs = ArrayList()
        codeInputs?.add(view.findViewById<EditText>(R.id.et_code_1)!!)
        codeInputs?.add(view.findViewById<EditText>(R.id.et_code_2)!!)
        codeInputs?.add(view.findViewById<EditText>(R.id.et_code_3)!!)
        codeInputs?.add(view.findViewById<EditText>(R.id.et_code_4)!!)
        // Each box gets its own watcher bound to its index, plus the shared key listener.
        codeInputs!!.forEachIndexed { index, box ->
            box.addTextChangedListener(CodePasteWatcher(box, index))
            box.setOnKeyListener(keyListener)
        }
        nextButton = view.findViewById(R.id.btn_next)
        resendView = view.findViewById(R.id.tv_resend)
        protocolView = view.findViewById(R.id.tv_protocol)
        protocolView?.setOnClickListener(clickListener)
        resendView?.setOnClickListener(clickListener)
        nextButton?.setOnClickListener(clickListener)

        // The presenter reports results through this fragment as its VerifyView.
        presenter = VerifyPresenter(
            this,
            AccountRepository(PersonModel(AccountApi()), PersonLocal()),
        )
        return view
    }

    override fun shouldApplyTopPadding() = true

    override fun onVisibleToUserChanged(visibleToUser: Boolean) {
        super.onVisibleToUserChanged(visibleToUser)
        if (visibleToUser) {
            // Picks the first empty box to focus; if every box is filled, it falls back to the
            // last box.
            var emptyInputBox: EditText? = codeInputs!![codeInputs!!.size - 1]
            for (box in codeInputs!!) {
                if (StringUtils.isEmpty(box.text)) {
                    emptyInputBox = box
                    break
                }
            }
            // Posted to the main handler so the keyboard is requested after this callback returns.
            AppTools.getMainHandler().post {
                showKeyboardOnVisible(visibleToUser, this@LoginVerifyFragment, emptyInputBox)
            }
            // The first time the screen is visible, loadCountdown(true) starts a full countdown
            // when no valid stored value exists. Later visits pass false, so an expired timer
            // enables resend at once.
            if (firstShow) {
                AppTools.getMainHandler().post { restartCountdown(this@LoginVerifyFragment) }
            } else {
                loadCountdown(false)
                updateResendButton()
            }
            firstShow = false
        } else {
            // Stops the per-second tick while hidden; the next visible call reloads the countdown
            // from the stored time.
            AppTools.getMainHandler().removeCallbacks(countdownTask)
            hideCodeKeyboards()
        }
    }

    private fun hideCodeKeyboards() {
        codeInputs?.forEach { KeyboardUtils.hideSoftInput(it) }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    private var firstShow = true


    /**
     * 重新开始倒计时
     */
    private fun restartCountdown(fragment: LoginVerifyFragment) {
        fragment.loadCountdown(true)
        fragment.updateResendButton()
    }

    /**
     * Sets the field to REGISTER_TYPE whatever type is passed in, but shows the dialog only when
     * the passed type is VERIFY_TYPE. The dialog is built once and reused, and confirming asks the
     * presenter to validate the number for registration.
     */
    override fun onNeedVerify(phone: String, verifyType: Int) {
        this.verifyType = AccountConstants.REGISTER_TYPE
        if (verifyType == AccountConstants.VERIFY_TYPE) {
            if (confirmDialog == null) {
                confirmDialog = ConfirmDialog3(context)
                confirmDialog?.setCancelable(false)
                confirmDialog?.setTitle(R.string.register_confirm_title)
                confirmDialog?.setMessage(R.string.register_confirm_message)
                confirmDialog?.setLeftButtonText(R.string.register_confirm_left)
                confirmDialog?.setRightButtonText(R.string.register_confirm_right)
                confirmDialog?.showLeftButton()
                confirmDialog?.showRightButton()
                confirmDialog?.setOnButtonClickListener(object : ConfirmDialog3.ConfirmDialogListener {
                    override fun onConfirm(dialog: Dialog) {
                        dialog.dismiss()
                        presenter?.validatePhone(phone, AccountConstants.REGISTER_TYPE)
                    }

                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
            }
            confirmDialog?.show()
            hideCodeKeyboards()
        }
    }

    /**
     * An account that is not new goes on to loadDeviceInfo; a new account goes straight to
     * onVerified.
     */
    override fun onAlreadyRegistered() {
        Logger.d("toRequestInfo")
        val info = AccountManager.getAccount()
        if (!info.isNew()) {
            Logger.d("toRequestInfo")
            presenter?.loadDeviceInfo()
            return
        }
        Logger.d("toHomePage")
        onVerified()
    }

    override fun onVerified() {
        Logger.d("toHomePage")
        hideCodeKeyboards()
        // The same key that loadCountdown reads, so the time recorded here also feeds the resend
        // countdown for this number.
        val lastLoginTimeKey = HashUtils.hash(phoneNumber + AccountConstants.VERIFY_TYPE)
        Analytics.instance().putTime(lastLoginTimeKey) // 记录本次登录时间
        // Starts home with the jump target taken from the login intent and clears the activities
        // of the login flow.
        Router.Home.createHomeStation()
            .setJumpStation(Router.Account.getLoginStation(requireActivity().intent).jumpStation)
            .clearActivities() // 清空登录流程针对的所有activity
            .start(this@LoginVerifyFragment)
    }

    /**
     * When the changed text is as long as the number of boxes, it is treated as a paste: pasting
     * "5821" into any box puts 5, 8, 2 and 1 in boxes one to four, and the last box gets focus
     * after 300 ms. Shorter changes go to the single-character handling.
     */
    inner class CodePasteWatcher(box: EditText, index: Int) :
        CodeInputWatcher(box, index) {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null && s.length == codeInputs!!.size) {
                val inputs = codeInputs!!
                inputs.forEachIndexed { index, editText ->
                    editText.setText(s[index].toString())
                }
                val focus = inputs[inputs.size - 1]
                focus.postDelayed({
                    focus.requestFocus()
                    focus.setSelection(focus.text.length)
                }, 300)
            } else {
                super.onTextChanged(s, start, before, count)
            }
        }
    }

    /**
     * onTextChanged records the first inserted character, and afterTextChanged replaces the box
     * content with just that character before moving focus to the next box.
     */
    inner open class CodeInputWatcher(val box: EditText, var index: Int) : SimpleTextWatcher() {
        private var changeText: CharSequence? = null

        private fun allFilled(): Boolean {
            for (editText in codeInputs!!) {
                if (editText.length() == 0) {
                    return false
                }
            }
            return true
        }

        override fun afterTextChanged(s: Editable) {
            Logger.d("afterTextChanged:{} changeText:{} index:{}", s, changeText, index)
            // Null for the last box, so focus stays where it is.
            val next = codeInputs?.takeIf { index + 1 < it.size }?.get(index + 1)
            val msg = changeText
            if (msg != null) {
                // The listener is removed around setText so the rewrite does not re-enter this
                // method.
                box.removeTextChangedListener(this)
                box.setText(msg)
                box.addTextChangedListener(this)
                if (next != null) {
                    next.requestFocus()
                    KeyboardUtils.showSoftInput(next)
                }
            }
            // Only the watcher of the last box checks for completion, and only while the fragment
            // is attached to an activity.
            if (index + 1 == codeInputs!!.size && allFilled() && activity != null) {
                var code = ""
                for (editText in codeInputs!!) {
                    val text = editText.text
                    if (text == null || text.length <= 0) {
                        break
                    }
                    if (text.length > 1) {
                        editText.setText(text.subSequence(0, 0))
                    }
                    code += text
                }
                Logger.d("code:{}", code)
                if (codeInputs != null && index + 1 == codeInputs!!.size && changeText != null) {
                    codeInputs!![index].setSelection(changeText!!.length)
                }
                // The next button is enabled or disabled only here: disabled unless the joined
                // code has one character per box and a phone number is present.
                if (codeInputs == null || StringUtils.length(code) != codeInputs!!.size ||
                    phoneNumber == null
                ) {
                    nextButton?.isEnabled = false
                    return
                }
                Logger.d("满足条件，请求登录/注册:{}", code)
                nextButton?.isEnabled = true
                return

            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            super.beforeTextChanged(s, start, count, after)
            // Reset on every change, so deletions, which insert nothing, leave it null and
            // afterTextChanged does not rewrite the box.
            changeText = null
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            if (count > 0) {
                // For example, if a box holds "3" and the user types "7" after it, start is 1,
                // changeText becomes "7" and the box ends up holding "7".
                changeText = s?.subSequence(start, start + 1)
            }
        }
    }

    /**
     * 从cache里加载倒计时
     * @param clear 没有有效的缓存倒计时时，是否使用完整倒计时
     */
    private fun loadCountdown(clear: Boolean) {
        // Remaining time is COUNTDOWN_SECONDS minus the seconds since the stored time. With a
        // 60-second window, a stored time of 100 and now at 130, 30 seconds remain. Values at or
        // below zero, or above the full window, become the full window when clear is set and 0
        // otherwise.
        val now = TimeUtils.adjustedTimeSeconds()
        var lastCountdown: Long = 0
        val lastCountdownValue = Analytics.instance()
            .getString(HashUtils.hash(phoneNumber + AccountConstants.VERIFY_TYPE), "")
        if (!StringUtils.isEmpty(lastCountdownValue)) {
            lastCountdown = AccountConstants.COUNTDOWN_SECONDS - (now - lastCountdownValue!!.toLong())
            if (lastCountdown <= 0 || lastCountdown > AccountConstants.COUNTDOWN_SECONDS) {
                lastCountdown = if (clear) AccountConstants.COUNTDOWN_SECONDS else 0L
            }
        } else {
            lastCountdown = if (clear) AccountConstants.COUNTDOWN_SECONDS else 0L
        }
        countdown = lastCountdown
    }

    /**
     * Joins the boxes in order and stops at the first empty one. It submits only when the code
     * length equals the box count, always with VERIFY_TYPE and an empty first argument.
     */
    private fun submitCode() {
        var code = ""
        for (editText in codeInputs!!) {
            val text = editText.text
            if (text == null || text.length <= 0) {
                break
            }
            if (text.length > 1) {
                editText.setText(text.subSequence(0, 0))
            }
            code += text
        }
        Logger.d("code:{}", code)
        if (codeInputs != null && StringUtils.length(code) == codeInputs!!.size) {
            presenter?.verifyOrRegister("", phoneNumber!!, AccountConstants.VERIFY_TYPE, code)
        }
    }

    override fun onBizError(e: BizException) {
    }

    /**
     * Each tick redraws the button, and updateResendButton queues the next tick only while the
     * fragment is visible.
     */
    private val countdownTask = Runnable {
        if (isVisibleToUser()) {
            updateResendButton()
        }
    }


    /**
     * 更新下次重发验证码按钮
     */
    private fun updateResendButton() {
        Logger.d("updateResendButton:{}", countdown)
        // Decremented before display, so a countdown of N shows N-1; the decrement happens even
        // when resendView is null.
        countdown--
        if (resendView != null) {
            if (countdown > 0) {
                val text = getString(R.string.resend_countdown)
                resendView?.text = ""
                resendView?.hint = String.format(text, countdown)
                resendView?.isEnabled = false
                // Removing any pending tick before posting keeps exactly one tick queued.
                AppTools.getMainHandler().removeCallbacks(countdownTask)
                if (this.isVisibleToUser()) {
                    AppTools.getMainHandler().postDelayed(countdownTask, 1000L)
                }
            } else {
                resendView?.isEnabled = true
                // When the countdown reaches zero, the label depends on verifyType, which
                // onNeedVerify may have set to REGISTER_TYPE.
                if (verifyType == AccountConstants.REGISTER_TYPE) {
                    resendView?.setText(R.string.resend_code_register)
                } else {
                    resendView?.setText(R.string.resend_code)
                }
            }
        }
    }

    /**
     * Resets to the full window and restarts ticking right away.
     */
    override fun onCodeSent() {
        Logger.d("发送验证码成功")
        countdown = AccountConstants.COUNTDOWN_SECONDS
        updateResendButton()
        ToastHelper.show(R.string.verify_code_sent)
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.tv_resend) {
            Logger.d("resend phoneNumber:{} verifyType:{}", phoneNumber, AccountConstants.VERIFY_TYPE)
            // Always asks for a registration code, whatever verifyType is; phoneNumber must not be
            // null here.
            presenter?.sendRegisterVerifyCode(phoneNumber!!)
            return
        }
        if (v?.id == R.id.tv_protocol) {
            // Built once on the first tap and reused after that.
            if (infoDialog == null) {
                infoDialog = InfoDialog(context)
                infoDialog?.setContentLayout(R.layout.dialog_verify_info)
            }
            hideCodeKeyboards()
            infoDialog?.show()
            return
        }
        if (v?.id == R.id.btn_next) {
            submitCode()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending tick so countdownTask does not run after the fragment is destroyed.
        AppTools.getMainHandler().removeCallbacks(countdownTask)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    /**
     * Handles DEL key-down only, and consumes it. A filled box is cleared; an empty box clears the
     * previous box and moves focus to it. A box not in the list gives index -1, which fails the
     * index > 0 check.
     */
    private val keyListener = View.OnKeyListener { v, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            val box = v as EditText
            val index: Int? = codeInputs?.indexOf(box)
            if (StringUtils.isEmpty(box.text)) {
                // 查找删除的索引位置
                if (index != null && index > 0 && index <= (codeInputs?.size ?: 0)) {
                    val prev: EditText? = codeInputs?.get(index - 1)
                    prev?.setText("")
                    prev?.requestFocus()
                    if (prev != null && !StringUtils.isEmpty(prev.text)) {
                        // 调用Selection的setSelection方法重新设置光标的位置
                        prev.setSelection(prev.text.length)
                    }
                }
            } else {
                box.setText("")
            }
            true
        } else {
            false
        }
    }

    companion object {

        /**
         * 根据窗口状态决定是否显示软键盘
         */
        private fun showKeyboardOnVisible(
            visibleToUser: Boolean,
            fragment: LoginVerifyFragment,
            target: View?
        ) {
            // Skipped while either dialog is showing. Otherwise it notifies the SMS observer, if
            // one is set, with the inbox URI, then shows the keyboard on the target view or, when
            // there is none, on the activity.
            if (visibleToUser && fragment.infoDialog?.isShowing != true && fragment.confirmDialog?.isShowing != true) { // 忽略注册邀请确认框的焦点
                fragment.smsObserver?.onChange(true, Telephony.Sms.Inbox.CONTENT_URI)
                if (target != null) {
                    KeyboardUtils.showSoftInput(target)
                } else {
                    KeyboardUtils.showActivitySoftInput(fragment.requireActivity())
                }
            }
        }
    }
}
