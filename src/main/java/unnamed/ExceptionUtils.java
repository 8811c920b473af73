/*
 * Throws an ib whose message is str followed by messageInfo's string form.
 */
package unnamed;

public final class ExceptionUtils {
    public static void throwWithMessage(String str, MessageInfo messageInfo) throws com.xiaomi.push.ib {
        throw new com.xiaomi.push.ib(new StringBuilder(str).append((Object) messageInfo.toString()).toString());
    }
}
