/*
 * Gson adapter that turns whatever JSON value sits where a String is expected into text, so a
 * field declared as String accepts numbers, booleans and nested structures instead of failing to
 * parse.
 */
package unnamed;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Reads a string from any JSON value: numbers and booleans as their text, objects and arrays as JSON. */
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            // The null token must still be consumed, or the reader would stay positioned on it
            // when the next field is read.
            in.nextNull();
            return null;
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(in.nextBoolean());
        }
        if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
            // parseReader consumes the whole nested value and toString re-serialises it compactly,
            // so {"a": 1} comes back as {"a":1}.
            return JsonParser.parseReader(in).toString();
        }
        // Strings and numbers both end here; nextString returns a number's literal text, so 1.50
        // stays "1.50" rather than being reformatted.
        return in.nextString();
    }
}
