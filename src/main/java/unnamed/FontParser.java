/*
 * Reads one font description JSON object into a FontInfo, matching keys by their index in
 * FONT_KEYS and skipping any others.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class FontParser {
  public static final JsonReader.Options FONT_KEYS =
      JsonReader.Options.of("fFamily", "fName", "fStyle", "ascent");

  private FontParser() {
  }

  public static FontInfo parseFont(JsonReader reader) throws IOException {
    // Fields missing from the object stay null, and ascent stays 0.
    float ascent = 0f;

    String family = null;
    String name = null;
    String style = null;

    reader.beginObject();
    while (reader.hasNext()) {
      // selectName returns the key's index in FONT_KEYS, so the case numbers must follow that
      // order; an unknown key needs both skipName and skipValue to keep the reader aligned.
      switch (reader.selectName(FONT_KEYS)) {
        case 0:
          family = reader.nextString();
          break;
        case 1:
          name = reader.nextString();
          break;
        case 2:
          style = reader.nextString();
          break;
        case 3:
          ascent = (float) reader.nextDouble();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    return new FontInfo(family, name, style, ascent);
  }
}
