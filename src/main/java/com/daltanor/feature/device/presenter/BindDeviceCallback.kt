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

            // parseString throws when the body is null or not a JSON object, and this runs on the
            // UI thread with no catch.
            val asJsonObject = JsonParser.parseString(bindResult).asJsonObject

            // Only a "code" field equal to 200 counts as bound. In that case "deviceId" must be
            // present, and loading is not hidden on that path.
            if (asJsonObject.get("code").asInt == 200) {

                val deviceId = asJsonObject.get("deviceId").asLong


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
        // A non-2xx response is silently ignored, so the view gets neither a failure nor a
        // hideLoading call.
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
        }
    }
}
