/*
 * Abstract contract for an object that builds and styles a path. It offers setters for geometry,
 * opacity, blur and style objects, per-layer apply methods that take a PathLayer and a float,
 * matrix operations, and queries for the resulting PathData, length, trim bounds and state flags.
 * It has no fields or code, so every behaviour, including any required call order, comes from the
 * subclass.
 */
package unnamed;

public abstract class PathBuilder {

    public abstract void addPathGroup(TextDirection group);

    public abstract void addFillStyle(FillStyle style);

    public abstract void setX(float x);

    public abstract void setY(float y);

    public abstract void reset();

    public abstract void setRadius(float radius);

    public abstract void setEffect(FlexDirection effect);

    public abstract void setOpacity(float opacity);

    public abstract void setScale(float scale);

    public abstract void setRotation(float rotation);

    public abstract void close();

    public abstract void setSkew(float skew);

    public abstract void setBrush(BrushStyle brush);

    /**
     * applyOffset and the other apply methods take a PathLayer and a float named range, except
     * applyTranslation, which names it angle. This class sets no unit or bound for that float, so
     * the subclass defines both.
     */
    public abstract void applyOffset(PathLayer layer, float range);

    public abstract void removeLayer(PathLayer layer);

    public abstract void applyScale(PathLayer layer, float range);

    public abstract void setWidth(float width);

    public abstract void setOffset(float offset);

    public abstract void setDepth(float depth);

    public abstract void setTilt(float tilt);

    public abstract void setTransform(TransformStyle transform);

    public abstract void setMiter(float miter);

    public abstract void setCornerSize(float cornerSize);

    public abstract void setAlpha(float alpha);

    public abstract void setBlur(float blur);

    public abstract void setStroke(StrokeStyle stroke);

    /**
     * copyFrom and getChild both take an int index. Whether it is bounds-checked, and what an
     * out-of-range value does, is up to the subclass.
     */
    public abstract void copyFrom(PathBuilder pathBuilder, int index);

    public abstract void applyAlpha(PathLayer layer, float range);

    public abstract void setPosition(float x, float y);

    public abstract void applyRotation(PathLayer layer, float range);

    public abstract void clearAll();

    public abstract void applyTranslation(PathLayer layer, float angle);

    public abstract float getLength();

    public abstract void applyFade(PathLayer layer, float range);

    public abstract PathData getPathData();

    public abstract void setPaint(PaintStyle style);

    public abstract TextDirection getPathGroup();

    public abstract void setRoundness(float roundness);

    public abstract float getTrimStart();

    public abstract void resetState();

    public abstract float measureLength(PathLayer layer);

    public abstract void setDashOffset(float dashOffset);

    public abstract float getTrimEnd();

    public abstract void setPathMode(PathMode mode);

    public abstract float getProgress();

    public abstract float getPathOpacity();

    /**
     * getPathFor works per layer, while getPathData and getFinalPath take no layer. How these
     * results relate to commit, flush and reset is not fixed here.
     */
    public abstract PathData getPathFor(PathLayer layer);

    public abstract PathData getFinalPath();

    public abstract boolean isClosed();

    public abstract boolean isEmpty();

    public abstract boolean isVisible();

    public abstract void flush();

    public abstract PathBuilder getChild(int index);

    public abstract void commit();

    /**
     * setMatrix, appendMatrix and prependMatrix share one parameter type. The order in which
     * appended and prepended matrices combine is defined only by implementations.
     */
    public abstract void setMatrix(TransformMatrix matrix);

    public abstract void appendMatrix(TransformMatrix matrix);

    public abstract void prependMatrix(TransformMatrix matrix);

    public abstract void setHeightScale(float heightScale);

    public abstract void setStrokeCap(BaselineProvider strokeCap);

    public abstract void applyDash(PathLayer layer, float range);

    public abstract void setTag(Object obj);
}
