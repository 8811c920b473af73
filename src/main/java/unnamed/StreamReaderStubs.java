/*
 * Abstract holder of two static methods that take a reader and have empty bodies, so calling
 * either has no effect.
 */
package unnamed;

import androidx.media3.extractor.ts.ElementaryStreamReader;

// No-op callbacks for an ElementaryStreamReader
public abstract class StreamReaderStubs {
    public static void onReaderAttached(ElementaryStreamReader reader) {
    }

    public static void onReaderDetached(ElementaryStreamReader reader) {
    }
}
