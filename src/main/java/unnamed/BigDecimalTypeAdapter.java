package unnamed;

import java.math.BigDecimal;

/** Reads a BigDecimal from a number or a numeric string ("" is 0). */
public class BigDecimalTypeAdapter extends DecimalTypeAdapter<BigDecimal> {

    @Override
    protected BigDecimal convert(BigDecimal value) {
        return value;
    }
}
