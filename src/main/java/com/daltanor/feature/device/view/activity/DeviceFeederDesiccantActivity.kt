/*
 * Shows a feeder's remaining desiccant days and lets the user reset that count or open a purchase
 * link. Device data comes from the launching intent, or is loaded by the presenter, which then
 * calls renderInfo. A reset runs as a confirm dialog, then a presenter request, and the presenter
 * reports back through renderDesiccantReset. The purchase link is fetched once through
 * renderDesiccantRouter and then cached as a tag on the buy button. Reset and its callback both
 * read deviceInfo, so they depend on it having been set first.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.router.Router
import com.daltanor.feature.device.presenter.DeviceFeederDesiccantPresenter
import com.daltanor.feature.device.repository.entity.DeviceFeederInfoEntity
import unnamed.AppResourceIds
import unnamed.CommandSource
import unnamed.ConfirmDialog2
import unnamed.ConfirmDialogListener
import unnamed.DefaultDeviceControl
import unnamed.DeviceInfoView
import unnamed.DeviceRepository3
import unnamed.DialogActionListener
import unnamed.Logger
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils2

class DeviceFeederDesiccantActivity : BaseCompatActivity(),
    DeviceInfoView {

    /**
     * Built on first use by createPresenter, with this activity as the view that receives the
     * render callbacks.
     */
    private val presenter: DeviceFeederDesiccantPresenter by lazy { createPresenter(this) }

    /**
     * Set in onCreate when the intent carries a DeviceInfoEntity, or in renderInfo once the
     * presenter loads it. Until then it stays unset, and reading it before that throws.
     */
    private lateinit var deviceInfo: DeviceInfoEntity

    private lateinit var btnReset: Button
    private lateinit var btnBuy: Button
    private lateinit var tvValue: TextView

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.desiccantTitle
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (v.id) {
                ResourceIds2.btnReset -> {
                    // The reset request goes out from onConfirmDismiss, after the confirm click
                    // has dismissed the dialog, and it reads deviceInfo's id and model, so
                    // deviceInfo must already be set.
                    val dialog = ConfirmDialog2(this)
                    dialog.setContent(StringRes2.desiccantResetTip)
                    dialog.setCancelListener(DeviceFeederDesiccantActivity.CancelListener())
                    dialog.setConfirmListener(object : ConfirmDialogListener {
                        override fun onConfirmClick(dialog: Dialog) {
                            dialog.dismiss()
                        }

                        override fun onConfirmDismiss(dialog: Dialog) {
                            presenter.setChildLock(
                                deviceInfo.deviceId,
                                deviceInfo.modelType
                            )
                        }
                    })
                    dialog.show()
                }
                ResourceIds2.btnBuy -> {
                    // A previously resolved purchase link is cached as a view tag
                    val tag = btnBuy.getTag(ResourceIds2.tagBuyUri)
                    // On the first tap the tag is null, so the presenter resolves the link;
                    // renderDesiccantRouter then caches it and navigates, and later taps route
                    // directly from the tag.
                    if (tag is String) {
                        Router.createStationWithUri(tag).start(this)
                    } else {
                        presenter.loadDesiccantRouter()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.activityDeviceFeederDesiccant)
        btnReset = findViewById(ResourceIds2.btnReset)
        btnBuy = findViewById(ResourceIds2.btnBuy)
        tvValue = findViewById(ResourceIds2.tvValue)
        btnReset.setOnClickListener(customClickListener)
        btnBuy.setOnClickListener(customClickListener)
        // The station wraps the intent extras: either a full device entity, or an id and model to
        // load one.
        val station = Router.Feeder.getLimitStation(intent)
        val info = station.getDevice()
        // With a full entity in the intent, the screen renders at once and the presenter is not
        // asked for device info.
        if (info is DeviceInfoEntity) {
            deviceInfo = info
            renderInfo(deviceInfo)
        } else {
            val deviceId = station.getDeviceId()
            val model = station.getModel()
            // Loading needs both a non-zero id and a non-empty model; for example, id 0 or an
            // empty model closes the screen because there is nothing to load.
            if (deviceId != 0L && !StringUtils2.isEmpty(model)) {
                presenter.getDeviceInfo(deviceId, model)
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun showLoading() {
        showBlockLoading()
    }

    override fun renderDesiccantReset(day: Int) {
        Logger.d("renderDesiccantReset day:{}", day)
        // Writes the new count into the cached extra, so deviceInfo matches the screen; if the
        // extra is null, only the text changes.
        deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.apply {
            desiccanSurplusDays = day
        }
        tvValue.text = day.toString()
    }

    override fun renderDesiccantRouter(uri: String) {
        Logger.d("renderDesiccantRouter uri:{}", uri)
        // Caching the URI lets the next buy tap skip the presenter round trip.
        btnBuy.setTag(ResourceIds2.tagBuyUri, uri)
        Router.createStationWithUri(uri).start(this)
    }

    override fun renderInfo(deviceInfo: DeviceInfoEntity) {
        Logger.d("renderInfo: {}", deviceInfo)
        this.deviceInfo = deviceInfo
        val entity = deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)
        // A device with no feeder extra shows 0 days.
        val value = entity?.desiccanSurplusDays ?: 0
        tvValue.text = value.toString()
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    companion object {

        /**
         * Wires CommandSource and DefaultDeviceControl into DeviceRepository3, which is handed to
         * the presenter together with the activity.
         */
        fun createPresenter(activity: DeviceFeederDesiccantActivity): DeviceFeederDesiccantPresenter {
            val source = CommandSource()
            val control = DefaultDeviceControl()
            val repository = DeviceRepository3(source, control)
            return DeviceFeederDesiccantPresenter(activity, repository)
        }
    }

    /**
     * Cancel only dismisses the dialog; the reset request is sent only from the confirm listener.
     */
    class CancelListener : DialogActionListener {
        override fun onCancelClick(dialog: Dialog) {
            dialog.dismiss()
        }

        override fun onCancelDismiss(dialog: Dialog) {

        }
    }
}
