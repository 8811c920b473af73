/*
 * Builds image-pipeline cache keys from a request's source URI. Bitmap keys combine the URI with
 * the resize, rotation and decode options, plus the postprocessor's key and class name when a
 * postprocessor is set. Encoded keys hold only the URI string. Every URI passes through
 * normalizeUri first.
 */
package unnamed;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;

public class CacheKeyFactoryImpl implements CacheKeyFactory {

    public static CacheKeyFactoryImpl instance;

    /**
     * Lazily creates one shared instance; it is synchronized so that concurrent first calls do not
     * create two.
     */
    public static synchronized CacheKeyFactoryImpl getInstance() {
        CacheKeyFactoryImpl i = instance;
        if (i == null) {
            i = new CacheKeyFactoryImpl();
            instance = i;
        }
        return i;
    }

    @Override
    public CacheKey getBitmapCacheKey(ImageRequest request, Object callerContext) {
        BitmapCacheKey ret = new BitmapCacheKey(normalizeUri(request.getSourceUri()).toString(), request.getResizeOptions(), request.getRotationOptions(), request.getImageDecodeOptions(), null, null);
        ret.setCallerContext(callerContext);
        return ret;
    }

    /**
     * Returns the URI unchanged; every key method goes through here, so an override changes all
     * key strings at once.
     */
    public Uri normalizeUri(Uri uri) {
        return uri;
    }

    @Override
    public CacheKey getDefaultEncodedCacheKey(ImageRequest request, Object callerContext) {
        return getEncodedCacheKey(request, request.getSourceUri(), callerContext);
    }

    @Override
    public CacheKey getPostprocessedBitmapCacheKey(ImageRequest request, Object callerContext) {
        String bitmapSourceId;
        String postprocessorName;
        CacheKey postprocessorCacheKey;
        BitmapPostprocessor postprocessor = request.getPostprocessor();
        if (postprocessor != null) {
            CacheKey postprocessorKey = postprocessor.getPostprocessorCacheKey();
            Class<?> cls = postprocessor.getClass();
            // bitmapSourceId holds the class name only briefly: after the swap it is the URI and
            // postprocessorName is the class name. For example, class a.B on uri x gives source x
            // and name a.B.
            bitmapSourceId = cls.getName();
            String uri = normalizeUri(request.getSourceUri()).toString();
            postprocessorName = bitmapSourceId;
            postprocessorCacheKey = postprocessorKey;
            bitmapSourceId = uri;
        } else {
            bitmapSourceId = normalizeUri(request.getSourceUri()).toString();
            postprocessorName = null;
            postprocessorCacheKey = null;
        }
        BitmapCacheKey ret = new BitmapCacheKey(bitmapSourceId, request.getResizeOptions(), request.getRotationOptions(), request.getImageDecodeOptions(), postprocessorCacheKey, postprocessorName);
        ret.setCallerContext(callerContext);
        return ret;
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request, Uri sourceUri, Object callerContext) {
        // Only the URI string forms the encoded key, so requests that differ only in resize or
        // rotation share one encoded entry.
        String sourceUriString = normalizeUri(sourceUri).toString();
        return new SimpleCacheKey(sourceUriString);
    }
}
