package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/** Reads an int from a number or a numeric string ("" is 0; 12.7 is 12). */
public class IntegerTypeAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
            case STRING:
                String text = in.nextString();
                return text.isEmpty() ? 0 : new BigDecimal(text).intValue();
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
