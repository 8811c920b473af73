/*
 * Parses a pair of percentages, given bare or in an array, into a ScaleXY scaled by a factor.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.EOFException;
import java.io.IOException;

public class PointFParser implements ValueParser {
    public static final PointFParser INSTANCE = new PointFParser();

    private PointFParser() {
    }

    /**
     * Reads two percentage values and multiplies each of them by {@code scale}.
     */
    @Override
    public ScaleXY parse(final JsonReader reader, final float scale) throws EOFException {
        try {
            // Supports both [x, y] and two bare numbers, ending the array only when one was begun.
            final boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
            if (isArray) {
                reader.beginArray();
            }

            float x = (float) reader.nextDouble();
            float y = (float) reader.nextDouble();
            // Skips values after the first two, e.g. [50, 25, 0] drops the 0.
            while (reader.hasNext()) {
                reader.skipValue();
            }

            if (isArray) {
                reader.endArray();
            }

            // With x 50, y 25 and scale 2, the result is (1.0, 0.5).
            return new ScaleXY((x / 100f) * scale, (y / 100f) * scale);
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            // Other IO errors are rethrown as EOFException to fit the signature, keeping the
            // original as the cause.
            throw (EOFException) new EOFException(e.getMessage()).initCause(e);
        }
    }
}
