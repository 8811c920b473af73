/*
 * Wraps a decoded resource through LazyDrawableResource.obtain with the Resources kept at
 * construction; every constructor ends in the one that passes its argument through
 * Preconditions.checkNotNull.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class DrawableResourceTranscoder implements ResourceTranscoder {
   public final Resources resources;

   public DrawableResourceTranscoder(Context context) {
      this(context.getResources());
   }

   /**
    * The pool argument is dropped; only the Resources are kept.
    */
   @Deprecated
   public DrawableResourceTranscoder(Resources resources, BitmapPool bitmapPool) {
      this(resources);
   }

   public DrawableResourceTranscoder(Resources res) {
      this.resources = (Resources)Preconditions.checkNotNull(res);
   }

   @Override
   public Recyclable transcode(Recyclable toTranscode, FileSource options) {
      return LazyDrawableResource.obtain(this.resources, toTranscode);
   }
}
