/*
 * Supplies media extractors through the ExtractorsFactory interface. The no-argument
 * createExtractors returns the array from OggExtractor.a(). Every other method, including the
 * URI-and-headers overload, passes this factory and its arguments to ExtractorsFactoryDefaults and
 * returns the result.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public final class OggExtractorsFactory implements ExtractorsFactory {
  @Override
  public final Extractor[] createExtractors() {
    return OggExtractor.a();
  }

  @Override
  public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int codecsToParse) {
    // This class has no fields, so these setters record nothing on the instance itself; their
    // effect rests wholly on ExtractorsFactoryDefaults.
    return ExtractorsFactoryDefaults.experimentalSetCodecsToParseWithinGopSampleDependencies(this, codecsToParse);
  }

  @Override
  public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
    return ExtractorsFactoryDefaults.experimentalSetTextTrackTranscodingEnabled(this, enabled);
  }

  @Override
  public ExtractorsFactory setParseHagcMetadata(boolean parseHagcMetadata) {
    return ExtractorsFactoryDefaults.setParseHagcMetadata(this, parseHagcMetadata);
  }

  @Override
  public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
    return ExtractorsFactoryDefaults.setSubtitleParserFactory(this, factory);
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
    // The raw headers map is handed on unchanged.
    return ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
  }
}
