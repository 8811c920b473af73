/*
 * Throws InvalidObjectException with the number appended directly to the text, so "bad" and 7 give
 * "bad7".
 */
package unnamed;

import java.io.InvalidObjectException;

public final class InvalidObjectErrors {

    public static void throwInvalidObject(String message, int serial) throws InvalidObjectException {
        throw new InvalidObjectException(new StringBuilder(message).append(serial).toString());
    }
}
