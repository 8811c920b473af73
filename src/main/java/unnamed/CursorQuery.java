/*
 * One call that turns a content Uri into a Cursor of results.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface CursorQuery {
    Cursor query(Uri uri);
}
