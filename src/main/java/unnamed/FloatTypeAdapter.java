package unnamed;

import java.math.BigDecimal;

/** Reads a float from a number or a numeric string ("" is 0). */
public class FloatTypeAdapter extends DecimalTypeAdapter<Float> {

    @Override
    protected Float convert(BigDecimal value) {
        return value.floatValue();
    }
}
