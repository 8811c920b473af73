package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/** Reads a float from a number or a numeric string ("" is 0). */
public class FloatTypeAdapter extends TypeAdapter<Float> {

    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        out.value(value);
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
            case STRING:
                String text = in.nextString();
                return text.isEmpty() ? 0f : new BigDecimal(text).floatValue();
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
