package unnamed;

/**
 * Utility for throwing IndexOutOfBoundsException with a composed message.
 */
public final class IndexChecks {

    /**
     * Throws IndexOutOfBoundsException with a message built from prefix, index, separator, bound and size.
     *
     * @param prefix    first part of the message
     * @param index     the offending index
     * @param separator text placed between index and bound
     * @param bound     the bound the index was checked against
     * @param size      the size value
     */
    public static void throwIndexOutOfBounds(String prefix, int index, Object separator, int bound, int size) {
        // The separator is appended through its string form, so a separator of " is beyond " gives
        // "idx 5 is beyond 3, size: 4" when the prefix is "idx ".
        String message = new StringBuilder(prefix).append(index).append(separator).append(bound)
                .append(", size: ").append(size).toString();
        throw new IndexOutOfBoundsException(message);
    }
}
