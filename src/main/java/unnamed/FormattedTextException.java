/*
 * Adds nothing to FormatException. Each of its four constructors passes its arguments straight to
 * the matching superclass constructor, and the ones taking a format also declare
 * UnsupportedEncodingException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class FormattedTextException extends FormatException {

    public FormattedTextException(String message, String cmtr) throws NullPointerException {
        super(message, cmtr);
    }

    public FormattedTextException(String message, String cmtr, String format) throws NullPointerException, UnsupportedEncodingException {
        super(message, cmtr, format);
    }

    public FormattedTextException(String message, String cmtr, String format, Object[] cause) throws NullPointerException, UnsupportedEncodingException {
        super(message, cmtr, format, cause);
    }

    public FormattedTextException(String message, String cmtr, Object[] cause) throws NullPointerException {
        super(message, cmtr, cause);
    }
}
