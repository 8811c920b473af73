/*
 * Static hooks with the same shape as MediaSource.Factory settings. Callers can keep one call
 * chain whatever these hooks do.
 */
package unnamed;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.extractor.text.SubtitleParser;

import com.google.common.base.Supplier;

// Default implementations: each one returns the factory unchanged.
public abstract class MediaSourceFactories {

    /**
     * The flag is ignored.
     */
    public static MediaSource.Factory withFlag(MediaSource.Factory factory, boolean flag) {
        return factory;
    }

    /**
     * The supplier is never called.
     */
    public static MediaSource.Factory withSupplier(MediaSource.Factory factory, Supplier subtitleParserFactorySupplier) {
        return factory;
    }

    public static MediaSource.Factory withSubtitleParser(MediaSource.Factory factory, SubtitleParser.Factory subtitleParserFactory) {
        return factory;
    }

    /**
     * The retry count is not checked, so negative values also return the factory as it was passed.
     */
    public static MediaSource.Factory withRetryCount(MediaSource.Factory factory, int retryCount) {
        return factory;
    }

    /**
     * The CMCD factory is ignored.
     */
    public static MediaSource.Factory withCmcdConfiguration(MediaSource.Factory factory, CmcdConfiguration.Factory cmcdFactory) {
        return factory;
    }
}
