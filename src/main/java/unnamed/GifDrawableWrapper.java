/*
 * Adapts a GifDrawable to the DrawableResource and Initializable contracts, passing size,
 * first-frame preparation and recycling through to the drawable.
 */
package unnamed;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableWrapper extends DrawableResource implements Initializable {
    public GifDrawableWrapper(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public Class getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        return ((GifDrawable) this.drawable).getSize();
    }

    /**
     * Prepares the first frame's bitmap for drawing before it is displayed.
     */
    @Override
    public void initialize() {
        ((GifDrawable) this.drawable).getFirstFrame().prepareToDraw();
    }

    /**
     * Stops the animation before its frames are recycled.
     */
    @Override
    public void recycle() {
        ((GifDrawable) this.drawable).stop();
        ((GifDrawable) this.drawable).recycle();
    }
}
