/*
 * Immutable model holding a shape's name, color, opacity, hidden flag and enabled flag. toContent
 * turns it into drawable content.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

public class ShapeFillData implements ContentModel {
    public final String name;
    public final boolean hidden;
    public final ColorValue color;
    public final OpacityValue opacity;
    public final boolean enabled;

    public ShapeFillData(String name, ColorValue color, OpacityValue opacity, boolean hidden, boolean enabled) {
        this.name = name;
        this.color = color;
        this.opacity = opacity;
        this.hidden = hidden;
        this.enabled = enabled;
    }

    @Override
    public ContentItem toContent(LottieDrawable drawable, LayerModel layerModel, BaseContentLayer baseLayer) {
        // Each call creates a new content object from the drawable, the base layer and this model,
        // and layerModel is not passed on.
        return new EllipseContent(drawable, baseLayer, this);
    }

    public String getName() {
        return name;
    }

    public ColorValue getColor() {
        return color;
    }

    public OpacityValue getOpacity() {
        return opacity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }
}
