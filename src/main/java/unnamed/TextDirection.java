package unnamed;

public enum TextDirection {

    /**
     * Inherit text direction from its parent.
     */
    INHERIT(0),
    LTR(1),
    RTL(2);

    /**
     * This numeric code is independent of ordinal, though the two coincide now.
     */
    public final int value;

    /**
     * Creates a TextDirection.
     *
     * @param value the numeric value
     */
    private TextDirection(final int value) {
        this.value = value;
    }

    /**
     * returns the value of the enum constant.
     *
     * @return the value
     */
    public int getValue() {
        return value;
    }

    /**
     * returns the {@link TextDirection} for the given value.
     *
     * @param value the text direction
     * @return the enum constant
     */
    public static TextDirection fromValue(final int value) {
        // The inverse of getValue for 0 to 2. Other values go to ArgumentChecks.throwWithIndex,
        // and null is returned only if that call returns.
        switch (value) {
            case 0:
                return INHERIT;
            case 1:
                return LTR;
            case 2:
                return RTL;
            default:
                ArgumentChecks.throwWithIndex("Unknown enum value: ", value);
                return null;
        }
    }
}
