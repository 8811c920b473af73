/*
 * A Gson adapter that reads a Long from a JSON number, a numeric string or null, and writes it
 * back as a JSON number.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class LongTypeAdapter extends TypeAdapter<Long> {

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
                try {
                    return in.nextLong();
                } catch (NumberFormatException ex) {
                    return new BigDecimal(in.nextString()).longValue();
                }
            case STRING:
                final String numberStr = in.nextString();
                // An empty string reads as 0.
                if (numberStr == null || "".equals(numberStr)) {
                    return 0L;
                } else {
                    try {
                        return Long.parseLong(numberStr);
                    } catch (NumberFormatException ex) {
                        // "3.7" fails parseLong and becomes 3 through BigDecimal. Text that is not
                        // numeric throws NumberFormatException from BigDecimal.
                        return new BigDecimal(numberStr).longValue();
                    }
                }
            case NULL:
                in.nextNull();
                return null;

            default:
                // Objects, arrays and booleans are skipped, reported through ErrorReporter and
                // read as null.
                in.skipValue();
                ErrorReporter.report();
                break;
        }
        return null;
    }
}
