/*
 * Shows three notification switches (banner, mall, push), each backed by a boolean in CacheManager
 * that defaults to true and is read into the switch in onCreate. A tap does not change a switch
 * straight away: onClick undoes the toggle, then sends a timestamp request, and only when that
 * request succeeds does the switch flip and its new state get written to its cache key. A blocking
 * loader covers the screen from the request's start until it succeeds or fails. onCreate must
 * assign the three switch fields before any tap, because the success callback finds the tapped
 * switch by comparing it with those fields.
 */
package com.daltanor.feature.settings.view.activity

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.TimestampEntity
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.settings.R
import unnamed.BaseObserver
import unnamed.CacheManager
import unnamed.MqttInfoRequest

/**
 * 消息通知
 */
class SettingNotifyActivity : BaseCompatActivity() {
    /**
     * Setting isChecked from code does not fire the switch's OnClickListener, so restoring cached
     * state here never starts a request.
     */
    private fun refreshUI(view: CheckBox, enable: Boolean) {
        view.isChecked = enable
    }

    override fun getTopBarTitleResourceId(): Int {
        return R.string.setting_notify_title
    }

    override fun onClick(b: View?) {
        super.onClick(b)
        if (b?.id == R.id.sw_mall_notify ||
            b?.id == R.id.sw_banner_notify ||
            b?.id == R.id.sw_push_notify
        ) {
            // Undo the automatic toggle; the switch only flips once the request succeeds
            if (b is CheckBox) {
                // Example: a switch shown off becomes on when tapped, and this line sets it back
                // to off. If the request then succeeds, the switch turns on and true is cached; if
                // it fails, the switch stays off and the cache is left unchanged.
                b.isChecked = !b.isChecked
            }
            // The request's success decides whether the change is applied.
            MqttInfoRequest().getTimestamp().subscribe(object : BaseObserver<TimestampEntity>() {
                override fun onSuccess(entity: TimestampEntity) {
                    super.onSuccess(entity)
                    // This is a reference comparison against the fields set in onCreate, so a view
                    // that is none of the three switches changes nothing but still hides the
                    // loader.
                    if (b == swBannerNotify) {
                        swBannerNotify!!.isChecked = !swBannerNotify!!.isChecked
                        CacheManager.getInstance().putBoolean(
                            "notification_push_flag_banner",
                            swBannerNotify!!.isChecked
                        )
                    } else if (b == swMallNotify) {
                        swMallNotify!!.isChecked = !swMallNotify!!.isChecked
                        CacheManager.getInstance().putBoolean(
                            "notification_push_flag_mall",
                            swMallNotify!!.isChecked
                        )
                    } else if (b == swPushNotify) {
                        swPushNotify!!.isChecked = !swPushNotify!!.isChecked
                        CacheManager.getInstance().putBoolean(
                            "notification_push_flag_nofify",
                            swPushNotify!!.isChecked
                        )
                    }
                    hideBlockLoading()
                }

                override fun onFailed(e: Throwable) {
                    super.onFailed(e)
                    hideBlockLoading()
                }

                override fun onStart() {
                    super.onStart()
                    showBlockLoading()
                }
            })
        }
    }

    /**
     * These stay null until onCreate runs; the !! uses later in the file depend on the layout
     * containing all three ids.
     */
    private var swBannerNotify: CheckBox? = null
    private var swMallNotify: CheckBox? = null
    private var swPushNotify: CheckBox? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_notify)
        findViewById<View>(R.id.notify_content).setBackgroundResource(R.color.page_background)
        swBannerNotify = findViewById(R.id.sw_banner_notify)
        swMallNotify = findViewById(R.id.sw_mall_notify)
        swPushNotify = findViewById(R.id.sw_push_notify)
        swBannerNotify?.setOnClickListener(customClickListener)
        swMallNotify?.setOnClickListener(customClickListener)
        swPushNotify?.setOnClickListener(customClickListener)
        // When supported, rows i and j are shown and rows a, b, g and h are hidden; otherwise it
        // is the reverse. Both branches set all six rows, so the visibility in the layout file has
        // no effect.
        if (AppTools.isSupported()) {
            findViewById<View>(R.id.row_b).visibility = View.GONE
            findViewById<View>(R.id.row_a).visibility = View.GONE
            findViewById<View>(R.id.row_i).visibility = View.VISIBLE
            findViewById<View>(R.id.row_h).visibility = View.GONE
            findViewById<View>(R.id.row_g).visibility = View.GONE
            findViewById<View>(R.id.row_j).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.row_b).visibility = View.VISIBLE
            findViewById<View>(R.id.row_a).visibility = View.VISIBLE
            findViewById<View>(R.id.row_i).visibility = View.GONE
            findViewById<View>(R.id.row_h).visibility = View.VISIBLE
            findViewById<View>(R.id.row_g).visibility = View.VISIBLE
            findViewById<View>(R.id.row_j).visibility = View.GONE
        }
        // Because the default is true, a key that was never written shows its switch as on.
        refreshUI(
            swBannerNotify!!,
            CacheManager.getInstance().getBoolean("notification_push_flag_banner", true)
        )
        refreshUI(
            swMallNotify!!,
            CacheManager.getInstance().getBoolean("notification_push_flag_mall", true)
        )
        refreshUI(
            swPushNotify!!,
            CacheManager.getInstance().getBoolean("notification_push_flag_nofify", true)
        )
    }
}
