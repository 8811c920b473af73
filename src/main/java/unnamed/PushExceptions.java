package unnamed;

/**
 * Helpers for throwing push exceptions.
 */
public final class PushExceptions {

    /**
     * Throws a push exception whose message is the given prefix
     * followed by the string form of the given value.
     *
     * @param context the message prefix
     * @param push    the value appended to the message
     */
    public static void throwWithMessage(String context, PushPacket push) throws com.xiaomi.push.ib {
        // Calls push.toString(), so a null push throws NullPointerException instead of the push
        // exception.
        throw new com.xiaomi.push.ib(new StringBuilder(context).append((Object) push.toString()).toString());
    }
}
