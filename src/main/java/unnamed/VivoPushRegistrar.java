/*
 * Registers the app with the Vivo push service and reports the outcome, either a registration id
 * or an error, to the internal listener together with getRoomName(). Device support is checked
 * once, in the constructor. register either reuses a non-empty token or reads the API key and app
 * id from app metadata, initializes the client with privacy agreement, turns push on and asks for
 * the registration id. retryRegister repeats the initialize and turn-on steps, using the alias
 * remembered from the last register call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import com.daltanor.lib.utils.Utils;

public class VivoPushRegistrar extends BasePushManager {

  public final boolean isSupported;
  public String lastAlias = "";

  /**
   * A VivoPushException from either check leaves isSupported false, so later register calls report
   * an error instead of going further with the client.
   */
  public VivoPushRegistrar() {
    Logger.tag("VivoPushManager");
    boolean mSupport = false;
    try {
      PushClient.getInstance(Utils.getAppContext()).checkManifest();
      mSupport = PushClient.getInstance(Utils.getAppContext()).isSupport();
    } catch (VivoPushException e) {
      Logger.error(e.getMessage());
    }
    isSupported = mSupport;
  }

  @Override
  public void register(final Context context, final String alias, final String tag, final PushCallback callback) {
    // This runs before the local checks; the token and context read below are inherited fields of
    // the base class.
    super.register(context, alias, tag, callback);
    Logger.debug("this alias = {}", lastAlias);
    Logger.debug("alias = {}", alias);
    Logger.debug("tag = {}", tag);
    Logger.debug("mToken = {}", this.token);
    Logger.debug("version = {}", PushClient.getInstance(this.context).getVersion());
    if (!this.isSupported) {
      Logger.info("unSupport Vivo Push");
      getInternalListener().onError(getRoomName(), new Exception("unSupport Vivo Push"));
      return;
    }
    Logger.info("Support Vivo Push");
    if (TextUtils.isEmpty(this.token)) {
      String mApiKey = "";
      String mAppId = "";
      try {
        mApiKey = AppMetaDataUtils.getMetaDataValue("com.vivo.push.api_key");
        mAppId = AppMetaDataUtils.getMetaDataValue("com.vivo.push.app_id");
      } catch (Exception e) {
        Logger.error(e.getMessage());
      }
      // An exception on the first metadata read leaves both values empty, and one on the second
      // read leaves the app id empty, so either case lands in this error branch.
      if (StringUtils2.isEmpty(mApiKey) || StringUtils2.isEmpty(mAppId)) {
        Logger.warn("metaData = null");
        getInternalListener().onError(getRoomName(), new Exception("metaData = null"));
      } else {
        Logger.debug("alias = {}", alias);
        try {
          // Vivo隐私协议
          PushConfig config = new PushConfig.Builder().agreePrivacyStatement(true).build();
          PushClient.getInstance(context).initialize(config);
          PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(final int state) {
              // A non-zero state is only logged, so the listener gets neither success nor error in
              // that case.
              if (state != 0) {
                Logger.debug("turnOnPush 打开push异常 onStateChanged = {}", state);
                return;
              }
              PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                @Override
                public void onSuccess(final String regID) {
                  Logger.debug("turnOnPush 打开push成功 onStateChanged = {}", state, regID);
                  getInternalListener().onSuccess(regID, getRoomName());
                  // The alias is bound only after a registration id arrives, and the result of
                  // binding is only logged.
                  if (!StringUtils2.isEmpty(alias)) {
                    PushClient.getInstance(context).bindAlias(alias, new IPushActionListener() {
                      @Override
                      public void onStateChanged(final int state) {
                        Logger.debug("bindAlias onStateChanged = {}", state);
                      }
                    });
                  }
                }

                @Override
                public void onFail(final Integer fail) {
                  getInternalListener().onError(getRoomName(), new Exception("regId = null fail code = " + fail));
                }
              });
            }
          });
        } catch (VivoPushException e) {
          Logger.exception(e);
          getInternalListener().onError(getRoomName(), e);
        }
      }
      // The alias is stored whenever the token was empty, even when metadata was missing or
      // registration failed, so retryRegister can use it; when a token exists, the alias is not
      // stored.
      lastAlias = alias;
    } else {
      Logger.debug("mToken = {}", this.token);
      getInternalListener().onSuccess(this.token, getRoomName());
    }
  }

  @Override
  public void retryRegister() {
    Logger.debug("retryRegister");
    Logger.debug("alias = {}", lastAlias);
    try {
      // Vivo隐私协议
      PushConfig config = new PushConfig.Builder().agreePrivacyStatement(true).build();
      PushClient.getInstance(this.context).initialize(config);
      PushClient.getInstance(this.context).turnOnPush(new IPushActionListener() {
        @Override
        public void onStateChanged(final int state) {
          if (state != 0) {
            Logger.debug("turnOnPush 打开push异常 onStateChanged = {}", state);
            return;
          }
          PushClient.getInstance(VivoPushRegistrar.this.context).getRegId(new IPushQueryActionListener() {
            @Override
            public void onSuccess(final String regID) {
              Logger.debug("turnOnPush 打开push成功 onStateChanged = {}", state, regID);
              getInternalListener().onSuccess(regID, getRoomName());
            }

            @Override
            public void onFail(final Integer fail) {
              getInternalListener().onError(getRoomName(), new Exception("regId = null fail code = " + fail));
            }
          });
        }
      });
      // Here bindAlias is requested right after turnOnPush returns, without waiting for its state
      // callback or a registration id.
      if (!StringUtils2.isEmpty(lastAlias)) {
        PushClient.getInstance(this.context).bindAlias(lastAlias, new IPushActionListener() {
          @Override
          public void onStateChanged(final int state) {
            Logger.debug("bindAlias onStateChanged = {}", state);
          }
        });
      }
    } catch (VivoPushException e) {
      Logger.exception(e);
      getInternalListener().onError(getRoomName(), e);
    }
  }
}
