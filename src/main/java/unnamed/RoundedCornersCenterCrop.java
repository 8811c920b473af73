/*
 * A Glide bitmap transformation that center-crops to the target size and then rounds the corners
 * with a fixed radius. Its cache key, equals and hashCode all depend on the radius.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedCornersCenterCrop extends BitmapTransformation {
  /**
   * Its bytes feed the disk cache key, so changing this string changes every key this class
   * produces.
   */
  private static final String ID = "com.daltanor.common.glide.RoundedCornersCenterCrop";
  public static final byte[] ID_BYTES;
  public final int radius;

  public RoundedCornersCenterCrop(int radius) {
    this.radius = radius;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // The cache key, equals and hashCode depend on the class and the radius, so each radius maps
    // to its own cache entry.
    messageDigest.update(ID_BYTES);
    // The radius is written as four big-endian bytes, so 8 adds 00 00 00 08.
    messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
  }

  @Override
  public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // Cropping first means the corners are rounded on the final visible area.
    Bitmap cropBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    Bitmap corners = TransformationUtils.roundedCorners(pool, cropBitmap, this.radius);
    return corners;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RoundedCornersCenterCrop && ((RoundedCornersCenterCrop) o).radius == radius;
  }

  @Override
  public int hashCode() {
    // A constant seed times 31 plus the radius, so equal radii give equal hashes as equals
    // requires.
    return -1621983634 * 31 + radius;
  }

  static {
    // Encoded once with Key.CHARSET.
    ID_BYTES = ID.getBytes(Key.CHARSET);
  }
}
