/*
 * Static adapters over a media3 TrackOutput that forward sample bytes as the main sample part,
 * from a DataReader or a ParsableByteArray; the timestamp hook does nothing.
 */
package unnamed;

import androidx.media3.common.DataReader;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.TrackOutput;

public abstract class TrackOutputHelper {


    public static void ignoreTimestamp(TrackOutput output, long unused) {

    }


    public static int sampleDataFromReader(TrackOutput output, DataReader input, int length, boolean allowEndOfInput) {
        try {
            return output.sampleData(input, length, allowEndOfInput, TrackOutput.SAMPLE_DATA_PART_MAIN);
        } catch (Throwable thrown) {
            // Any exception from the reader, checked ones included, is rethrown unchanged without
            // a throws clause; the throw keyword only satisfies the compiler, since sneakyThrow
            // never returns.
            throw sneakyThrow(thrown);
        }
    }


    public static void sampleDataFromArray(TrackOutput output, ParsableByteArray data, int length) {
        output.sampleData(data, length, TrackOutput.SAMPLE_DATA_PART_MAIN);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
