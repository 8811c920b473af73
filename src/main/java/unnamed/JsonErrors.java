/*
 * Throws JsonIOException with the snapshot's text appended; a null snapshot throws
 * NullPointerException.
 */
package unnamed;

import com.google.gson.JsonIOException;

public final class JsonErrors {
    public static void fail(String messageFormat, Object dataSnapshot) {
        String message = messageFormat + dataSnapshot.toString();
        throw new JsonIOException(message);
    }
}
