package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/** Reads a BigDecimal from a number or a numeric string ("" is 0). */
public class BigDecimalTypeAdapter extends TypeAdapter<BigDecimal> {

    @Override
    public void write(JsonWriter out, BigDecimal value) throws IOException {
        out.value(value);
    }

    @Override
    public BigDecimal read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
            case STRING:
                String text = in.nextString();
                return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
            case NULL:
                in.nextNull();
                return null;
            default:
                in.skipValue();
                ErrorReporter.report();
                return null;
        }
    }
}
