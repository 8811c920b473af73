/*
 * Media3 ExtractorsFactory whose six methods all forward to static ExtractorFactories helpers. The
 * configuration setters pass this instance along with the new setting and return whatever factory
 * the helper yields, so no setting is stored here.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.List;
import java.util.Map;

public final class ExtractorsFactoryImpl implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors() {
    // The no-argument variant uses emptyExtractors and never looks at a URI or headers.
    return ExtractorFactories.emptyExtractors();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    return ExtractorFactories.createExtractors(this, uri, responseHeaders);
  }

  @Override
  public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(
      int supportedCodecs) {
    // Callers must keep the returned factory, because the helper decides whether it is this
    // instance or another.
    return ExtractorFactories.withFlags(this, supportedCodecs);
  }

  @Override
  public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(
      boolean textTrackTranscodingEnabled) {
    return ExtractorFactories.withOptions(this, textTrackTranscodingEnabled);
  }

  @Override
  public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
    return ExtractorFactories.withSubtitleFactory(this, subtitleParserFactory);
  }

  @Override
  public ExtractorsFactory setParseHagcMetadata(boolean parseHagcMetadata) {
    return ExtractorFactories.withTimestampAdjuster(this, parseHagcMetadata);
  }
}
