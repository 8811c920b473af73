/*
 * Resets a device's desiccant once the user confirms in a dialog, then shows a new remaining-days
 * value. The button opens ConfirmDialog2 wired to RefreshCancelListener and
 * RefreshConfirmListener. The confirm listener calls back into resetDesiccant, which sends a GET
 * request with userId and deviceId in the query. Responses go to handleResetResponse or
 * handleResetFailure, and each path there hides the loader shown before the request.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityGanzaojiRefreshBinding
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.ConfirmDialog2
import unnamed.DeviceRepository
import unnamed.StringRes2
import unnamed.StringUtils
import unnamed.ToastHelper

/**
 * 干燥剂重置页
 *
 * 触发设备干燥剂重置指令并刷新剩余天数显示。
 */
class GanZaoJiRefreshActivity : BaseCompatActivity() {


    private var deviceId: Long = 0
    lateinit var binding: ActivityGanzaojiRefreshBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGanzaojiRefreshBinding.inflate(layoutInflater)
        setContentView(binding.root)

        deviceId = intent.getLongExtra("deviceId", 0L)
        // A missing extra gives 0, which closes the page before the buttons get their listeners.
        if (deviceId <= 0L) {
            Toast.makeText(this, StringUtils.getString(StringRes2.invalidDeviceId), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        binding.relativeLayout.setOnClickListener { view ->
            closeOnClick(view)
        }

        binding.button.setOnClickListener { view ->
            showResetConfirmDialog(view)
        }
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    private fun showResetConfirmDialog(view: View) {
        val dialog = ConfirmDialog2(this).apply {
            setMessageRes(StringRes2.resetDesiccantConfirm)
            setCancelListener(RefreshCancelListener())
            setConfirmListener(RefreshConfirmListener(this@GanZaoJiRefreshActivity))
        }
        dialog.show()
    }

    /**
     * 请求重置干燥剂，未登录时仅提示
     */
    fun resetDesiccant() {
        val userId = AccountManager.getUid()
        // This check runs before the loader is shown, so a missing login only shows a toast and
        // sends nothing.
        if (userId <= 0L) {
            Toast.makeText(this, StringUtils.getString(StringRes2.notLoggedIn), Toast.LENGTH_SHORT).show()
            return
        }

        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/selectDesiccan?userId=$userId&deviceId=$deviceId"

        showBlockLoading()
        DeviceRepository.getJson(
            this,
            url,
            { response -> handleResetResponse(this, response) },
            { error -> handleResetFailure(this, error) }
        )
    }

    /**
     * 处理重置响应，成功时刷新剩余天数
     */
    private fun handleResetResponse(activity: GanZaoJiRefreshActivity, response: String) {
        try {
            val json = JSONObject(response)
            // The loader is hidden only after parsing succeeds, so for a response that is not JSON
            // the catch block hides it instead.
            activity.hideBlockLoading()
            if (json.getInt("code") == 200) {
                Toast.makeText(activity, StringUtils.getString(StringRes2.desiccantResetSuccess), Toast.LENGTH_SHORT).show()
                // On code 200, the count is set to fixed text rather than a value read from the
                // response.
                activity.binding.textView.text = "30"
            } else {
                Toast.makeText(
                    activity,
                    json.optString("msg", StringUtils.getString(StringRes2.desiccantResetFailed)),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity.hideBlockLoading()
            Toast.makeText(activity, StringUtils.getString(StringRes2.desiccantResponseError), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 处理重置请求失败
     */
    private fun handleResetFailure(activity: GanZaoJiRefreshActivity, error: String?) {
        activity.hideBlockLoading()
        // error may be null, and it is passed into the format string unchanged.
        ToastHelper.show(StringUtils.formatString(StringRes2.requestFailedFormat, error))
    }
}
