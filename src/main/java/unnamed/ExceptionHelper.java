/*
 * Joins the prefix and the five remaining arguments in order, with no separators, and always
 * throws the result as an IllegalStateException.
 */
package unnamed;

public final class ExceptionHelper {
    public static void throwIllegalState(String str1, int i1, Object obj1, int i2, Object obj2, int i3) {
        StringBuilder message = new StringBuilder(str1);
        message.append(i1);
        message.append(obj1);
        message.append(i2);
        message.append(obj2);
        message.append(i3);
        throw new IllegalStateException(message.toString());
    }
}
