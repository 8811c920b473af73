package unnamed;

/**
 * Result of a push channel registration: the token and the channel (room) name, or the error.
 */
public interface PushCallback {
    void onSuccess(String token, String roomName);

    void onError(String roomName, Exception exception);
}
