/*
 * Registers the device with the push client using an app id and key read under XIAOMI_APPID and
 * XIAOMI_APPKEY, and reports success or failure through the inherited internal listener.
 * retryRegister repeats the registration with the values kept from the last register call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Push channel of Xiaomi and Meizu devices: registers with the Xiaomi push client; the result
 * comes back through MiPushMessageReceiver.
 */
public class MeizuPushManager extends BasePushManager {

    public String appId = "";

    public String appKey = "";

    @Override
    public void register(Context context, String alias, String tag, PushCallback callback) {
        super.register(context, alias, tag, callback);
        this.context = context;
        // A token already held is reported as a success at once; the registration below still
        // runs.
        if (!TextUtils.isEmpty(token)) {
            getInternalListener().onSuccess(token, getRoomName());
        }
        try {
            appId = AppMetaDataUtils.getMetaDataValue("XIAOMI_APPID");
            appKey = AppMetaDataUtils.getMetaDataValue("XIAOMI_APPKEY");
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        // Without both values the error is reported and the push client is never called.
        if (StringUtils2.isEmpty(appId) || StringUtils2.isEmpty(appKey)) {
            getInternalListener().onError(getRoomName(), new Exception("meta = null"));
            return;
        }
        MiPushClient.registerPush(context, appId, appKey);
    }

    @Override
    public void retryRegister() {
        if (context != null && !StringUtils2.isEmpty(appId) && !StringUtils2.isEmpty(appKey)) {
            MiPushClient.registerPush(context, appId, appKey);
        }
    }
}
