package unnamed;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

/**
 * A {@link ResourceTranscoder} that transcodes a {@link GifDrawable} resource into a resource
 * built from the drawable's backing buffer.
 */
public class GifDrawableTranscoder implements ResourceTranscoder {
    @Override
    public Recyclable transcode(Recyclable toTranscode,
                                FileSource options) {
        // A resource holding anything other than a GifDrawable throws ClassCastException here.
        GifDrawable toTranscodeDrawable = (GifDrawable) toTranscode.get();
        ByteBuffer byteBuffer = toTranscodeDrawable.getBuffer();
        // The source resource is not recycled here.
        return new BytesRecyclable(ByteBufferUtils.toBytes(byteBuffer));
    }
}
