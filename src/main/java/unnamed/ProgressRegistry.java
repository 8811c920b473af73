/*
 * Process-wide map from download URL to progress listener, shared through one static instance.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Progress listeners of the downloads in flight, by URL. */
public final class ProgressRegistry {
    private static final ProgressRegistry INSTANCE = new ProgressRegistry();
    /**
     * A concurrent map, so threads other than the registering one can look listeners up. A second
     * register for the same URL replaces the first, and null keys or values throw.
     */
    private final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();

    public static ProgressRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String url, ProgressListener listener) {
        listeners.put(url, listener);
    }

    public void unregister(String url) {
        listeners.remove(url);
    }

    public ProgressListener get(String url) {
        return listeners.get(url);
    }
}
