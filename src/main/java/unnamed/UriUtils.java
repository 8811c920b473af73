package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Route path helpers for com.daltanor.common.router.Router: a route's path is host + path of the URI
 * ("daltanor://router/home/index" -> "router/home/index").
 */
public final class UriUtils {
    private UriUtils() {
    }

    public static String getPath(Uri uri) {
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String full = host + path;
        while (full.endsWith("/")) {
            full = full.substring(0, full.length() - 1);
        }
        return full;
    }

    /** Whether the path is one of the route's paths. */
    public static boolean matches(String[] paths, String fullPath) {
        for (String path : paths) {
            if (path.equalsIgnoreCase(fullPath)) return true;
        }
        return false;
    }

    /** android.resource:// URI of a bundled resource. */
    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }
}
