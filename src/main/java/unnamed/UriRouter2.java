/*
 * Resolves a URI plus its parameters to a router Station.
 */
package unnamed;

import android.net.Uri;

import com.daltanor.lib.router.Station;

public interface UriRouter2 {
  Station resolve(Uri uri, UriParams parameters);
}
