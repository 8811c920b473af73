package unnamed

import android.app.Activity

// Apis of the web page's JS bridge that WebViewActivity registers and whose handlers are not in
// the first commit: each answers its path and takes no call (the page gets no answer).

class DeviceApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/device" }
}

class PageApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/page" }
}

class UserApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/user" }
}

class MediaApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/media" }
}

class RouteApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/router" }
}

class StorageApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/storage" }
}

class NetworkApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/network" }
}

class PermissionApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/permission" }
}

class ScanApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/scan" }
}

class LocationApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/location" }
}

class ToastApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/toast" }
}

class AccountBridgeApi(activity: Activity) : ApiHandler(activity) {
    companion object { fun getApiPath() = "api/account" }
}

class AlbumPhotosApi(activity: Activity) : ApiHandler(activity)
