/*
 * Fills a rectangle of the model's solid width and height with its solid color as a Lottie layer.
 * getBounds reports that rectangle mapped through the bounds matrix; drawLayer maps its four
 * corners through the parent matrix and fills the resulting path. Callers can override the color
 * or add a color filter through callback animations, and clearing the color callback restores the
 * model color.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;

public class SolidLayer extends BaseContentLayer {
  public final RectF rect = new RectF();
  public final Paint paint = new DefaultPaint();
  public final float[] points = new float[8];
  public final Path path = new Path();

  public final LayerModel layerData;

  public KeyframeAnimation2 colorAnimation;
  public KeyframeAnimation2 colorFilterAnimation;

  public SolidLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
    super(lottieDrawable, layerModel);
    this.layerData = layerModel;

    // Alpha starts at 0; drawLayer sets the real alpha before each draw.
    paint.setAlpha(0);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(layerData.getSolidColor());
  }

  @Override public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    super.getBounds(outBounds, parentMatrix, applyParents);
    rect.set(0, 0, layerData.getSolidWidth(), layerData.getSolidHeight());

    boundsMatrix.mapRect(rect);

    outBounds.set(rect);
  }

  @Override public void addValueCallback(Object property, AbstractTask callback) {
    super.addValueCallback(property, callback);
    if (property == PropertyKeys.COLOR_FILTER) {
      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new CallbackKeyframeAnimation(callback);
      }
    } else if (property == PropertyKeys.COLOR) {
      if (callback == null) {
        colorAnimation = null;
        paint.setColor(layerData.getSolidColor());
      } else {
        colorAnimation = new CallbackKeyframeAnimation(callback);
      }
    }
  }

  @Override public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    int opacity = Color.alpha(layerData.getSolidColor());
    // A fully transparent model color skips drawing entirely, even when a color callback would
    // supply an opaque color.
    if (opacity == 0) {
      return;
    }

    Integer colorAnimationValue = colorAnimation == null ? null : (Integer) colorAnimation.getValue();
    if (colorAnimationValue != null) {
      paint.setColor(colorAnimationValue);
    } else {
      paint.setColor(layerData.getSolidColor());
    }

    // Combines parent alpha, model color alpha and transform opacity, with a missing opacity
    // counted as 100; e.g. parent 255, opaque color, opacity 50 gives 1 × 0.5 × 255 = 127.5,
    // truncated to 127.
    int alpha = (int) (parentAlpha / 255f * (opacity / 255f
        * (transform.getOpacity() == null ? 100 : ((Integer) transform.getOpacity().getValue()).intValue()) / 100f) * 255);

    // setAlpha replaces the alpha set by setColor, so an animated color's own alpha does not reach
    // the paint.
    paint.setAlpha(alpha);
    if (colorFilterAnimation != null) {
      paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
    }

    if (alpha > 0) {
      // Corners go in order (0,0), (w,0), (w,h), (0,h), so the mapped path still traces the
      // rectangle under rotation or skew.
      points[0] = 0;
      points[1] = 0;
      points[2] = layerData.getSolidWidth();
      points[3] = 0;
      points[4] = layerData.getSolidWidth();
      points[5] = layerData.getSolidHeight();
      points[6] = 0;
      points[7] = layerData.getSolidHeight();
      parentMatrix.mapPoints(points);

      path.reset();
      path.moveTo(points[0], points[1]);
      path.lineTo(points[2], points[3]);
      path.lineTo(points[4], points[5]);
      path.lineTo(points[6], points[7]);
      path.lineTo(points[0], points[1]);
      path.close();

      canvas.drawPath(path, paint);
    }
  }
}
