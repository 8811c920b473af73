/*
 * Waits 350 ms, then starts the XP2P service unless the activity is already finishing or
 * destroyed.
 */
package com.daltanor.feature.device.view.activity

import kotlinx.coroutines.delay

internal suspend fun VideoWaterFullScreenActivity.delayedXp2pStart() {
    delay(350)
    if (isFinishing || isDestroyed) {
        return
    }
    startXp2pService()
}
