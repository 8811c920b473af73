/*
 * An ExtractorsFactory built from a DefaultMediaSourceFactory and a Format. The no-argument
 * createExtractors asks DefaultMediaSourceFactory.a for extractors using those two values. Every
 * other interface method passes this object and its own arguments to a static helper in mz1 and
 * returns that helper's result.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public final class MediaExtractorsFactory implements ExtractorsFactory {
    public final DefaultMediaSourceFactory mediaSourceFactory;
    public final Format format;

    public MediaExtractorsFactory(DefaultMediaSourceFactory defaultMediaSourceFactory, Format format) {
        this.mediaSourceFactory = defaultMediaSourceFactory;
        this.format = format;
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // Extractors are created afresh on each call from the stored factory and format.
        return DefaultMediaSourceFactory.a(this.mediaSourceFactory, this.format);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int i) {
        return mz1.b(this, i);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        return mz1.c(this, z);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI and response headers go to mz1.a together with this factory.
        return mz1.a(this, uri, map);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory setParseHagcMetadata(boolean z) {
        return mz1.d(this, z);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return mz1.e(this, factory);
    }
}
