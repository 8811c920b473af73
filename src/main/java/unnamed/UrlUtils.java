package unnamed;

import android.net.Uri;

/**
 * Helpers for urls.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * The last path segment of the url, e.g. "app.apk" for http://host/files/app.apk?x=1.
     */
    public static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }
}
