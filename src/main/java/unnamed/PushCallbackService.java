/*
 * Receives push SDK results through ICallBackResultService. Registration outcomes go to the
 * listener of the RetryingPushManager singleton together with its room name, and every other
 * callback is only logged.
 */
package unnamed;

import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

public class PushCallbackService implements ICallBackResultService {
    @Override
    public void onRegister(int code, String registerID, String appPackage, String callBackParam) {
        Logger.log("onRegister {} {}", code, registerID, appPackage, callBackParam);
        // Success needs code 0 and a non-empty registerID; TextUtils.isEmpty treats null as empty,
        // so a null ID takes the error path.
        if (code == 0 && !TextUtils.isEmpty(registerID)) {
            RetryingPushManager.getInstance().getInternalListener().onSuccess(registerID, RetryingPushManager.getInstance().getRoomName());
        } else {
            // The message joins both values with no separator; for example, code 1 and a null ID
            // give code:1token:null.
            RetryingPushManager.getInstance().getInternalListener().onError(RetryingPushManager.getInstance().getRoomName(), new Exception("code:" + code + "token:" + registerID));
        }
    }

    @Override
    public void onUnRegister(int code, String appPackage, String callBackParam) {
        // Unregistering changes no state here; the result is only logged.
        Logger.log("onUnRegister {} {} {}", code, appPackage, callBackParam);
    }

    @Override
    public void onGetPushStatus(int code, int status) {
        Logger.log("onGetPushStatus responseCode:{} status:{}", code, status);
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {
        Logger.log("onGetNotificationStatus responseCode:{} status:{}", code, status);
    }

    @Override
    public void onSetPushTime(int code, String pushTime) {
        Logger.log("onSetPushTime responseCode:{} pushTime:{}", code, pushTime);
    }

    @Override
    public void onError(int code, String currentAction, String message, String appPackage) {
        Logger.log("onError responseCode:{} msg:{} {} {}", code, currentAction, message, appPackage);
    }
}
