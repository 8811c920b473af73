/*
 * Holds a decoded image together with an optional closeable reference, extras and an origin
 * string. It is built either from the image alone or from a builder, and the image is required in
 * both cases. close releases the reference and the extras and then clears both fields.
 */
package unnamed;

import com.facebook.common.references.CloseableReference;

import java.util.List;

public class CachedImageResult {
    public final FrameDecoder image;
    public final int flags;
    public CloseableReference reference;
    public List extras;
    public String origin;

    public static CachedImageResult of(FrameDecoder fds) {
        return new CachedImageResult(fds);
    }

    /**
     * The short form leaves flags at zero and leaves reference, extras and origin null.
     */
    private CachedImageResult(FrameDecoder fds) {
        this.image = (FrameDecoder) Preconditions.checkNotNull(fds);
        this.flags = 0;
    }

    public static CachedImageResultBuilder newBuilder(FrameDecoder fds) {
        return new CachedImageResultBuilder(fds);
    }

    public CachedImageResult(CachedImageResultBuilder builder) {
        this.image = (FrameDecoder) Preconditions.checkNotNull(builder.getImage());
        this.flags = builder.getFlags();
        this.reference = builder.getReference();
        this.extras = builder.getExtras();
        builder.getExtraInfo();
        this.origin = builder.getOrigin();
    }

    /**
     * Synchronized so that concurrent closes can't interleave. The fields are nulled after
     * closing, so a later close passes null rather than the reference that was already closed.
     */
    public synchronized void close() {
        CloseableReference.closeSafely(this.reference);
        this.reference = null;
        CloseableReference.closeSafely(this.extras);
        this.extras = null;
    }

    public ExtraInfo getExtraInfo() {
        return null;
    }

    public FrameDecoder getImage() {
        return this.image;
    }

    public String getOrigin() {
        return this.origin;
    }
}
