/*
 * Callback interface that records named events, boolean flags, errors, metrics and text against an
 * image fetch request, and also offers an enabled check and a flush for each name.
 */
package unnamed;

import java.util.Map;

public interface EventTracker {
    void recordEvent(ImageFetchRequest request, String eventName, Map metadata);
    void recordFlag(ImageFetchRequest request, String eventName, boolean flag);
    void recordError(ImageFetchRequest request, String eventName, Throwable exception, Map metadata);
    void recordMetrics(ImageFetchRequest request, String eventName, Map metadata);
    void recordText(ImageFetchRequest request, String eventName, String text);

    boolean isEnabled(ImageFetchRequest request, String name);
    void flush(ImageFetchRequest request, String name);
}
