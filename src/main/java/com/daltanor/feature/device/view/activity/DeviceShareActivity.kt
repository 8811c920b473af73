/*
 * Shows who a device is shared with and lets the user share it further or remove a member.
 * onCreate reads the device id from the launching intent, sets up the member list, requests the
 * share records and wires the buttons. On a fresh start with a valid id it also opens the share
 * dialog. The records response decides between the empty-state layout and the list with its count.
 * Confirming a removal sends a cancel request, and a successful cancel reloads the list with the
 * same id, so `deviceId` must already be set by then.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.RuoyiBaseEntity
import com.daltanor.feature.device.R
import com.daltanor.feature.device.databinding.ActivityShareDeviceBinding
import com.daltanor.feature.device.repository.entity.DevShare
import com.daltanor.feature.device.view.adapter.ShareMemberAdapter
import unnamed.BaseObserver
import unnamed.DeviceRepository
import unnamed.Logger
import unnamed.ShareDialog
import unnamed.ToastHelper

class DeviceShareActivity : BaseCompatActivity() {

    lateinit var binding: ActivityShareDeviceBinding
    private val deviceApi: DeviceRepository = DeviceRepository()
    /**
     * Stays 0 when the intent carries no usable id. It is set once in onCreate and then reused by
     * the reload after a cancel and by every share dialog.
     */
    private var deviceId: Long = 0L
    /**
     * Holds the share dialog that is currently open, or null. showShareDialog and the dialog's
     * dismiss listener keep it in step so that only one dialog is open at a time.
     */
    private var shareDialog: ShareDialog? = null

    private lateinit var shareAdapter: ShareMemberAdapter



    /* ================= Activity 生命周期 ================= */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityShareDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before loadShareList and showShareDialog, since both read the id.
        deviceId = readDeviceId()

        initRecyclerView()
        loadShareList(deviceId)
        onClickView()

        // The dialog opens automatically only on first creation and only for a positive id, so it
        // does not reopen when the activity is recreated with saved state. `post` defers it until
        // after onCreate has finished.
        if (savedInstanceState == null && deviceId > 0) {
            binding.root.post {showShareDialog() }
        }

    }


    /* ================= 列表初始化 ================= */

    private fun initRecyclerView() {
        // Tapping a member row opens the removal confirmation for that member's share record.
        shareAdapter = ShareMemberAdapter { share ->
            showDeleteMenberDialog(share)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = shareAdapter
    }

    /* ================= 数据加载 ================= */

    private fun loadShareList(deviceId: Long) {
        println("@@@     loadShareList   ")
        deviceApi.getShareRecords(deviceId)
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(result: Any) {
                    // The result is cast to RuoyiBaseEntity with no type check, so any other
                    // result type throws here.
                    handleResponse(result as RuoyiBaseEntity<*>)
                }

                override fun onFailed(e: Throwable) {
                    Logger.logException(e)
                    ToastHelper.showShort(R.string.device_share_load_failed)

                    // A failed request hides the list section and shows the empty state, the same
                    // as an empty result.
                    binding.layoutFirst.visibility = View.VISIBLE
                    binding.layoutSecond.visibility = View.GONE
                }

                override fun onStart() {
                    super.onStart()
                }

                private fun handleResponse(response: RuoyiBaseEntity<*>) {
                    // Only code 200 counts as success. Null data is treated as an empty list, so
                    // it also lands in the empty state.
                    if (response.code == 200) {
                        @Suppress("UNCHECKED_CAST")
                        val list = response.data as List<DevShare>? ?: emptyList()
                        println("@@@     response" + response)
                        if (list.isEmpty()) {
                            binding.layoutFirst.visibility = View.VISIBLE
                            binding.layoutSecond.visibility = View.GONE
                        } else {
                            binding.layoutFirst.visibility = View.GONE
                            binding.layoutSecond.visibility = View.VISIBLE
                            // The header shows the number of shares, e.g. three records display
                            // "3".
                            binding.textView.text = list.size.toString()

                            shareAdapter.submitList(list)
                        }
                    } else {
                        // Any other code shows the server's message and falls back to the empty
                        // state.
                        ToastHelper.showText(response.msg)

                        binding.layoutFirst.visibility = View.VISIBLE
                        binding.layoutSecond.visibility = View.GONE
                    }
                }
            })
    }

    /* ================= 点击事件 ================= */

    private fun onClickView() {
        binding.layoutThird.setOnClickListener {
            onBackClick(it)
        }

        // The share button and the invite button both open the same share dialog.
        binding.secondButton.setOnClickListener {
            onShareButtonClick(it)
        }

        binding.button.setOnClickListener {
            onInviteButtonClick(it)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onShareButtonClick(view: View) {
        showShareDialog()
    }

    private fun onInviteButtonClick(view: View) {
        showShareDialog()
    }

    /* ================= 工具方法 ================= */

    private fun readDeviceId(): Long {
        // Without extras, getLongExtra returns the default 0.
        val extras = intent.extras ?: return intent.getLongExtra("deviceId", 0L)
        // The id may arrive as Long, Int or String. For example "42" becomes 42 and "abc" becomes
        // 0. A missing key or any other type falls back to getLongExtra, which gives 0 when no
        // long is stored.
        return when (val value = extras["deviceId"]) {
            is Long -> value
            is Int -> value.toLong()
            is String -> value.toLongOrNull() ?: 0L
            else -> intent.getLongExtra("deviceId", 0L)
        }
    }

    private fun showDeleteMenberDialog(devShare: DevShare) {
        // A full-width confirmation dialog in which tvTitle1 only closes the dialog and btnConfirm
        // removes the member.
        val dialog = Dialog(this, R.style.LowerLeftDialog)

        dialog.setContentView(R.layout.dialog_lower_m1)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        dialog.findViewById<View>(
            R.id.tvTitle1
        ).setOnClickListener {dismissDialog(dialog, it)  }

        dialog.findViewById<View>(
            R.id.btnConfirm
        ).setOnClickListener { onDeleteConfirmed(devShare, dialog, it) }

        dialog.show()
    }

    private fun onDeleteConfirmed(devShare: DevShare, dialog: Dialog, view: View) {
        // The dialog closes as soon as the request is sent, without waiting for the result.
        cancelShare(devShare.deviceShareId)
        dialog.dismiss()
    }

    private fun cancelShare(deviceShareId: Int) {
        deviceApi.cancelShare(deviceShareId)
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(result: Any) {
                    handleResponse(result as RuoyiBaseEntity<*>)
                }

                override fun onFailed(e: Throwable) {
                    Logger.logException(e)
                    ToastHelper.showShort(R.string.device_share_cancel_failed)
                }

                override fun onStart() {
                    super.onStart()
                }

                private fun handleResponse(response: RuoyiBaseEntity<*>) {
                    // On success the list is reloaded so the count and the empty state reflect the
                    // removal. On failure the server message is shown, or a fixed string if it is
                    // null.
                    if (response.code == 200) {
                        ToastHelper.showShort(R.string.device_share_cancelled)
                        // 重新加载数据
                        loadShareList(deviceId)
                    } else {
                        ToastHelper.showText(response.msg ?: this@DeviceShareActivity.getString(R.string.device_share_cancel_fail_msg))
                    }
                }
            })
    }

    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun showShareDialog() {
        // If a share dialog is already showing, return instead of stacking a second one.
        shareDialog?.let {
            if (it.isShowing) return
        }


        val dg = ShareDialog(
            this,
            deviceId
        )
        shareDialog = dg

        // The identity check means a dismissal of an older dialog cannot clear the reference to a
        // newer one.
        dg.setOnDismissListener {
            if (shareDialog === dg) {
                shareDialog = null
            }
        }

        dg.show()
    }
}
