/*
 * Check on a file against a decoded marker and the file's source; it returns whether the file
 * passes.
 */
package unnamed;

import java.io.File;

public interface FileValidator {
    boolean validate(Object decodedMarker, File file, FileSource source);
}
