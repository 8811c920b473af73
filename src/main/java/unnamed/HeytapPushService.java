/*
 * Registers the app with the Heytap push service. The constructor initialises the push manager and
 * prepares a reply callback. register either reports an existing token or reads the app key and
 * secret from meta-data and asks the service for a token. Outcomes reach the caller through the
 * listener held by the base class, and retryRegister repeats the service request with the keys
 * read earlier.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.daltanor.lib.utils.Utils;

public class HeytapPushService extends BasePushManager {

    public String alias = "";

    public String appKey = "";

    public String appSecret = "";

    /**
     * Handles the service's registration reply. When the base class reports it is initialized, it
     * logs the reply with push manager details and then queries notification and push status.
     */
    public PushCallbackService registerCallback;

    public final boolean isSupported;

    public HeytapPushService() {
        Logger.setTag("ColorOSPushManager");
        registerCallback = new PushCallbackService() {
            @Override
            public void onRegister(int responseCode, String registerID, String packageName, String deviceID) {
                super.onRegister(responseCode, registerID, packageName, deviceID);
                if (HeytapPushService.this.isInitialized()) {
                    Logger.debug("i:{} token:{} McsPackageName:{} PushVersionCode:{} PushVersionName:{} RegisterID:{} SDKVersionName:{} SDKVersionCode:{}", responseCode, registerID, HeytapPushManager.getMcsPackageName(HeytapPushService.this.context), HeytapPushManager.getPushVersionCode(), HeytapPushManager.getPushVersionName(), HeytapPushManager.getReceiveSdkAction(HeytapPushService.this.context), HeytapPushManager.getRegisterID(), HeytapPushManager.getPushVersionName(), HeytapPushManager.getSDKVersionCode());
                    HeytapPushManager.getNotificationStatus();
                    HeytapPushManager.getPushStatus();
                }
            }
        };
        HeytapPushManager.init(Utils.getApp(), isInitialized());
        isSupported = HeytapPushManager.isSupportPush(context);
    }

    @Override
    public void register(Context context, String mPushAlias, String prefix, PushCallback internalListener) {
        // The base register runs first; the context, token and listener read below belong to the
        // base class.
        super.register(context, mPushAlias, prefix, internalListener);
        Logger.debug("this alias = {}", alias);
        Logger.debug("alias = {}", mPushAlias);
        Logger.debug("tag = {}", prefix);
        Logger.debug("mToken = {}", token);
        if (HeytapPushManager.isSupportPush(this.context)) {
            Logger.info("Support OPPO Push");

            // With no cached token, a failed key or secret read is only logged and leaves the
            // earlier values in place. If either value is empty, the listener gets an error and no
            // service request is made.
            if (TextUtils.isEmpty(token)) {
                Logger.debug("alias = {}", mPushAlias);
                try {
                    appKey = AppMetaDataUtils.getMetaDataValue("OPPO_APPKEY");
                    appSecret = AppMetaDataUtils.getMetaDataValue("OPPO_APPSECRET");
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }

                if (!StringUtils2.isEmpty(appKey) && !StringUtils2.isEmpty(appSecret)) {
                    Logger.debug("appKey = {}", appKey);
                    HeytapPushManager.register(context, appKey, appSecret, registerCallback);
                } else {
                    getInternalListener().onError(getRoomName(), new Exception("meta = null"));
                }
                // The alias is stored only on this path. When a token is present, the listener
                // gets success at once and the alias field is left unchanged.
                this.alias = mPushAlias;
            } else {
                Logger.debug("mToken = {}", token);
                getInternalListener().onSuccess(token, this.getRoomName());
            }

        } else {
            Logger.info("unSupport OPPO Push");
            getInternalListener().onError(getRoomName(), new Exception("un support"));
        }
    }

    @Override
    public void retryRegister() {
        Logger.debug("retryRegister appKey = {}", appKey);
        // Uses the keys kept by the last register call that reached the meta-data read; before any
        // such call they still hold their initial values.
        if (!StringUtils2.isEmpty(appKey) && !StringUtils2.isEmpty(appSecret)) {
            HeytapPushManager.register(context, appKey, appSecret, registerCallback);
        }
    }

}
