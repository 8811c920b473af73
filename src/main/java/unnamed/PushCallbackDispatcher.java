/*
 * One shared instance turns each push SDK operation result into a log line tagged by operation.
 * The context argument is not used, and nothing is forwarded elsewhere.
 */
package unnamed;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the push SDK's alias, tag, check-tag and mobile-number operation results from the
 * push receiver, and logs whether each operation succeeded.
 */
public class PushCallbackDispatcher {

    private static final PushCallbackDispatcher INSTANCE = new PushCallbackDispatcher();

    public static PushCallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void handleTagResult(Context context, JPushMessage message) {
        log("tag", message);
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        log("checkTag", message);
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        log("mobileNumber", message);
    }

    private void log(String action, JPushMessage message) {
        // Error code 0 counts as success and logs at info. Any other code logs a warning that
        // includes it; for example, code 1 on a tag call gives "[tag] failed errorCode:1".
        if (message.getErrorCode() == 0) {
            Logger.info("[{}] success {}", action, message);
        } else {
            Logger.warn("[{}] failed errorCode:{} {}", action, message.getErrorCode(), message);
        }
    }
}
