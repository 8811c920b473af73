/*
 * Layer that renders nothing: drawLayer is empty and getBounds always reports a zero-size
 * rectangle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;

/**
 * A layer that draws nothing and reports empty bounds.
 */
public class ClearBoundsLayer extends BaseContentLayer {

    public ClearBoundsLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // no-op
    }

    @Override
    public void getBounds(RectF originalOutBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(originalOutBounds, parentMatrix, applyParents);
        // Super still runs first, and then whatever it wrote is replaced by an empty rectangle at
        // the origin.
        originalOutBounds.set(0, 0, 0, 0);
    }
}
