package unnamed;

import android.net.Uri;

/**
 * Makes the {@link UriParams} reader for a route URI (com.daltanor.common.router.Router, Station parcels).
 */
public interface UriParamsFactory {
    UriParams create(Uri uri);
}
