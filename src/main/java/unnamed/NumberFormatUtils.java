package unnamed;

/** BigDecimalUtils.forScaleRoundingDown under the name its callers use. */
public class NumberFormatUtils extends BigDecimalUtils {

    public static String formatNumber(double value) {
        return forScaleRoundingDown(value);
    }
}
