/*
 * Passes a Drawable through unchanged, wrapped as a Recyclable, and accepts every Drawable. The
 * Object overloads cast and delegate to the typed ones.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A simple decoder that returns the given Drawable as is.
 */
public class DrawableDecoder implements ResourceDecoder {
    @Override
    public boolean handles(Object source, FileSource options) {
        // A source that is not a Drawable throws ClassCastException here instead of returning
        // false.
        return handlesDrawable((Drawable) source, options);
    }

    public boolean handlesDrawable(Drawable source, FileSource options) {
        return true;
    }

    @Override
    public Recyclable decode(
            Object source, int width, int height, FileSource options) {
        return decodeDrawable((Drawable) source, width, height, options);
    }

    public Recyclable decodeDrawable(
            Drawable source, int width, int height, FileSource options) {
        // Width and height are ignored; no resizing happens.
        return DrawableRecyclable.fromDrawable(source);
    }
}
