/*
 * Base Gson adapter for Number types: read turns a JSON number or numeric string into a BigDecimal
 * and hands it to the subclass's convert, and write emits the value as a JSON number.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/** Reads a number from a JSON number or a numeric string ("" is 0) through BigDecimal. */
public abstract class DecimalTypeAdapter<T extends Number> extends TypeAdapter<T> {

    protected abstract T convert(BigDecimal value);

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        out.value(value);
    }

    @Override
    public T read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
            case STRING:
                // nextString also returns a NUMBER token as its text, so both cases share one
                // path; a non-numeric string makes the BigDecimal constructor throw
                // NumberFormatException.
                String text = in.nextString();
                return convert(text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text));
            case NULL:
                in.nextNull();
                return null;
            // Objects, arrays and booleans are skipped whole, reported and read as null.
            default:
                in.skipValue();
                ErrorReporter.report();
                return null;
        }
    }
}
