/*
 * Reports a failed photo upload. A message containing "File too large" gets a long toast and shows
 * the slot placeholder for currentPetPhotoIndex again, undoing what showPetPhotoAndUpload hid; any
 * other error is shown with its message.
 */
package com.daltanor.feature.device.view.activity

import android.view.View
import android.widget.Toast
import unnamed.StringRes
import unnamed.StringUtils
import unnamed.ToastHelper

/**
 * 处理照片上传错误
 */
internal suspend fun handlePhotoUploadError(e: Exception, activity: PetEditActivity1) {
    val errorMessage = e.message
    // A null message fails this check and goes to the generic branch.
    if (errorMessage?.contains("File too large") == true) {
        // 文件过大错误处理
        Toast.makeText(
            activity,
            StringUtils.getString(StringRes.fileTooLarge),
            Toast.LENGTH_LONG
        ).show()

        // 重新显示对应的占位符
        when(activity.currentPetPhotoIndex) {
            // Indexes outside 0..2 restore no placeholder.
            0 -> activity.llPetSm1.visibility = View.VISIBLE
            1 -> activity.llPetSm2.visibility = View.VISIBLE
            2 -> activity.llPetSm3.visibility = View.VISIBLE
        }
    } else {
        // 其他错误处理
        ToastHelper.show(
            StringUtils.formatString(StringRes.uploadFailed, e.message)
        )
    }
}
