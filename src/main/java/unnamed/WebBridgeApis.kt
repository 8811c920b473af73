package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.SparseArray
import com.daltanor.common.tools.AppTools
import com.daltanor.pet.react.ReactNativeBridgeHandler
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.WritableMap
import org.json.JSONException
import org.json.JSONObject

// Apis of the web page's JS bridge that WebViewActivity registers and whose handlers are not in
// the first commit. Each answers the page through the React Native bridge's api for the same job:
// its only key, or the key of the params' "action". A path or action with no such job goes to the
// React Native bridge under its own path, a key that bridge does not know: the page gets its error.

open class ReactBridgeApi(activity: Activity, private vararg val keys: Pair<String, String>) : ApiHandler(activity) {
    private val bridge = ReactNativeBridgeHandler()

    override fun handle(context: Context, name: String, callbackId: String?, data: String?, callback: RequestCallback, values: SparseArray<*>?): Boolean {
        // params that are not JSON get the bridge's error for every api, as SignApiHandler answers them
        val action = try { JSONObject(data ?: "{}").let { if (keys.size > 1) it.optString("action") else "" } } catch (e: JSONException) {
            callback.respond(context, callbackId, name, callback.buildError(0, e.message))
            return true
        }
        val key = keys.firstOrNull { it.first == action }?.second ?: name
        bridge.actionReact(activity.get(), AppTools.getAppName() + "://" + key + "?params=" + Uri.encode(data ?: ""), object : PromiseImpl(null, null) {
            // the api resolves with its URI-encoded reply (or with a throwable)
            override fun resolve(value: Any?) = callback.respond(context, callbackId, name,
                if (value is Throwable) callback.buildError(0, value.message) else JSONObject(Uri.decode(value.toString())))

            override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) =
                callback.respond(context, callbackId, name, callback.buildError(0, message ?: throwable?.message))
        })
        // these React Native apis never settle their promise: the page is answered once they ran
        if (key in setOf("action/page/show", "action/page/hide", "api/authFailed")) callback.respond(context, callbackId, name, callback.buildSuccess())
        return true
    }
}

class DeviceApi(activity: Activity) : ReactBridgeApi(activity) {
    companion object { fun getApiPath() = "api/device" }
}

class PageApi(activity: Activity) : ReactBridgeApi(activity, "show" to "action/page/show", "hide" to "action/page/hide", "finish" to "api/finish") {
    companion object { fun getApiPath() = "api/page" }
}

class UserApi(activity: Activity) : ReactBridgeApi(activity) {
    companion object { fun getApiPath() = "api/user" }
}

class MediaApi(activity: Activity) : ReactBridgeApi(activity) {
    companion object { fun getApiPath() = "api/media" }
}

class RouteApi(activity: Activity) : ReactBridgeApi(activity, "" to "api/router") {
    companion object { fun getApiPath() = "api/router" }
}

class StorageApi(activity: Activity) : ReactBridgeApi(activity, "set" to "api/setStorage", "get" to "api/getStorage") {
    companion object { fun getApiPath() = "api/storage" }
}

class NetworkApi(activity: Activity) : ReactBridgeApi(activity, "" to "api/request") {
    companion object { fun getApiPath() = "api/network" }
}

class PermissionApi(activity: Activity) : ReactBridgeApi(activity, "" to "api/permission") {
    companion object { fun getApiPath() = "api/permission" }
}

class ScanApi(activity: Activity) : ReactBridgeApi(activity) {
    companion object { fun getApiPath() = "api/scan" }
}

class LocationApi(activity: Activity) : ReactBridgeApi(activity) {
    companion object { fun getApiPath() = "api/location" }
}

// {"message": text} shows a toast, {"loading": true/false} shows or hides the loading; the page is answered
class ToastApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/toast" }

    override fun handle(context: Context, name: String, callbackId: String?, data: String?, callback: RequestCallback, values: SparseArray<*>?): Boolean {
        callback.respond(context, callbackId, name, try {
            val params = JSONObject(data ?: "{}")
            ToastHelper.show(params.optString("message"))
            if (params.has("loading")) if (params.optBoolean("loading")) showLoading() else hideLoading()
            callback.buildSuccess()
        } catch (e: JSONException) { callback.buildError(0, e.message) })
        return true
    }
}

class AccountBridgeApi(activity: Activity) : ReactBridgeApi(activity, "" to "api/authFailed") {
    companion object { fun getApiPath() = "api/account" }
}

class AlbumPhotosApi(activity: Activity) : ReactBridgeApi(activity, "" to "api/getAlbumPhotos")
