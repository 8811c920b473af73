/*
 * Decodes the image behind a content Uri into an RGB_565 bitmap, passes it to the activity's
 * compressBitmapToJpeg with the argument 200, then frees the bitmap and returns the resulting
 * file. If the stream cannot be opened or the data cannot be decoded, it shows a toast and returns
 * null instead.
 */
package com.daltanor.feature.device.view.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import unnamed.StringRes
import unnamed.StringUtils
import unnamed.ToastUtils
import java.io.File

internal suspend fun compressPhotoFromUri(activity: PetEditActivity1, uri: android.net.Uri): File? {
    // 从Uri获取bitmap并压缩
    val inputStream = activity.contentResolver.openInputStream(uri)
    if (inputStream != null) {
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 4000x3000 photo takes
        // about 24 MB instead of 48 MB; inJustDecodeBounds false makes it decode the full pixels,
        // not just the size.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = false
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        val bitmap = BitmapFactory.decodeStream(inputStream, null, options)
        inputStream.close()

        return if (bitmap != null) {
            val compressFile = activity.compressBitmapToJpeg(bitmap, 200)
            // Recycling happens only after compressBitmapToJpeg has returned, so that call still
            // sees intact pixels.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            compressFile
        } else {
            ToastUtils.show(
                StringUtils.getString(StringRes.bitmapDecodeFailed)
            )
            null
        }
    } else {
        ToastUtils.show(
            StringUtils.getString(StringRes.streamOpenFailed)
        )
        return null
    }
}
