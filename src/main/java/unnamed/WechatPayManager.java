/*
 * Forwards WeChat's callback intents to the open SDK and logs each payment response. A single
 * process-wide instance holds the API object, which it creates on first use.
 */
package unnamed;

import android.content.Intent;

import com.daltanor.lib.utils.Utils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat Pay's answers: hands WeChat's callback intents to the SDK and logs the pay result. */
public final class WechatPayManager {

    private static final WechatPayManager INSTANCE = new WechatPayManager();

    private IWXAPI api;

    public static WechatPayManager getInstance() {
        return INSTANCE;
    }

    /**
     * The API object is created on the first call from the app context and the configured app id,
     * then reused. This method is the only place that creates it.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(Utils.getApp(), WxConfig.APP_ID);
        }
        api.handleIntent(intent, handler);
    }

    /**
     * Only logs the error code and string. Nothing is returned or stored, so callers learn nothing
     * of the outcome from here.
     */
    public void handleResponse(BaseResp response) {
        Logger.info("wechat pay errCode:{} errStr:{}", response.errCode, response.errStr);
    }
}
