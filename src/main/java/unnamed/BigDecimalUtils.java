package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** A number as text with at most one decimal, rounded down (8.57 -> "8.5", 8.0 -> "8"). */
public class BigDecimalUtils {

    protected BigDecimalUtils() {
    }

    public static String forScaleRoundingDown(double value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }
}
