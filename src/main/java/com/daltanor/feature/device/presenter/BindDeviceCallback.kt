package com.daltanor.feature.device.presenter

import com.facebook.react.bridge.UiThreadUtil
import com.google.gson.JsonParser
import com.daltanor.common.entity.device.DeviceInfoEntity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.CacheManager
import unnamed.Encoder
import unnamed.Md5Util
import java.io.IOException

class BindDeviceCallback(
    val presenter: DeviceConnectCompletePresenter,
    val entity: DeviceInfoEntity,
    val ssid: String,
    val password: String
) : Callback {

    companion object {
        private fun handleBindResult(
            bindResult: String?,
            presenter: DeviceConnectCompletePresenter,
            entity: DeviceInfoEntity,
            ssid: String,
            password: String
        ) {
            println("@@@   测试绑定结果成功=${bindResult}")

            // parseString throws when the body is null or not a JSON object; such a body, or one
            // missing the expected fields, is treated as a failed bind.
            // Only a "code" field equal to 200 counts as bound. In that case "deviceId" must be
            // present, and loading is not hidden on that path.
            val deviceId = try {
                val asJsonObject = JsonParser.parseString(bindResult).asJsonObject
                if (asJsonObject.get("code").asInt == 200) asJsonObject.get("deviceId").asLong else null
            } catch (e: Exception) {
                null
            }

            if (deviceId != null) {


                presenter.view.onBindSuccess(
                    deviceId,
                    entity.deviceName,
                    entity
                )

                CacheManager
                    .getInstance().putString(
                        "app_wifi_pw_key_" + Md5Util.md5(ssid.toByteArray()).lowercase(),
                        Encoder.encode(password)
                    )
            } else {
                presenter.view.hideLoading()
                presenter.view.onRegisterFail(bindResult)
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        println("@@@   测试绑定结果失败=${e.message}")

        presenter.view.hideLoading()

        presenter.view.onBindFail(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // A non-2xx response hides loading and is reported to the view as a bind failure.
        if (response.isSuccessful) {
            // The body is read here, on the OkHttp callback thread, because string() blocks and
            // can be consumed only once. Only the resulting text is passed to the UI thread.
            val bindResult = response.body?.string()

            UiThreadUtil.runOnUiThread(Runnable {
                handleBindResult(
                    bindResult,
                    presenter,
                    entity,
                    ssid,
                    password
                )
            })
        } else {
            UiThreadUtil.runOnUiThread(Runnable {
                presenter.view.hideLoading()
                presenter.view.onBindFail(IOException("HTTP " + response.code))
            })
        }
    }
}
