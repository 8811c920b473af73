/*
 * Stops the XP2P service with the given id, waits 300 ms, then starts it again with the activity's
 * productId, deviceName, xp2pInfo and app config and re-arms the connect timeout. The restart is
 * skipped if the activity is closing or livePlayer is null. Any throwable clears isStartingXp2p,
 * cancels the timeout job, shows a failure toast and finishes the activity.
 * isRecoveringBusyXp2pService is reset in finally on every path, including the early return.
 */
package com.daltanor.feature.device.view.activity

import android.util.Log
import com.tencent.xnet.XP2P
import kotlinx.coroutines.delay
import unnamed.StringRes
import unnamed.StringUtils
import unnamed.ToastHelper

internal suspend fun VideoWaterFullScreenActivity.restartXp2pService(serviceId: String) {
    try {
        XP2P.stopService(serviceId)
        delay(300)
        if (isFinishing || isDestroyed || livePlayer == null) {
            return
        }
        XP2P.startService(this, productId, deviceName, xp2pInfo, getXP2PAppConfig())
        scheduleXp2pConnectTimeout()
    } catch (throwable: Throwable) {
        Log.e("XP2P", "Retry startService crashed after busy session", throwable)
        isStartingXp2p = false
        connectTimeoutJob?.cancel()
        ToastHelper.show(StringUtils.getString(StringRes.connectFailed))
        finish()
    } finally {
        isRecoveringBusyXp2pService = false
    }
}
