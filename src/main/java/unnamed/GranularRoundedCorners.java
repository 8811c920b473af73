package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A bitmap transformation which rounds each corner
 * with its own radius.
 */
public final class GranularRoundedCorners extends BitmapTransformationBase {

    /**
     * Mixed into the digest so these cache keys differ from other transformations with the same
     * radius bytes.
     */
    public static final byte[] ID_BYTES =
            "com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners".getBytes(CacheKeys.CHARSET);

    public final float topLeft;
    public final float topRight;
    public final float bottomRight;
    public final float bottomLeft;

    /**
     * @param topLeft     the radius of the top left corner
     * @param topRight    the radius of the top right corner
     * @param bottomRight the radius of the bottom right corner
     * @param bottomLeft  the radius of the bottom left corner
     */
    public GranularRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    /**
     * Digest, equals and hashCode cover the same four radii in the same order, keeping cache keys
     * consistent with equality.
     */
    @Override
    public void updateDigest(MessageDigest digest) {
        digest.update(ID_BYTES);
        // The 16 bytes hold four 4-byte floats in corner order; adding a field needs a larger
        // buffer.
        byte[] radData =
                ByteBuffer.allocate(16)
                        .putFloat(topLeft)
                        .putFloat(topRight)
                        .putFloat(bottomRight)
                        .putFloat(bottomLeft)
                        .array();
        digest.update(radData);
    }

    @Override
    public Bitmap transform(
            BitmapReusePool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The bitmap is fitted to the output size first, so the radii apply in pixels of the final
        // bitmap.
        Bitmap bitmap = BitmapTransforms.fitToSize(pool, toTransform, outWidth, outHeight);
        return BitmapTransforms.roundedCorners(pool, bitmap, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GranularRoundedCorners) {
            GranularRoundedCorners other = (GranularRoundedCorners) o;
            return (topLeft == other.topLeft &&
                    topRight == other.topRight &&
                    bottomRight == other.bottomRight &&
                    bottomLeft == other.bottomLeft
            );
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the radii in the same order as updateDigest.
        int result = HashUtils.combine(-2013597734,HashUtils.floatHash(topLeft));
        result=HashUtils.combineFloat(topRight,result);
        result=HashUtils.combineFloat(bottomRight,result);
        return HashUtils.combineFloat(bottomLeft, result);

    }
}
