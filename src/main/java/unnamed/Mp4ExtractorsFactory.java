/*
 * Implements media3's ExtractorsFactory by delegating createExtractors to Mp4Extractor.d with the
 * subtitle parser factory given at construction, passing that same factory on every call.
 */
package unnamed;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

public final class Mp4ExtractorsFactory implements ExtractorsFactory {
    public final SubtitleParser.Factory subtitleParserFactory;

    public Mp4ExtractorsFactory(SubtitleParser.Factory factory) {
        this.subtitleParserFactory = factory;
    }

    @Override
    public final Extractor[] createExtractors() {
        return Mp4Extractor.d(this.subtitleParserFactory);
    }
}
