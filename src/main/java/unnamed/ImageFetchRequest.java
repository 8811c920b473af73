/*
 * Describes one image fetch for a Fresco pipeline: its ImageRequest, caller context, cache key and
 * options, the prefetch and intermediate-result flags, and hooks for listeners, tags and string
 * extras.
 */
package unnamed;

import com.facebook.imagepipeline.request.ImageRequest;

public interface ImageFetchRequest extends ExtraDataHolder {
    ImageRequest getImageRequest();

    void setTag(String tag);

    FetchListener getListener();

    boolean isPrefetch();

    boolean isIntermediateAllowed();

    ImageRequest.c getLowestPermittedRequestLevel();

    Object getCallerContext();

    RequestKey getCacheKey();

    void setProducerListener(FetchStageListener listener);

    void putExtra(String key, String value);

    String getRequestName();

    String getId();

    FetchOptions getImageOptions();
}
