package unnamed;

/**
 * Formats a path object (array of elements) into its string representation.
 */
public final class PathFormatter {

    private PathFormatter() {
    }

    /**
     * Converts a JSON path to its string representation.
     *
     * @param depth      number of elements in purposes
     * @param purposes   array of element types (1 or 2 print an index, 3 to 5 print a key)
     * @param keys       array of string keys
     * @param indices    array of integer indices
     * @return formatted path string (e.g. "$.key[0].sub")
     */
    public static String format(int depth, int[] purposes, String[] keys, int[] indices) {
        // The path always starts with "$", so a depth of zero yields just "$".
        StringBuilder sb = new StringBuilder("$");
        for (int i = 0; i < depth; i++) {
            int type = purposes[i];
            // Types 1 and 2 print a bracketed index, so purposes [3, 1] with keys ["a", null] and
            // indices [0, 2] give "$.a[2]".
            if (type == 1 || type == 2) {
                sb.append('[');
                sb.append(indices[i]);
                sb.append(']');
            } else if (type == 3 || type == 4 || type == 5) {
                sb.append('.');
                String key = keys[i];
                if (key != null) {
                    sb.append(key);
                }
            }
        }
        return sb.toString();
    }
}
