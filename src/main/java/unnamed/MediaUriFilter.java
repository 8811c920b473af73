package unnamed;

import android.net.Uri;

/**
 * Identifies media by URI.
 */
public interface MediaUriFilter {

    /** Returns whether the given URI matches this filter. */
    boolean matches(Uri uri);

    /** Returns a flag describing this filter. */
    boolean isLocal();

    /** Returns the key string of this filter. */
    String getKey();

    /** Compares this filter with another object for equality. */
    @Override
    boolean equals(Object obj);

    /** Returns a hash code for this filter. */
    @Override
    int hashCode();
}
