/*
 * Draws a group of shape contents several times, placing each copy by a transform matrix for its
 * index plus an animated offset and blending opacity from a start to an end value. The constructor
 * registers the copies, offset and transform animations with the layer and listens to them, so any
 * change invalidates the drawable. absorbElements must run first, because it builds contentGroup,
 * which setContents, getBounds, resolveKeyPath, getPath and draw all use.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class RepeaterContent implements DrawingElement, PathElement, GreedyElement, KeyframeAnimation2.AnimationListener, KeyPathElement {
    public final KeyframeAnimation2 copies;
    public final LottieDrawable drawable;
    public final boolean hidden;
    public ElementGroup contentGroup;
    public final BaseContentLayer layer;
    public final KeyframeAnimation2 offset;
    public final String name;
    /**
     * Scratch matrix, overwritten for each copy in getPath and draw.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Returned by getPath and rebuilt on each call, so an earlier result changes when getPath runs
     * again.
     */
    public final Path path = new Path();

    public final TransformAnimation transform;

    public RepeaterContent(LottieDrawable drawable, BaseContentLayer baseContentLayer, RepeaterShape shape) {
        this.drawable = drawable;
        this.layer = baseContentLayer;
        this.name = shape.getName();
        this.hidden = shape.isHidden();
        KeyframeAnimation2 copiesAnimation = shape.getCopies().createAnimation();
        this.copies = copiesAnimation;
        baseContentLayer.addAnimation(copiesAnimation);
        copiesAnimation.addUpdateListener(this);
        KeyframeAnimation2 offsetAnimation = shape.getOffset().createAnimation();
        this.offset = offsetAnimation;
        baseContentLayer.addAnimation(offsetAnimation);
        offsetAnimation.addUpdateListener(this);
        TransformAnimation transformAnimation = shape.getTransform().createAnimation();
        this.transform = transformAnimation;
        transformAnimation.addAnimationsToLayer(baseContentLayer);
        transformAnimation.addListener(this);
    }

    @Override
    public void onValueChanged() {
        this.drawable.invalidateSelf();
    }

    @Override
    public void setContents(List list, List list2) {
        this.contentGroup.setContents(list, list2);
    }

    @Override
    public void getBounds(RectF rectF, Matrix matrix, boolean applyParents) {
        this.contentGroup.getBounds(rectF, matrix, applyParents);
    }

    @Override
    public void absorbElements(ListIterator listIterator) {
        // Only the first call groups elements; later calls return at once.
        if (this.contentGroup != null) {
            return;
        }
        // Steps backwards to this element so the loop below collects only the elements listed
        // before it.
        while (listIterator.hasPrevious() && listIterator.previous() != this) {
        }
        ArrayList arrayList = new ArrayList();
        while (listIterator.hasPrevious()) {
            arrayList.add((ContentElement) listIterator.previous());
            listIterator.remove();
        }
        // Elements were collected last-first, so reversing restores their list order.
        Collections.reverse(arrayList);
        this.contentGroup = new ElementGroup(this.drawable, this.layer, "Repeater", this.hidden, arrayList, null);
    }

    @Override
    public void addValueCallback(Object property, ValueCallback callback) {
        // The transform claims the property first. Copies and offset are checked only if it
        // declines, and other properties are ignored.
        if (this.transform.applyValueCallback(property, callback)) {
            return;
        }
        if (property == AnimationProperty.REPEATER_COPIES) {
            this.copies.setValueCallback(callback);
        } else if (property == AnimationProperty.REPEATER_OFFSET) {
            this.offset.setValueCallback(callback);
        }
    }

    @Override
    public void resolveKeyPath(ElementKeyPath keyPath, int i, List list, ElementKeyPath keyPath2) {
        ContentUtils.resolveKeyPath(keyPath, i, list, keyPath2, this);
        for (int i2 = 0; i2 < this.contentGroup.getContents().size(); i2++) {
            ContentElement content = (ContentElement) this.contentGroup.getContents().get(i2);
            if (content instanceof KeyPathElement) {
                ContentUtils.resolveKeyPath(keyPath, i, list, keyPath2, (KeyPathElement) content);
            }
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Path getPath() {
        Path path = this.contentGroup.getPath();
        this.path.reset();
        float floatValue = (Float) this.copies.getValue();
        float floatValue2 = (Float) this.offset.getValue();
        // The int cast truncates copies: with copies 3.7 and offset 0.5, paths are added for
        // transform indices 2.5, 1.5 and 0.5, in that order.
        for (int i = ((int) floatValue) - 1; i >= 0; i--) {
            this.matrix.set(this.transform.getMatrixForRepeater(i + floatValue2));
            this.path.addPath(path, this.matrix);
        }
        return this.path;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int i) {
        float floatValue = (Float) this.copies.getValue();
        float floatValue2 = (Float) this.offset.getValue();
        // Opacities are percentages, so 100 becomes 1.0 before blending.
        float floatValue3 = (Float) this.transform.getStartOpacity().getValue() / 100.0f;
        float floatValue4 = (Float) this.transform.getEndOpacity().getValue() / 100.0f;
        // Copies are drawn from the highest index down, so copy 0 is painted last, on top. The
        // blend fraction divides by the untruncated copies: copies 4 gives 0.75, 0.5, 0.25, 0,
        // while 3.5 gives about 0.571, 0.286, 0.
        for (int i2 = ((int) floatValue) - 1; i2 >= 0; i2--) {
            // Resetting to the parent matrix on each pass keeps repeater transforms from piling up
            // across copies.
            this.matrix.set(matrix);
            this.matrix.preConcat(this.transform.getMatrixForRepeater(i2 + floatValue2));
            this.contentGroup.draw(canvas, this.matrix, (int) (i * ContentUtils.lerp(floatValue3, floatValue4, i2 / floatValue)));
        }
    }
}
