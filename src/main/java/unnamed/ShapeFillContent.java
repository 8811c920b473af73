/*
 * An immutable model of a shape fill. It holds the fill type, color, opacity, start and end points
 * with their animation sources, and a name and hidden flag. createContent turns it into a
 * ShapeFillDrawingContent and passes that object this model.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;

public class ShapeFillContent implements ShapeContentModel {
    public final Path.FillType fillType;
    public final String name;
    public final ShapeKind shape;
    public final AnimatableColor color;
    public final ListDataSource opacity;
    public final boolean hidden;

    public final AnimatablePoint startPoint;
    public final AnimatablePoint endPoint;

    public final CursorListSource startAnimation;
    public final CursorListSource endAnimation;

    /**
     * The parameter order differs from the field order: name comes first and fillType third, so
     * callers must follow this order. Each field is assigned once, with no null checks.
     */
    public ShapeFillContent(String name, ShapeKind shape, Path.FillType fillType, AnimatableColor color, ListDataSource opacity, AnimatablePoint startPoint, AnimatablePoint endPoint, CursorListSource startAnimation, CursorListSource endAnimation, boolean hidden) {
        this.shape = shape;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.name = name;
        this.startAnimation = startAnimation;
        this.endAnimation = endAnimation;
        this.hidden = hidden;
    }

    public Path.FillType getFillType() {
        return fillType;
    }

    public AnimatableColor getColor() {
        return color;
    }

    public ShapeKind getShape() {
        return shape;
    }

    public String getName() {
        return name;
    }

    public ListDataSource getOpacity() {
        return opacity;
    }

    public AnimatablePoint getStartPoint() {
        return startPoint;
    }

    public AnimatablePoint getEndPoint() {
        return endPoint;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Builds a new drawing content on every call, tied to the given drawable and layers.
     */
    @Override public DrawingContent createContent(LottieDrawable lottieDrawable, Composition layer, BaseContentLayer baseContentLayer) {
        return new ShapeFillDrawingContent(lottieDrawable, layer, baseContentLayer, this);
    }
}
