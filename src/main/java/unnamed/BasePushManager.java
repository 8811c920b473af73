/*
 * Holds state shared by push registrations: the ROM name, the current token and two listener
 * chains. A subclass's register calls this register to store the caller's callback, then reports
 * token outcomes through internalListener. That listener records the token, caches it when privacy
 * has been agreed, and forwards to the stored callback. Incoming message content goes through
 * resolver, which hands it to the current resolverListener or drops it when none is set.
 */
package unnamed;

import android.content.Context;

import com.daltanor.common.tools.AppTools;

public abstract class BasePushManager {

    public final String cacheName = "push_cache";

    public final String tokenKey = "push_token";

    public final String roomName;

    public MessageResolver resolverListener = null;

    public MessageResolver resolver;

    public PushCallback responseListener;

    public PushCallback internalListener;

    public String token = "";

    public Context context;

    public boolean initialized = false;

    public BasePushManager() {
        String name = AppEnvironment.getRomInfo().getName();
        // An empty ROM name becomes "unknown", so the room name is never empty.
        this.roomName = StringUtils.isEmpty(name) ? "unknown" : name;
        Logger.debug("IPushManager room name = {}", getRoomName());
        if (AppTools.isPrivacyAgreed()) {
            // Without privacy agreement the cache is not read and the token starts empty.
            token = Cache.forName(cacheName).getString(tokenKey, "");
        }

        internalListener = new PushCallback() {
            @Override
            public void onSuccess(String token, String roomName) {
                Logger.debug("token = {} mResponseListener = {}", token, responseListener);
                BasePushManager.this.token = token;
                if (AppTools.isPrivacyAgreed()) {
                    // Caches the token (the original kept it for one day).
                    Cache.forName(cacheName).putString(tokenKey, token);
                }
                // responseListener stays null until register runs, so a token reported earlier is
                // stored but nobody is told.
                if (responseListener != null) {
                    responseListener.onSuccess(token, roomName);
                }
            }

            @Override
            public void onError(String roomName, Exception exception) {
                if (responseListener != null) {
                    responseListener.onError(roomName, exception);
                }
            }
        };

        // The lambda calls resolve on each message, so a resolverListener set later still takes
        // effect through this same resolver.
        resolver = (c, content, roomName) -> resolve(c, content, roomName);
    }

    public MessageResolver getResolver() {
        return resolver;
    }

    public PushCallback getInternalListener() {
        return internalListener;
    }

    public final String getRoomName() {
        return roomName;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public abstract void retryRegister();

    public final void resolve(Context c, String content, String roomName) {
        Logger.debug("context = {}", c);
        Logger.debug("content = {}", content);
        Logger.debug("mResolverListener = {}", resolverListener);
        if (resolverListener != null) {
            resolverListener.resolve(c, content, roomName);
        }
    }

    public void register(Context context, String alias, String tag, PushCallback callback) {
        Logger.debug("token = {} room = {}", token, getRoomName());
        // Only stores the callback; subclasses call this first so that internalListener forwards
        // to the new callback and not the previous one.
        this.responseListener = callback;
    }

    public void setResolverListener(MessageResolver resolverListener) {
        this.resolverListener = resolverListener;
    }
}
