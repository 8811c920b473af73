/*
 * Renders frames of an animated image from a FrameDecoder onto a Canvas. The constructor reads
 * frame durations and per-frame info once. drawFrame and drawFrameWithPrevious each fetch a
 * FrameReader, skip empty frames, choose a drawing path by whether the decoder supports scaling,
 * and always dispose the reader. Every path renders into one shared bitmap guarded by the instance
 * monitor. drawFrameWithPrevious also uses a CLEAR-mode paint to erase the previous frame's area
 * and, for non-blended frames, the target area.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import javax.annotation.Nullable;

public class GifFrameRenderer implements FrameRenderer {
    public final IntArrayUtils backend;
    public final Rect bounds;
    /**
     * Scratch bitmap reused across draws; it is replaced only by getOrCreateBitmap or cleared by
     * recycleBitmap, both under the instance monitor.
     */
    public Bitmap bitmap;
    public final CachedImageResult frameSource;
    public final FrameDecoder decoder;
    public final boolean scaleToFit;
    /**
     * Holds what backend.sum returns for the durations and is reported by getRenderFrameCount;
     * getFrameCount asks the decoder for the number of frames instead.
     */
    public final int frameCount;
    public final FrameInfo[] frameInfos;
    public final int[] frameDurations;
    public final int[] frameOffsets;
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();
    /**
     * Paint in CLEAR mode: any shape drawn with it resets those canvas pixels to fully
     * transparent.
     */
    public final Paint paint;

    /**
     * The decoder's duration array goes through backend.clampSmallValues before it is summed, so
     * getFrameDuration returns whatever that call leaves in it. Frame infos are copied up front,
     * so getFrameInfo is a plain index lookup, and an index outside 0 to frame count minus one
     * throws ArrayIndexOutOfBoundsException.
     */
    public GifFrameRenderer(IntArrayUtils backend, CachedImageResult frameSource, @Nullable Rect bounds, boolean scaleToFit) {
        this.backend = backend;
        this.frameSource = frameSource;
        this.decoder = frameSource.getImage();
        this.frameDurations = this.decoder.getFrameDurations();
        backend.clampSmallValues(this.frameDurations);
        this.frameCount = backend.sum(this.frameDurations);
        this.frameOffsets = backend.prefixSums(this.frameDurations);
        this.bounds = computeBounds(this.decoder, bounds);
        this.scaleToFit = scaleToFit;
        this.frameInfos = new FrameInfo[this.decoder.getFrameCount()];
        for (int i = 0; i < this.decoder.getFrameCount(); i++) {
            this.frameInfos[i] = this.decoder.getFrameInfo(i);
        }
        this.paint = new Paint();
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Null means the full image size; otherwise each side is clamped to the image and anchored at
     * 0,0. Example: asking for 300x100 on a 200x150 image gives 0,0,200,100.
     */
    public static Rect computeBounds(FrameDecoder decoder, Rect rect) {
        return rect == null ? new Rect(0, 0, decoder.getWidth(), decoder.getHeight()) : new Rect(0, 0, Math.min(rect.width(), decoder.getWidth()), Math.min(rect.height(), decoder.getHeight()));
    }

    @Override
    public int getFrameCount() {
        return this.decoder.getFrameCount();
    }

    @Override
    public int getLoopCount() {
        return this.decoder.getLoopCount();
    }

    @Override
    public FrameInfo getFrameInfo(int i) {
        return this.frameInfos[i];
    }

    @Override
    public int getRenderFrameCount() {
        return this.frameCount;
    }

    @Override
    public int getFrameDuration(int i) {
        return this.frameDurations[i];
    }

    @Override
    public void drawFrame(int i, Canvas canvas) {
        FrameReader frameReader = this.decoder.getFrame(i);
        try {
            if (frameReader.getWidth() <= 0 || frameReader.getHeight() <= 0) {
                return;
            }
            // Decoders that scale map the frame into this.bounds; all others are sized against the
            // canvas.
            if (this.decoder.supportsScaling()) {
                drawFrameToBounds(canvas, frameReader);
            } else {
                drawFrameScaled(canvas, frameReader);
            }
        } finally {
            // Runs even on the early return for empty frames, so every fetched reader is released.
            frameReader.dispose();
        }
    }

    @Override
    public int getScaledWidth() {
        return this.bounds.width();
    }

    @Override
    public int getScaledHeight() {
        return this.bounds.height();
    }

    @Override
    public void drawFrameWithPrevious(int i, Canvas canvas) {
        FrameReader frameReader = this.decoder.getFrame(i);
        FrameInfo frameInfo = this.decoder.getFrameInfo(i);
        // Frame 0 has no predecessor, so no area is cleared before it is drawn.
        FrameInfo previousFrameInfo = i == 0 ? null : this.decoder.getFrameInfo(i - 1);
        try {
            if (frameReader.getWidth() <= 0 || frameReader.getHeight() <= 0) {
                return;
            }
            if (this.decoder.supportsScaling()) {
                drawFrameFit(canvas, frameReader, frameInfo, previousFrameInfo);
            } else {
                drawFrameBlended(canvas, frameReader, frameInfo, previousFrameInfo);
            }
        } finally {
            frameReader.dispose();
        }
    }

    @Override
    public FrameRenderer withBounds(Rect bounds) {
        if (computeBounds(this.decoder, bounds).equals(this.bounds)) {
            return this;
        }
        return new GifFrameRenderer(this.backend, this.frameSource, bounds, this.scaleToFit);
    }

    @Override
    public int getWidth() {
        return this.decoder.getWidth();
    }

    @Override
    public int getHeight() {
        return this.decoder.getHeight();
    }

    @Override
    public CachedImageResult getFrameSource() {
        return this.frameSource;
    }

    /**
     * Nulling the field makes the next getOrCreateBitmap allocate a fresh bitmap.
     */
    public final synchronized void recycleBitmap() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    /**
     * Erases only when the frame's disposal is DISPOSE_TO_BACKGROUND. Each scaled value is rounded
     * up so partial pixels are covered: width 10 at xOffset 5 with scale 1.5 erases x from 8 to
     * 23.
     */
    public final void clearFrameRegion(Canvas canvas, float scaleX, float scaleY, FrameInfo frameInfo) {
        if (frameInfo.disposalMethod == FrameInfo.Disposal.DISPOSE_TO_BACKGROUND) {
            int width = (int) Math.ceil(frameInfo.width * scaleX);
            int height = (int) Math.ceil(frameInfo.height * scaleY);
            int left = (int) Math.ceil(frameInfo.xOffset * scaleX);
            int top = (int) Math.ceil(frameInfo.yOffset * scaleY);
            int right = width + left;
            int bottom = height + top;
            Rect rect = new Rect(left, top, right, bottom);
            canvas.drawRect(rect, this.paint);
        }
    }

    /**
     * Keeps the cached bitmap when it is at least i by i2, so the result can be larger than asked.
     * Otherwise it recycles that bitmap and allocates an ARGB_8888 bitmap of exactly that size.
     * The bitmap is always erased to transparent, so no earlier frame shows through.
     */
    public final synchronized Bitmap getOrCreateBitmap(int i, int i2) {
        if (this.bitmap != null && (this.bitmap.getWidth() < i || this.bitmap.getHeight() < i2)) {
            recycleBitmap();
        }
        if (this.bitmap == null) {
            this.bitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
        }
        this.bitmap.eraseColor(0);
        return this.bitmap;
    }

    public final void drawFrameScaled(Canvas canvas, FrameReader frameReader) {
        int width;
        int height;
        int xOffset;
        int yOffset;
        // The divisor is the larger ratio of frame size to that size clamped to the canvas, so it
        // is at least 1 and only ever shrinks the frame. Example: a 400x200 frame on a 200x200
        // canvas gives ratios 2 and 1, so it draws at 200x100 with its offsets halved.
        if (this.scaleToFit) {
            int min = Math.min(frameReader.getWidth(), canvas.getWidth());
            int min2 = Math.min(frameReader.getHeight(), canvas.getHeight());
            float max = Math.max((float) frameReader.getWidth() / min, (float) frameReader.getHeight() / min2);
            width = (int) (frameReader.getWidth() / max);
            height = (int) (frameReader.getHeight() / max);
            xOffset = (int) (frameReader.getXOffset() / max);
            yOffset = (int) (frameReader.getYOffset() / max);
        } else {
            width = frameReader.getWidth();
            height = frameReader.getHeight();
            xOffset = frameReader.getXOffset();
            yOffset = frameReader.getYOffset();
        }
        synchronized (this) {
            this.bitmap = getOrCreateBitmap(width, height);
            frameReader.renderFrame(width, height, this.bitmap);
            // restore undoes the translate, so the offset does not carry into later drawing on the
            // caller's canvas.
            canvas.save();
            canvas.translate(xOffset, yOffset);
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
            canvas.restore();
        }
    }

    public final void drawFrameToBounds(Canvas canvas, FrameReader frameReader) {
        // Scales each axis from image size to bounds: bounds of 100x50 on a 200x100 image give
        // 0.5, so an 80x40 frame at 10,20 renders 40x20 at 5,10. Sizes round to nearest and
        // offsets truncate.
        double width = this.bounds.width();
        double width2 = this.decoder.getWidth();
        double scaleX = width / width2;
        double height = this.bounds.height();
        double height2 = this.decoder.getHeight();
        double scaleY = height / height2;
        int scaledWidth = (int) Math.round(frameReader.getWidth() * scaleX);
        int scaledHeight = (int) Math.round(frameReader.getHeight() * scaleY);
        int xOffset = (int) (frameReader.getXOffset() * scaleX);
        int yOffset = (int) (frameReader.getYOffset() * scaleY);
        synchronized (this) {
            int boundsWidth = this.bounds.width();
            int boundsHeight = this.bounds.height();
            // The bitmap spans the whole bounds, and the full area is copied shifted by the frame
            // offset.
            getOrCreateBitmap(boundsWidth, boundsHeight);
            if (this.bitmap != null) {
                frameReader.renderFrame(scaledWidth, scaledHeight, this.bitmap);
            }
            this.srcRect.set(0, 0, boundsWidth, boundsHeight);
            this.dstRect.set(xOffset, yOffset, boundsWidth + xOffset, boundsHeight + yOffset);
            if (this.bitmap != null) {
                canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, null);
            }
        }
    }

    public final void drawFrameBlended(Canvas canvas, FrameReader frameReader, FrameInfo frameInfo, FrameInfo previousFrameInfo) {
        Rect rect = this.bounds;
        // Zero-sized bounds would make the scale below infinite, so nothing is drawn.
        if (rect == null || rect.width() <= 0 || this.bounds.height() <= 0) {
            return;
        }
        float width = canvas.getWidth();
        float width2 = this.bounds.width();
        // One scale, canvas width over bounds width, is used on both axes, and the canvas height
        // plays no part. Example: a 300-wide canvas with 100-wide bounds gives 3, so a 20x10 frame
        // at 5,5 draws from 15,15 to 75,45.
        float scale = width / width2;
        if (previousFrameInfo != null) {
            clearFrameRegion(canvas, scale, scale, previousFrameInfo);
        }
        int frameWidth = frameReader.getWidth();
        int frameHeight = frameReader.getHeight();
        Rect src = new Rect(0, 0, frameWidth, frameHeight);
        int xOffset = (int) (frameReader.getXOffset() * scale);
        int yOffset = (int) (frameReader.getYOffset() * scale);
        Rect dst = new Rect(xOffset, yOffset, ((int) (frameWidth * scale)) + xOffset, ((int) (scale * frameHeight)) + yOffset);
        // A non-blended frame must replace what lies under it, so its target is erased first;
        // otherwise it is composited over the canvas.
        if (frameInfo.blendOperation == FrameInfo.Blend.NO_BLEND) {
            canvas.drawRect(dst, this.paint);
        }
        synchronized (this) {
            Bitmap frameBitmap = getOrCreateBitmap(frameWidth, frameHeight);
            // The frame renders at its own size, and drawBitmap scales it from src to dst.
            frameReader.renderFrame(frameWidth, frameHeight, frameBitmap);
            canvas.drawBitmap(frameBitmap, src, dst, null);
        }
    }

    public final void drawFrameFit(Canvas canvas, FrameReader frameReader, FrameInfo frameInfo, FrameInfo previousFrameInfo) {
        boolean needsScaling;
        int width = this.decoder.getWidth();
        int height = this.decoder.getHeight();
        float imageWidth = width;
        float imageHeight = height;
        int frameWidth = frameReader.getWidth();
        int frameHeight = frameReader.getHeight();
        int xOffset = frameReader.getXOffset();
        int yOffset = frameReader.getYOffset();
        int canvasWidth = canvas.getWidth();
        float scaleY = 1.0f;
        // Scaling applies only when the image exceeds the canvas on either axis; smaller images
        // keep the frame's own geometry.
        if (!(imageWidth > ((float) canvasWidth)) && !(imageHeight > ((float) canvas.getHeight()))) {
            needsScaling = false;
        } else {
            needsScaling = true;
        }
        float scaleX = 1.0f;
        if (needsScaling) {
            int min = Math.min(canvas.getWidth(), width);
            int min2 = Math.min(canvas.getHeight(), height);
            float aspectRatio = imageWidth / imageHeight;
            float targetWidth;
            float targetHeight;
            // The larger clamped side stays fixed and the other follows the aspect ratio. Example:
            // a 400x200 image on a 300x300 canvas clamps to 300 and 200, and 300 wins, giving
            // 300x150 and a scale of 0.75 on both axes.
            if (min > min2) {
                targetWidth = min;
                targetHeight = targetWidth / aspectRatio;
            } else {
                targetHeight = min2;
                targetWidth = targetHeight * aspectRatio;
            }
            scaleX = targetWidth / imageWidth;
            scaleY = targetHeight / imageHeight;
            // Sizes and offsets round up, as clearFrameRegion does, so erased and drawn areas line
            // up.
            frameWidth = (int) Math.ceil(frameReader.getWidth() * scaleX);
            frameHeight = (int) Math.ceil(frameReader.getHeight() * scaleY);
            xOffset = (int) Math.ceil(frameReader.getXOffset() * scaleX);
            yOffset = (int) Math.ceil(frameReader.getYOffset() * scaleY);
        }
        Rect src = new Rect(0, 0, frameWidth, frameHeight);
        Rect dst = new Rect(xOffset, yOffset, xOffset + frameWidth, yOffset + frameHeight);
        // The order matters: the previous area is cleared, then a non-blended target is erased,
        // then the new frame is drawn over both.
        if (previousFrameInfo != null) {
            clearFrameRegion(canvas, scaleX, scaleY, previousFrameInfo);
        }
        if (frameInfo.blendOperation == FrameInfo.Blend.NO_BLEND) {
            canvas.drawRect(dst, this.paint);
        }
        synchronized (this) {
            Bitmap frameBitmap = getOrCreateBitmap(frameWidth, frameHeight);
            frameReader.renderFrame(frameWidth, frameHeight, frameBitmap);
            canvas.drawBitmap(frameBitmap, src, dst, null);
        }
    }
}
