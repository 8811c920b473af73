/*
 * Screen for binding a phone number with a verification code, handing sending and binding to a
 * presenter built on an account repository. Two text watchers drive the UI state: an 11-character
 * number unlocks sending and the code field, and a 4-character code unlocks saving. The send
 * button runs a once-per-second countdown on the main handler, restored from a stored send time
 * for the same number. Presenter results come back through the view callbacks, ending with
 * RESULT_OK on a successful bind.
 */
package com.daltanor.feature.account.view.activity

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.Button
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.CleanableEditText
import com.daltanor.feature.account.presenter.BindPhonePresenter
import unnamed.AccountConstants
import unnamed.AccountRepository
import unnamed.Analytics
import unnamed.BindPhoneView
import unnamed.DimenRes
import unnamed.HashUtils
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.Logger
import unnamed.PersonLocal
import unnamed.PersonModel
import unnamed.AccountApi
import unnamed.SimpleTextWatcher
import unnamed.StringRes
import unnamed.StringUtils
import unnamed.StringUtils2
import unnamed.TimeUtils

class BindPhoneActivity : BaseCompatActivity(), BindPhoneView {
    /**
     * 输入视图 手机号
     */
    private var editPhone: CleanableEditText? = null

    /**
     * 输入视图 验证码
     */
    private var editCode: CleanableEditText? = null

    /**
     * 按钮 发送验证码
     */
    private var btnSend: Button? = null

    /**
     * 按钮 保存
     */
    private var btnSave: Button? = null
    /**
     * Number captured when the field reaches 11 characters; send and bind use this rather than the
     * live field text.
     */
    private var phoneNumber: String = ""
    /**
     * Seconds left before another code may be sent; 0 means the send button is free.
     */
    private var interval: Long = 0
    private var presenter: BindPhonePresenter? = null

    private val phoneTextWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            super.afterTextChanged(editable)
            // A full number bolds the text, restores any running countdown for it and opens the
            // code field; anything shorter locks sending and code entry and drops the countdown to
            // 0.
            if (editPhone?.formatText?.length == 11) {
                editPhone?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                phoneNumber = editPhone!!.formatText!!
                initIntervalTS()
                updateResendButton()
                editCode?.isEnabled = true
            } else {
                if (editPhone?.formatText?.isEmpty()!!) {
                    editPhone?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    editPhone?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                btnSend?.setText("")
                btnSend?.isEnabled = false
                editCode?.isEnabled = false
                interval = 0
            }
            // Runs on every number change; clearing the code also fires the code watcher, which
            // disables Save.
            editCode?.setText("")
        }
    }

    private val codeTextWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            super.afterTextChanged(editable)
            // Codes longer than 4 are cut to 4, e.g. a pasted 123456 becomes 1234; that setText
            // re-enters this watcher with length 4, and the caret is moved to the end.
            if (editCode?.formatText?.length!! >= 4) {
                if (editCode?.formatText?.length!! > 4) {
                    editCode?.setText(editCode?.formatText?.subSequence(0, 4))
                }
                editCode?.setSelection(editCode?.formatText?.length!!)
                btnSave?.isEnabled = true
            } else {
                btnSave?.isEnabled = false
            }
        }
    }

    override fun getTopBarTitleResourceId(): Int = StringRes.bindPhone

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        // Send uses the stored number; Save is skipped when the code is empty, though the watcher
        // already keeps Save disabled below 4 characters.
        if (id == IdRes.btnSend) {
            Logger.debug("phoneNumber:{}", phoneNumber)
            presenter?.sendVerifyCode(phoneNumber)
        } else if (id == IdRes.btnSave) {
            Logger.debug("phoneNumber:{} code:{}", phoneNumber, editCode?.formatText)
            if (!StringUtils2.isEmpty(editCode?.formatText)) {
                presenter?.bindPhone(phoneNumber, editCode?.formatText!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityBindPhone)
        editPhone = findViewById(IdRes.editPhone)
        editPhone?.setIsPhoneFormat(true)
        editPhone?.addTextChangedListener(phoneTextWatcher)
        editCode = findViewById(IdRes.editCode)
        editCode?.addTextChangedListener(codeTextWatcher)
        editCode?.isEnabled = false
        btnSend = findViewById<Button>(IdRes.btnSend)
        btnSend?.setOnClickListener(customClickListener)
        btnSend?.setText("")
        btnSend?.isEnabled = false
        btnSave = findViewById<Button>(IdRes.btnSave)
        btnSave?.setOnClickListener(customClickListener)
        btnSave?.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(DimenRes.buttonTextSize))
        btnSave?.isEnabled = false
        val model = PersonModel(AccountApi())
        val local = PersonLocal()
        val repository = AccountRepository(model, local)
        // The presenter gets this activity as its view, so its results arrive in the callbacks
        // below.
        presenter = BindPhonePresenter(this, repository)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending countdown tick so it cannot update views after destruction.
        AppTools.getMainHandler().removeCallbacks(runnable)
    }

    override fun savePhoneSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun sendCodeSuccess() {
        // A successful send starts a full countdown and moves focus to the code field.
        interval = AccountConstants.resendInterval()
        updateResendButton()
        editCode?.requestFocus()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    override fun showLoading() {
        showBlockLoading()
    }

    // Restores the remaining resend countdown from the stored send time of this number
    private fun initIntervalTS() {
        // The key is the hashed number plus a fixed suffix, and the stored value is a send time in
        // seconds compared with adjustedTimeSeconds.
        val lastSavedTS =
            Analytics.getInstance().getString(HashUtils.hash(phoneNumber + AccountConstants.codeKeySuffix()), "")
        if (!StringUtils2.isEmpty(lastSavedTS)) {
            // Remaining equals interval minus elapsed; with an interval of 60 and a send 20
            // seconds ago this gives 40, while results outside 1..interval, from an expired or
            // future send time, become 0.
            val interval = AccountConstants.resendInterval() - (TimeUtils.adjustedTimeSeconds() - lastSavedTS.toLong())
            Logger.debug("interval:{}", interval)
            this.interval =
                if ((interval > 0L) && (interval <= AccountConstants.resendInterval())) {
                    interval
                } else {
                    0L
                }
            Logger.debug("interval:{}", this.interval)
        } else {
            this.interval = 0L
        }
    }

    private fun updateResendButton() {
        Logger.debug("updateResendButton:{}", interval)
        if (btnSend != null) {
            // While counting, the text is cleared, the hint shows the countdown and a tick is
            // posted one second later; at 0 the button is enabled and keeps the resend label only
            // if its current text already contains it.
            if (0L != interval) {
                val countDown = String.format(getString(StringRes.resendCountdown), interval)
                btnSend?.setText("")
                btnSend?.setHint(countDown)
                btnSend?.isEnabled = false
                if (interval > 0L) {
                    AppTools.getMainHandler().postDelayed(runnable, 1000L)
                }
            } else {
                btnSend?.setEnabled(true)
                if (StringUtils.contains(
                        btnSend?.text!!, StringUtils2.getString(StringRes.resendCode)
                    )
                ) {
                    btnSend?.setText(StringRes.resendCode)
                } else {
                    btnSend?.setText(StringRes.sendCode)
                }
            }
        }
    }

    /**
     * Each tick decrements interval once and redraws, and updateResendButton reposts it, so a
     * countdown of 3 runs 2, 1, 0 and then stops reposting.
     */
    private val runnable = Runnable { tickCountdown(this) }

    private companion object {
        /**
         * Takes the activity explicitly; a tick arriving while the activity is finishing does
         * nothing, which also ends the chain of reposts.
         */
        fun tickCountdown(activity: BindPhoneActivity) {
            if (!activity.isFinishing) {
                activity.interval--
                activity.updateResendButton()
            }
        }
    }
}
