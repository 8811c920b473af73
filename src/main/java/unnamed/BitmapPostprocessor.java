/*
 * Contract for a named bitmap step: process turns a Bitmap and ProcessingOptions into a
 * CloseableReference that the caller must close.
 */
package unnamed;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

public interface BitmapPostprocessor {
    String getName();

    MediaUriFilter getPostprocessorCacheKey();

    CloseableReference process(Bitmap bitmap, ProcessingOptions processingOptions);
}
