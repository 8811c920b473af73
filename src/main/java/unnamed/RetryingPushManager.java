/*
 * Single process-wide push manager that wraps a delegate from PushManagerFactory and adds retries
 * to registration. register records the app id, the user id and an alias built from them, then
 * forwards to the delegate. getInternalListener hands out retryCallback, which on each error asks
 * the delegate to register again, up to three times, before passing the error to the delegate's
 * own listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class RetryingPushManager extends BasePushManager {
    public static RetryingPushManager instance = null;
    public final BasePushManager delegate;
    public final int maxRetryCount = 3;
    public final PushCallback retryCallback;
    public String alias = "";
    public String appId = "";
    /**
     * The count is only ever incremented and never reset, so the three retries are shared by every
     * registration this singleton makes.
     */
    public int retryCount = 0;
    public String userId = "";

    private RetryingPushManager(BasePushManager basePushManager) {
        this.delegate = basePushManager;
        this.retryCallback = new PushCallback() {
            @Override
            public void onSuccess(String str, String str2) {
                RetryingPushManager.this.delegate.getInternalListener().onSuccess(str, str2);
            }

            @Override
            public void onError(String str, Exception exc) {
                Logger.debug("RetryCount = {}", Integer.valueOf(RetryingPushManager.this.retryCount));
                Logger.debug("RetryCount = {}", Integer.valueOf(RetryingPushManager.this.retryCount));
                RetryingPushManager retryingPushManager = RetryingPushManager.this;
                retryingPushManager.retryCount = retryingPushManager.retryCount + 1;
                // Trace: errors one to three raise the count to 1, 2 and 3, and each triggers a
                // retry; the fourth error makes it 4, which exceeds 3, so the error is delivered
                // instead.
                if (3 < RetryingPushManager.this.retryCount) {
                    RetryingPushManager.this.delegate.getInternalListener().onError(str, exc);
                    return;
                }
                try {
                    RetryingPushManager.this.delegate.retryRegister();
                } catch (Exception e) {
                    Logger.error(e);
                    RetryingPushManager.this.delegate.getInternalListener().onError(str, e);
                }
            }
        };
    }

    public static RetryingPushManager getInstance() {
        // Creates the instance lazily; the second null check inside the lock stops two threads
        // that both saw null from building two managers.
        if (instance == null) {
            synchronized (RetryingPushManager.class) {
                if (instance == null) {
                    instance = new RetryingPushManager(PushManagerFactory.createPushManager());
                }
            }
        }
        return instance;
    }

    /**
     * Appends each char's hex code with no padding, so "A1" gives "41" + "31" = "4131", and chars
     * below 0x10 give a single digit.
     */
    public final String toHexString(String str) {
        String str2 = "";
        for (int i = 0; i < str.length(); i++) {
            str2 = str2 + Integer.toHexString(str.charAt(i));
        }
        return str2;
    }

    public String getAlias() {
        return this.alias;
    }

    @Override
    public PushCallback getInternalListener() {
        // delegate is final, so this choice is fixed at construction; with a delegate present,
        // callers get retryCallback instead of the base listener.
        return this.delegate == null ? super.getInternalListener() : this.retryCallback;
    }

    @Override
    public MessageResolver getResolver() {
        return super.getResolver();
    }

    public String getUserId() {
        return this.userId;
    }

    @Override
    public void register(Context context, String str, String str2, PushCallback pushCallback) {
        super.register(context, str, str2, pushCallback);
        // isEmpty also covers a null app id and gives an empty alias; otherwise the alias is the
        // user id, a dash, and the hex of the app id.
        if (TextUtils.isEmpty(str)) {
            this.alias = "";
        } else {
            this.alias = str2 + "-" + toHexString(str);
        }
        this.appId = str;
        this.userId = str2;
        BasePushManager basePushManager = this.delegate;
        if (basePushManager != null) {
            basePushManager.register(context, str, str2, pushCallback);
        } else if (pushCallback != null) {
            pushCallback.onError(getRoomName(), new Exception("push manager no found"));
        }
    }

    /**
     * Does nothing; retries go to the delegate's retryRegister, called from retryCallback.
     */
    @Override
    public void retryRegister() {
    }

    @Override
    public void setResolverListener(MessageResolver messageResolver) {
        super.setResolverListener(messageResolver);
    }
}
