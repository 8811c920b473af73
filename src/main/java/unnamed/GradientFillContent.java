/*
 * Paints a shape's fill with a linear or radial gradient whose colors and start and end points are
 * animated. Three keyframe animations, for the colors, the start point and the end point, are
 * created from the model, registered with the owning layer, and report their updates back to this
 * object. At draw time their progress is quantized into a cache key, and the shader for that key
 * is either reused from the matching LongSparseArray or built from the current values and stored.
 * When a color value callback is set, it overrides the model's colors while a shader is built.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.collection.LongSparseArray;

import com.airbnb.lottie.LottieDrawable;

public class GradientFillContent extends BaseContent {
    /**
     * Set only through addValueCallback for GRADIENT_COLOR; null means the model's colors are
     * used.
     */
    public CallbackKeyframeAnimation colorCallbackAnimation;
    public final KeyframeAnimation2 colorAnimation;
    /**
     * Number of progress buckets per animation used for cache keys: the drawable's J().d() value
     * divided by 32, truncated toward zero.
     */
    public final int cacheSteps;
    public final KeyframeAnimation2 endPointAnimation;
    public final GradientType gradientType;
    public final KeyframeAnimation2 startPointAnimation;
    /**
     * Shader caches keyed by computeCacheKey; this class only adds entries, one per distinct key,
     * and never removes them.
     */
    public final LongSparseArray linearGradientCache = new LongSparseArray();
    public final LongSparseArray radialGradientCache = new LongSparseArray();
    public final RectF gradientBounds = new RectF();
    public final boolean hidden;
    public final String name;

    public GradientFillContent(LottieDrawable lottieDrawable, BaseContentLayer baseContentLayer, GradientFillModel gradientFillModel) {
        super(lottieDrawable, baseContentLayer, gradientFillModel.getOpacity().createAnimation(), gradientFillModel.getWidth().createAnimation(), gradientFillModel.getLineCap(), gradientFillModel.getLineJoin(), gradientFillModel.getMiterLimit(), gradientFillModel.getLineDashPattern(), gradientFillModel.getDashOffset());
        this.name = gradientFillModel.getName();
        this.gradientType = gradientFillModel.getGradientType();
        this.hidden = gradientFillModel.isHidden();
        this.cacheSteps = (int) (lottieDrawable.J().d() / 32.0f);
        KeyframeAnimation2 color = gradientFillModel.getGradientColor().createAnimation();
        this.colorAnimation = color;
        // Each animation reports its changes to this object and is registered with the layer
        // through addAnimation.
        color.addUpdateListener(this);
        baseContentLayer.addAnimation(this.colorAnimation);
        KeyframeAnimation2 startPoint = gradientFillModel.getStartPoint().createAnimation();
        this.startPointAnimation = startPoint;
        startPoint.addUpdateListener(this);
        baseContentLayer.addAnimation(this.startPointAnimation);
        KeyframeAnimation2 endPoint = gradientFillModel.getEndPoint().createAnimation();
        this.endPointAnimation = endPoint;
        endPoint.addUpdateListener(this);
        baseContentLayer.addAnimation(this.endPointAnimation);
    }

    @Override
    public void addValueCallback(Object property, AbstractTask callback) {
        // For GRADIENT_COLOR, the previous callback animation is removed from the layer first, so
        // at most one stays registered; a null callback only clears it.
        super.addValueCallback(property, callback);
        if (property == LottieProperty.GRADIENT_COLOR) {
            CallbackKeyframeAnimation existingCallback = this.colorCallbackAnimation;
            if (existingCallback != null) {
                this.layer.removeAnimation(existingCallback);
            }
            if (callback == null) {
                this.colorCallbackAnimation = null;
                return;
            }
            CallbackKeyframeAnimation newCallback = new CallbackKeyframeAnimation(callback);
            this.colorCallbackAnimation = newCallback;
            newCallback.addUpdateListener(this);
            this.layer.addAnimation(this.colorCallbackAnimation);
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int i) {
        Shader shader;
        // Hidden content draws nothing.
        if (!this.hidden) {
            getBounds(this.gradientBounds, matrix, false);
            if (this.gradientType == GradientType.LINEAR) {
                shader = getLinearGradient();
            } else {
                shader = getRadialGradient();
            }
            // The shader gets the same matrix that draw receives, so its points are transformed
            // like the content.
            shader.setLocalMatrix(matrix);
            this.paint.setShader(shader);
            super.draw(canvas, matrix, i);
        }
    }

    /**
     * If the lengths match, the callback colors are written into the array passed in and that
     * array is returned. Otherwise a new array the size of the callback result is returned, so 3
     * model colors with 4 callback colors give the shader 4 colors. Positions still come from the
     * model in both cases.
     */
    public final int[] applyColorCallback(int[] colors) {
        CallbackKeyframeAnimation callback = this.colorCallbackAnimation;
        if (callback != null) {
            Integer[] callbackColors = (Integer[]) callback.getValue();
            if (colors.length == callbackColors.length) {
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = callbackColors[i].intValue();
                }
            } else {
                int[] newColors = new int[callbackColors.length];
                for (int i = 0; i < callbackColors.length; i++) {
                    newColors[i] = callbackColors[i].intValue();
                }
                return newColors;
            }
        }
        return colors;
    }

    public final int computeCacheKey() {
        // Each progress, from 0 to 1, is rounded to a step out of cacheSteps; with cacheSteps 3, a
        // progress of 0.5 gives round(1.5) = 2.
        int startStep = Math.round(this.startPointAnimation.getProgress() * ((float) this.cacheSteps));
        int endStep = Math.round(this.endPointAnimation.getProgress() * ((float) this.cacheSteps));
        int colorStep = Math.round(this.colorAnimation.getProgress() * ((float) this.cacheSteps));
        // Zero steps are skipped so they cannot zero the product. Steps 2, 0 and 1 give 17*31*2 =
        // 1054, then the end step is skipped, then 1054*31*1 = 32674.
        int hash = 17;
        if (startStep != 0) {
            hash = 17 * 31 * startStep;
        }
        if (endStep != 0) {
            hash = hash * 31 * endStep;
        }
        return colorStep != 0 ? hash * 31 * colorStep : hash;
    }

    public final LinearGradient getLinearGradient() {
        long key = (long) computeCacheKey();
        // On a cache hit the stored shader is returned without reading the animations' current
        // values.
        LinearGradient cachedGradient = (LinearGradient) this.linearGradientCache.get(key);
        if (cachedGradient != null) {
            return cachedGradient;
        }
        PointF startPoint = (PointF) this.startPointAnimation.getValue();
        PointF endPoint = (PointF) this.endPointAnimation.getValue();
        GradientColor gradientColor = (GradientColor) this.colorAnimation.getValue();
        // CLAMP extends the end colors beyond the start and end points.
        LinearGradient gradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, applyColorCallback(gradientColor.getColors()), gradientColor.getPositions(), Shader.TileMode.CLAMP);
        this.linearGradientCache.put(key, gradient);
        return gradient;
    }

    public final RadialGradient getRadialGradient() {
        long key = (long) computeCacheKey();
        RadialGradient cachedGradient = (RadialGradient) this.radialGradientCache.get(key);
        if (cachedGradient != null) {
            return cachedGradient;
        }
        PointF startPoint = (PointF) this.startPointAnimation.getValue();
        PointF endPoint = (PointF) this.endPointAnimation.getValue();
        GradientColor gradientColor = (GradientColor) this.colorAnimation.getValue();
        // The radius is the start-to-end distance, so start (0,0) and end (3,4) give 5. The 0.001
        // floor keeps it positive when the points coincide, since RadialGradient rejects a radius
        // of zero or less.
        RadialGradient gradient = new RadialGradient(startPoint.x, startPoint.y, Math.max((float) Math.hypot((double) (endPoint.x - startPoint.x), (double) (endPoint.y - startPoint.y)), 0.001f), applyColorCallback(gradientColor.getColors()), gradientColor.getPositions(), Shader.TileMode.CLAMP);
        this.radialGradientCache.put(key, gradient);
        return gradient;
    }
}
