/*
 * Builds a message of the prefix, the value and "out of range!", then throws ib with 3 as its
 * first argument.
 */
package unnamed;

public final class RangeChecks {
    public static void throwOutOfRange(String str, int value) throws com.xiaomi.push.ib {
        String message = new StringBuilder(str).append(value).append(" out of range!").toString();
        throw new com.xiaomi.push.ib(3, message);
    }
}
