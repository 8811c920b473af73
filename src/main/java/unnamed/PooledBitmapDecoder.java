/*
 * Produces a mutable bitmap with every pixel cleared. A buffer from bufferPool is wrapped as an
 * encoded image, copied into a byte array from allocator, decoded with options from OptionsFactory
 * and then erased. The three pooled references are released in finally, whether decoding succeeds
 * or throws.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;

/**
 * Creates bitmaps by decoding a pooled buffer into a mutable, cleared bitmap.
 */
public final class PooledBitmapDecoder implements ImageCallback {
    public final BufferPool bufferPool;
    public final BufferAllocator allocator;

    public static final OptionsFactory factory = new OptionsFactory();

    public PooledBitmapDecoder(ExecutorProvider provider) {
        this.bufferPool = new BufferPool(provider.getPoolParams());
        this.allocator = provider.getAllocator();
    }

    @Override
    public Bitmap decode(int width, int height, Bitmap.Config config) {
        // Width and height are narrowed to short, so only values within -32768..32767 pass through
        // unchanged.
        CloseableReference<PooledByteBuffer> reference = bufferPool.allocate((short) width, (short) height);
        EncodedImage encodedImage = null;
        CloseableReference<byte[]> bufferRef = null;
        Bitmap bitmap;
        try {
            encodedImage = new EncodedImage(reference);
            encodedImage.setDecodeOptions(DecodeOptions.DEFAULT);
            BitmapFactory.Options options = OptionsFactory.createOptions(factory, encodedImage.getSampleSize(), config);
            int size = reference.get().size();
            PooledByteBuffer pooledByteBuffer = reference.get();
            // The array is two bytes larger than the buffer, but only the first size bytes are
            // read and decoded.
            bufferRef = allocator.allocate(size + 2);
            byte[] bytesRef = bufferRef.get();
            pooledByteBuffer.read(0, bytesRef, 0, size);
            bitmap = BitmapFactory.decodeByteArray(bytesRef, 0, size, options);
            if (bitmap == null) {
                // decodeByteArray returns null when the bytes cannot be decoded, and that case
                // throws instead of returning null.
                throw new IllegalStateException("Required value was null.");
            }
            bitmap.setHasAlpha(true);
            // Erasing to 0 clears every pixel, which is only allowed on the mutable bitmap that
            // inMutable requests.
            bitmap.eraseColor(0);
        } finally {
            // closeSafely accepts null, so references never created because an earlier step threw
            // are skipped.
            CloseableReference.closeSafely(bufferRef);
            EncodedImage.close(encodedImage);
            CloseableReference.closeSafely(reference);
        }
        return bitmap;
    }

    public static final class OptionsFactory {
        private OptionsFactory() {
        }

        public static final BitmapFactory.Options createOptions(OptionsFactory factory, int sampleSize, Bitmap.Config config) {
            BitmapFactory.Options options = factory.buildOptions(sampleSize, config);
            return options;
        }

        public final BitmapFactory.Options buildOptions(int sampleSize, Bitmap.Config config) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = config;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = sampleSize;
            options.inMutable = true;
            return options;
        }
    }
}
