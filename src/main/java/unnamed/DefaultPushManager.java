/*
 * Fallback push manager that performs the base registration, then reports an unsupported error to
 * any non-null callback; retryRegister does nothing.
 */
package unnamed;

import android.content.Context;

/**
 * 默认推送方式：注册时回调不支持
 */
public class DefaultPushManager extends BasePushManager {

    public DefaultPushManager(){
        Logger.d("DefaultPushManager");
    }

    @Override
    public void register(Context context, String appPackage, String appKey, PushCallback callback) {
        super.register(context, appPackage, appKey, callback);
        if (callback != null){
            callback.onError(getRoomName(), new Exception("un support"));
        }
    }

    @Override
    public void retryRegister() {

    }
}
