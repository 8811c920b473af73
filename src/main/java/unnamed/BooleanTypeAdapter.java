/*
 * Gson adapter that reads a Boolean written as a JSON boolean, string or number, and writes it
 * back as a JSON boolean.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BOOLEAN:
                return reader.nextBoolean();
            case STRING:
                // parseBoolean is true only for "true" in any letter case, so strings such as
                // "yes" or "1" read as false.
                return Boolean.parseBoolean(reader.nextString());
            case NUMBER:
                return reader.nextInt() == 0 ? false : true;
            case NULL:
                reader.nextNull();
                return null;
                // Arrays and objects are skipped so the reader moves past the value, then
                // reported, and the field reads as null.
                default:
                    reader.skipValue();
                    ErrorReporter.report();
        }
        return null;
    }

    @Override
    public void write(JsonWriter writer, Boolean aBoolean) throws IOException {
        writer.value(aBoolean);
    }
}
