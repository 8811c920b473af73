/*
 * Answers a WebView file-chooser callback with FilePickerHelper results. On error or cancel it
 * delivers an empty array, so the WebView can later open another chooser. On success it copies
 * only the first picked Uri into the app's files directory, under a folder named by the app key
 * and a file named by a timestamp, and delivers that file's Uri instead of the original.
 */
package com.daltanor.feature.web.view.activity

import android.net.Uri
import android.webkit.ValueCallback
import com.daltanor.common.tools.AppTools
import java.io.File
import unnamed.FilePickerHelper
import unnamed.FileUtils
import unnamed.Logger
import unnamed.TimeUtils
import com.daltanor.lib.utils.Utils

class FilePickCallback(var callback: ValueCallback<Array<Uri>>?) :
    FilePickerHelper.FilePickerCallback {
    override fun onError(e: Throwable) {
        Logger.error(e)
        callback?.onReceiveValue(Array(0) { Uri.parse("") })
    }

    override fun onCancel() {
        Logger.info("onCancel")
        callback?.onReceiveValue(Array(0) { Uri.parse("") })
    }

    override fun onSuccess(list: List<Uri>) {
        if (list.isNotEmpty()) {
            Logger.info("filePickerHelper size:{} uri:{}", list.size, list[0])
            // 将选中的文件复制到应用目录后回传
            val file = File(Utils.getApp().filesDir, AppTools.getAppKey() + File.separator + TimeUtils.getTimestamp())
            // Any failure while creating the folder, opening the input stream or copying goes to
            // onError, so the page receives an empty array rather than a partly written file.
            try {
                file.parentFile?.mkdirs()
                Utils.getApp().contentResolver.openInputStream(list[0])?.use { input -> file.outputStream().use { input.copyTo(it) } }
            } catch (e: Exception) {
                onError(e)
                return
            }
            Logger.info("filePickerHelper path:{}", file.absoluteFile)
            callback?.onReceiveValue( arrayOf(FileUtils.getUri(file)))
        }
    }
}
