/*
 * Suspend wrapper that hides the activity's blocking loading view through hideBlockLoading.
 */
package com.daltanor.feature.device.view.activity

internal suspend fun hideLoadingCoroutine(activity: PetEditActivity1) {
    activity.hideBlockLoading()
}
