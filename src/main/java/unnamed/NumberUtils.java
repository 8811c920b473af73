package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Rounds to a number of decimals (half up). */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static float round(float value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
