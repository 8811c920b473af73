/*
 * Obtains an HMS push token on Huawei or Honor devices and reports it through the base class's
 * internalListener. register stores the callback and sends other devices an error. It reports a
 * token it already holds at once, and otherwise queues fetchToken on the AsyncTask serial
 * executor, so fetches run one at a time off the calling thread. fetchToken reads the app ID from
 * manifest meta-data and asks HmsInstanceId for a token. retryRegister requests a token in a
 * similar way, but takes the app ID from AGConnect config and only logs the result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.daltanor.lib.utils.ActivityStack;

public class HuaweiPushManager extends BasePushManager {
    public int maxRetryCount = 3;

    public String appId = "";

    public HuaweiPushManager() {
        super();
        Logger.log("HuaweiPushManager");
    }

    @Override
    public void register(Context context, String alias, String tag, PushCallback callback) {
        super.register(context, alias, tag, callback);

        if (!isSupported()) {
            getInternalListener().onError(getRoomName(), new Exception("un support"));
            return;
        }

        if (TextUtils.isEmpty(token)) {
            Logger.debug("alias = {}", alias);
            Logger.debug("tag = {}", tag);
            Activity activity = ActivityStack.getTopActivity();
            // With no top activity, or one that is finishing, nothing is scheduled and the
            // callback gets neither success nor error.
            if (activity != null && !activity.isFinishing()) {
                AsyncTask.SERIAL_EXECUTOR.execute(() -> fetchToken(context, activity));
            }
        } else {
            Logger.debug("token = {}", token);
            getInternalListener().onSuccess(token, getRoomName());
        }
    }

    @Override
    public void retryRegister() {
        Logger.debug("retryRegister");
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
                    // This token is a local: it is logged but neither stored in the field nor
                    // passed to any listener.
                    String token = HmsInstanceId.getInstance(activity).getToken(appId, "HCM");
                    // 判断token是否为空
                    if (!TextUtils.isEmpty(token)) {
                        Logger.info("get token:{}", token);
                    }
                } catch (Exception e) {
                    Logger.error("getToken failed, {}", e.getMessage());
                }
            });
        }
    }

    public boolean isSupported() {
        return AppEnvironment.isHuawei() || AppEnvironment.isHonor();
    }

    // Reads the HUAWEI_APPID meta-data and requests an HMS push token with it.
    public final void fetchToken(Context context, Activity activity) {
        try {
            BaseBundle metaData;
            try {
                metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A failed package lookup leaves metaData null, which leads to the "appId no
                // found" error below.
                metaData = null;
            }

            if (metaData != null) {
                // A missing key yields an empty app ID, which is still passed to getToken.
                appId = metaData.getString("HUAWEI_APPID", "");
                String token = HmsInstanceId.getInstance(activity).getToken(appId, "HCM");
                // 判断token是否为空
                if (!TextUtils.isEmpty(token)) {
                    // An empty token falls through silently, with neither onSuccess nor onError
                    // called.
                    Logger.info("get appId:{} token:{}", appId, token);
                    this.token = token;
                    getInternalListener().onSuccess(this.token, getRoomName());
                }
            } else {
                getInternalListener().onError(getRoomName(), new Exception("appId no found"));
            }
        } catch (Exception e) {
            // Any exception, including one from getToken, is sent to the listener as an error for
            // this room and then logged.
            getInternalListener().onError(getRoomName(), e);
            Logger.error("getToken failed, {}", e.getMessage());
        }
    }
}
