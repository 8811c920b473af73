package unnamed;

/**
 * Maps code 80 to one of two result codes; every other code gives -1.
 */
public class ValueSelector {
    /**
     * Only code 80 is mapped. Callers must treat -1 as "no result code".
     */
    public static int selectValue(int code, boolean allowed) {
        switch (code) {
            case 80:
                return allowed ? ResultCodes.ALLOWED : ResultCodes.DENIED;
            default:
                return -1;
        }
    }
}
