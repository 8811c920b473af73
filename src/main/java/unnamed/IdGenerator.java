/*
 * Builds string ids from a lazily created random prefix plus a running counter, shortens long ids
 * for logging and produces 32-character random tokens. prefix and sequence are static, so every
 * caller in the process shares one prefix and one counter.
 */
package unnamed;

import android.text.TextUtils;

public abstract class IdGenerator {
    public static String prefix = "";
    public static long sequence;

    /**
     * The first call fixes a 4-character prefix. Ids then end in 0, 1, 2 and so on, because the
     * old sequence value is appended and the increment only shows up in the next call.
     */
    public static String nextId() {
        if (TextUtils.isEmpty(prefix)) {
            prefix = RandomStrings.generate(4);
        }
        StringBuilder append = new StringBuilder().append(prefix);
        long current = sequence;
        sequence = 1 + current;
        return append.append(current).toString();
    }

    public static String toBlockId(String eventId) {
        // Null, empty and ids shorter than 32 characters come back unchanged. A 32-character id
        // becomes BlockId_ followed by its last 24 characters.
        if (TextUtils.isEmpty(eventId) || eventId.length() < 32) {
            return eventId;
        }
        try {
            return "BlockId_" + eventId.substring(8);
        } catch (Exception e) {
            LogUtils.warn("IdGenerator", "Exception occurred when filtering registration packet id for log. " + e);
            return "UnexpectedId";
        }
    }

    public static String randomToken() {
        return RandomStrings.generate(32);
    }
}
