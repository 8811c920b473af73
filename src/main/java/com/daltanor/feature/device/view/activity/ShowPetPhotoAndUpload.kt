/*
 * Puts a compressed photo into one of three image slots, hides that slot's placeholder, and then
 * starts the upload via uploadPetPhotoFile. handlePhotoUploadError shows the placeholder again
 * when the file is too large.
 */
package com.daltanor.feature.device.view.activity

import android.view.View
import unnamed.ImageLoader
import java.io.File

internal suspend fun showPetPhotoAndUpload(activity: PetEditActivity1, index: Int, compressFile: File) {
    // An index outside 0..2 still shows the image in ivPet3, but no placeholder is hidden and the
    // upload receives the unchanged index.
    val petPhotoImageView = when(index) {
        0 -> activity.ivPet1
        1 -> activity.ivPet2
        2 -> activity.ivPet3
        else -> activity.ivPet3
    }

    ImageLoader.with(activity)
        .load(compressFile)
        .into(petPhotoImageView)

    // 隐藏对应的占位符
    when(index) {
        0 -> activity.llPetSm1.visibility = View.GONE
        1 -> activity.llPetSm2.visibility = View.GONE
        2 -> activity.llPetSm3.visibility = View.GONE
    }

    // 上传宠物照片
    activity.uploadPetPhotoFile(compressFile, index)
}
