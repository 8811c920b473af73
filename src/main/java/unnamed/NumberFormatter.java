package unnamed;

/** BigDecimalUtils.forScaleRoundingDown under the name its callers use. */
public class NumberFormatter extends BigDecimalUtils {

    public static String format(double value) {
        return forScaleRoundingDown(value);
    }
}
