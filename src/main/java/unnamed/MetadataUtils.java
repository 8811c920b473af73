/*
 * Returns the empty immutable map for any data source, ignoring its argument.
 */
package unnamed;

import androidx.media3.datasource.DataSource;

import java.util.Collections;
import java.util.Map;

public abstract class MetadataUtils {
    public static Map getMetadata(DataSource dataSource) {
        return Collections.EMPTY_MAP;
    }
}
