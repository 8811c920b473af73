/*
 * Exception carrying a string id and an optional message, both passed straight to BaseException.
 */
package unnamed;

public class MessageException extends BaseException {

    public MessageException(String stringId) {
        super(stringId);
    }

    public MessageException(String stringId, String message) {
        super(stringId, message);
    }
}
