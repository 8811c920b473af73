package unnamed

import com.daltanor.lib.utils.Utils
import com.daltanor.feature.account.event.WeChatEvent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Starts a WeChat sign-in; the answer comes back through WXEntryActivity as a [WeChatEvent] to the registered target.
 */
object WeChatHelper {
    @JvmStatic
    fun startWeChatLogin(target: WeChatEvent) {
        ServiceLocator.register(target)
        val api = WXAPIFactory.createWXAPI(Utils.getApp(), WxConfig.APP_ID, true)
        api.registerApp(WxConfig.APP_ID)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        api.sendReq(req)
    }

    @JvmStatic
    fun stopWeChatLogin(target: WeChatEvent) {
        ServiceLocator.unregister(target)
    }
}
