/*
 * Static factory returning a ContentInfo.Builder for a clip and its source.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public abstract class ContentInfoBuilders {

    public static ContentInfo.Builder createBuilder(ClipData clip, int source) { return new ContentInfo.Builder(clip, source); }
}
