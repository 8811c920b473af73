/*
 * Presents a FrameRenderer as AnimationInfo by forwarding each frame count, loop count, size and
 * per-frame duration query to the wrapped renderer unchanged. The renderer is fixed at
 * construction and never replaced.
 */
package unnamed;

public class ImageInfoWrapper implements AnimationInfo {
    public final FrameRenderer delegate;

    public ImageInfoWrapper(FrameRenderer delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getFrameCount() {
        return delegate.getFrameCount();
    }

    @Override
    public int getLoopCount() {
        return delegate.getLoopCount();
    }

    @Override
    public int getHeight() {
        return delegate.getHeight();
    }

    @Override
    public int getSizeBytes() {
        return delegate.getSizeBytes();
    }

    @Override
    public int getFrameDuration(int frameNumber) {
        return delegate.getFrameDuration(frameNumber);
    }

    @Override
    public int getWidth() {
        return delegate.getWidth();
    }
}
