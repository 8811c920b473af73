/*
 * Sends device commands and fetches water-device data for a CommandCallback view through
 * repository.devices. Each public request method subscribes a private inner observer. The GET
 * helpers cast the raw result to the expected entity and treat code 200 as success, passing the
 * entity to the caller's callback, while postCommand wraps the caller's lambdas and optional
 * messages. Every observable failure is turned into text by resolveErrorMessage and checked
 * against ToastHelper before the view is told, so a suppressed or ignored message produces no view
 * call.
 */
package com.daltanor.feature.device.presenter

import com.google.gson.JsonObject
import com.daltanor.common.framwork.BasePresenter
import com.daltanor.feature.device.repository.entity.DefaultEntity
import com.daltanor.feature.device.repository.entity.WaterDeviceEntity
import com.daltanor.feature.device.repository.entity.WaterWorkRecordEntity
import com.daltanor.lib.http.BizException

import unnamed.BaseObserver
import unnamed.CommandCallback
import unnamed.DeviceRepository3
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

class DeviceCommandPresenter(
    private val view: CommandCallback,
    private val repository: DeviceRepository3
) : BasePresenter<CommandCallback, DeviceRepository3>(view, repository) {

    /**
     * A non-200 code reports the entity's msg as it is, without going through resolveErrorMessage.
     */
    private inner class WaterDeviceHandler(
        private val onReady: (WaterDeviceEntity) -> Unit
    ) : BaseObserver<WaterDeviceEntity>(repository) {
        override fun onSuccess(t: WaterDeviceEntity) {
            if (t.code == 200) {
                onReady(t)
            } else {
                reportCommandError(t.msg)
            }
        }

        override fun onFailed(e: Throwable) {
            reportCommandError(resolveErrorMessage(e))
        }
    }

    private inner class WaterWorkRecordHandler(
        private val onReady: (WaterWorkRecordEntity) -> Unit
    ) : BaseObserver<WaterWorkRecordEntity>(repository) {
        override fun onSuccess(t: WaterWorkRecordEntity) {
            if (t.code == 200) {
                onReady(t)
            } else {
                reportCommandError(t.msg)
            }
        }

        override fun onFailed(e: Throwable) {
            reportCommandError(resolveErrorMessage(e))
        }
    }

    /**
     * Unlike the water handlers, a non-200 code shows nothing and only calls onBusinessFail;
     * transport failures still go through reportCommandError.
     */
    private inner class DefaultResultHandler(
        private val onReady: () -> Unit,
        private val onBusinessFail: () -> Unit
    ) : BaseObserver<DefaultEntity>(repository) {
        override fun onSuccess(t: DefaultEntity) {
            if (t.code == 200) {
                onReady()
            } else {
                onBusinessFail()
            }
        }

        override fun onFailed(e: Throwable) {
            reportCommandError(resolveErrorMessage(e))
        }
    }

    /**
     * The response body is never inspected: any emitted JsonObject counts as success, and only
     * observable errors take the failure path.
     */
    private inner class CommandResultHandler(
        private val onSuccess: () -> Unit,
        private val successMessage: String?,
        private val onFailed: () -> Unit,
        private val showError: Boolean,
        private val errorMessage: ((String) -> String?)?
    ) : BaseObserver<JsonObject>(repository) {
        override fun onSuccess(t: JsonObject) {
            onSuccess()
            // onSuccess runs first, and a null or blank successMessage shows nothing.
            if (!successMessage.isNullOrBlank()) {
                view.showCommandMessage(successMessage)
            }
        }

        override fun onFailed(e: Throwable) {
            val message = resolveErrorMessage(e)
            // A suppressed or ignored message returns before the caller's onFailed runs, so in
            // that case the caller gets no failure callback at all.
            if (shouldSuppress(message)) return
            onFailed()
            if (showError) {
                // errorMessage may rewrite the resolved text; if it returns null, the resolved
                // text is kept, e.g. a mapper returning null for "timeout" still shows "timeout".
                showCommandError(errorMessage?.invoke(message) ?: message)
            }
        }
    }

    fun requestDefault(url: String, onReady: () -> Unit, onBusinessFail: () -> Unit) {
        // getRaw is given the target class, and map casts each item to that class so the typed
        // handler can receive it.
        repository.devices.getRaw(
            url,
            DefaultEntity::class.java
        ).map { it as DefaultEntity }
            .subscribe(DefaultResultHandler(onReady, onBusinessFail))
    }

    fun requestWaterDevice(url: String, onReady: (WaterDeviceEntity) -> Unit) {
        repository.devices.getRaw(
            url,
            WaterDeviceEntity::class.java
        ).map { it as WaterDeviceEntity }.subscribe(WaterDeviceHandler(onReady))
    }

    fun requestWaterWorkRecord(url: String, onReady: (WaterWorkRecordEntity) -> Unit) {
        repository.devices.getRaw(
            url,
            WaterWorkRecordEntity::class.java
        ).map { it as WaterWorkRecordEntity }.subscribe(WaterWorkRecordHandler(onReady))
    }

    /**
     * The order of preference is a non-blank BizException info message, then the throwable's own
     * message, then the default string resource; e.g. a BizException with a blank info message and
     * message "busy" yields "busy".
     */
    private fun resolveErrorMessage(error: Throwable): String {
        return when (error) {
            is BizException -> {
                val info = error.getErrorInfo()
                if (!info?.message.isNullOrBlank()) {
                    // The message is known to be non-blank here; orEmpty only meets the non-null
                    // String return type.
                    info?.message.orEmpty()
                } else {
                    error.message ?: StringUtils2.getString(StringRes2.defaultErrorMessage)
                }
            }
            else -> error.message ?: StringUtils2.getString(StringRes2.defaultErrorMessage)
        }
    }

    fun postCommand(
        url: String,
        data: Map<String, Any>,
        successMessage: String? = null,
        showError: Boolean = true,
        errorMessage: ((String) -> String?)? = null,
        onSuccess: () -> Unit = {},
        onFailed: () -> Unit = {}
    ) {
        repository.devices.postData(
            url,
            data,
            JsonObject::class.java
        ).map { it as JsonObject }.subscribe(
            CommandResultHandler(
                onSuccess = onSuccess,
                successMessage = successMessage,
                onFailed = onFailed,
                showError = showError,
                errorMessage = errorMessage
            )
        )
    }

    private fun showCommandError(message: String?) {
        // Null or blank text is replaced by the default command error, and suppression is checked
        // again on this final text, so a mapped or default message that ToastHelper ignores is
        // also dropped.
        val msg = message?.takeIf { !it.isNullOrBlank() } ?: StringUtils2.getString(StringRes2.defaultCommandError)
        if (ToastHelper.isSuppressed() || ToastHelper.isIgnoredMessage(msg)) {
            return
        }
        view.showCommandError(msg)
    }

    private fun shouldSuppress(message: String?): Boolean {
        return ToastHelper.isSuppressed() || ToastHelper.isIgnoredMessage(message)
    }

    /**
     * The entity handlers call this path; the raw message is checked here before defaulting, and
     * showCommandError checks it again after defaulting.
     */
    private fun reportCommandError(message: String?) {
        if (shouldSuppress(message)) return
        showCommandError(message)
    }

}
