/*
 * Static helpers around a media3 ExtractorsFactory. createExtractors ignores the URI and headers
 * and returns the factory's own extractors. Every with* method returns the given factory unchanged
 * and ignores its other arguments.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public abstract class ExtractorFactories {
   // Reading EMPTY makes sure ExtractorsFactory is initialized.
   static {
      ExtractorsFactory factory = ExtractorsFactory.EMPTY;
   }

   public static Extractor[] createExtractors(
       ExtractorsFactory factory,
       Uri uri,
       Map headers
   ) {
      return factory.createExtractors();
   }

   public static ExtractorsFactory withFlags(ExtractorsFactory factory, int flags) {
      return factory;
   }

   public static ExtractorsFactory withOptions(ExtractorsFactory factory, boolean enabled) {
      return factory;
   }

   public static ExtractorsFactory withTimestampAdjuster(ExtractorsFactory factory, boolean enabled) {
      return factory;
   }

   public static ExtractorsFactory withSubtitleFactory(
       ExtractorsFactory factory,
       SubtitleParser.Factory subtitleParserFactory
   ) {
      return factory;
   }

   /**
    * Returns a new zero-length array on each call.
    */
   public static Extractor[] emptyExtractors() {
      return new Extractor[0];
   }
}
