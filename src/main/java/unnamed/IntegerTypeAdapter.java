package unnamed;

import java.math.BigDecimal;

/** Reads an int from a number or a numeric string ("" is 0; 12.7 is 12). */
public class IntegerTypeAdapter extends DecimalTypeAdapter<Integer> {

    @Override
    protected Integer convert(BigDecimal value) {
        return value.intValue();
    }
}
