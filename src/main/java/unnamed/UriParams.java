/*
 * Reads typed values out of a route URI's query string; every getter goes through getString or
 * getQueryParameters and falls back to the caller's default when the key is absent or the value
 * will not parse.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The query parameters of a route URI (daltanor://router/...?key=value), read with typed getters; a missing or
 * unreadable value gives the caller's default.
 */
public class UriParams {
    private final Uri uri;

    public UriParams(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public String getString(String key, String defaultValue) {
        // Opaque URIs such as mailto:x have no query part and getQueryParameter throws on them, so
        // they are treated as having no parameters.
        String value = uri == null || uri.isOpaque() ? null : uri.getQueryParameter(key);
        return value == null ? defaultValue : value;
    }

    public int getInt(String key, int defaultValue) {
        try {
            // The default is passed as text so a missing key parses back to itself; ?n=abc, or a
            // value beyond int range, throws and returns the default.
            return Integer.parseInt(getString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(getString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        if (value == null) return defaultValue;
        // A present value other than true (in any case) or 1, such as yes, gives false rather than
        // the default.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** A repeated parameter (?tab=a&tab=b) or one comma-separated value (?tab=a,b). */
    public ArrayList<String> getStringArrayList(String key, ArrayList<String> defaultValue) {
        List<String> values = uri == null || uri.isOpaque() ? null : uri.getQueryParameters(key);
        if (values == null || values.isEmpty()) return defaultValue;
        ArrayList<String> result = new ArrayList<>();
        for (String value : values) {
            for (String part : value.split(",")) {
                // ?tab=a,,b yields [a, b]; ?tab= yields an empty list, not the default, because
                // the key is present.
                if (!part.isEmpty()) result.add(part);
            }
        }
        return result;
    }

    public String[] getStringArray(String key, String[] defaultValue) {
        ArrayList<String> values = getStringArrayList(key, null);
        return values == null ? defaultValue : values.toArray(new String[0]);
    }
}
