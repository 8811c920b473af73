package unnamed;

/**
 * A failure carries an id with the exception. A message carries only text.
 */
public interface MessageCallback {
    void onFailure(String id, Throwable ex);

    void onMessage(String str);
}
