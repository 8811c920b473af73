/*
 * Gson adapter that reads a Double from a JSON number or a numeric string, maps an empty string to
 * 0.0 and JSON null to null, and writes values through JsonWriter.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleTypeAdapter extends TypeAdapter<Double> {

    public DoubleTypeAdapter() {
    }

    @Override
    public void write(JsonWriter writer, Double d) throws IOException {
        writer.value(d);
    }

    @Override
    public Double read(JsonReader reader) throws IOException {
        JsonToken peek = reader.peek();
        switch (peek) {
            case STRING:
                String str = reader.nextString();
                if (str == null) {
                    return 0.0;
                }
                if ("".equals(str)) {
                    return 0.0;
                }
                // A non-numeric string such as "abc" makes parseDouble throw
                // NumberFormatException; "3.5" yields 3.5.
                return Double.parseDouble(str);

            case NUMBER:
                return reader.nextDouble();

            case NULL:
                reader.nextNull();
                return null;

            default:
                // Skipping the unexpected value, such as an object or array, keeps the reader
                // positioned at the next token before the error is reported and null is returned.
                reader.skipValue();
                ErrorReporter.report();
                return null;
        }
    }
}
