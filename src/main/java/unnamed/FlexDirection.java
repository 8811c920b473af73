package unnamed;

/**
 * Lists four flex directions, each carrying a fixed int code from 0 to 3 in declaration order.
 */
public enum FlexDirection {
    COLUMN(0),
    COLUMN_REVERSE(1),
    ROW(2),
    ROW_REVERSE(3);

    public final int value;

    FlexDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
