/*
 * Builds the outline of a star or a regular polygon from animated values (point count, position,
 * rotation, radii, roundedness) and returns it as an android Path. The constructor turns each
 * shape property into a KeyframeAnimation2, registers it with the layer and listens to it. Any
 * value change, and any change in a collected trim path, calls markDirty, which clears pathDirty
 * and invalidates the drawable. getPath rebuilds only while pathDirty is false: it dispatches to
 * buildStar or buildPolygon, applies simultaneous trim paths, then sets pathDirty so later calls
 * reuse the same Path object.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class PolystarContent implements PathContent, KeyframeAnimation2.AnimationListener, ListenerHost {
    /**
     * Scales star control handles: radius times the roundedness fraction times this value gives a
     * handle's length.
     */
    private static final float POLYSTAR_MAGIC_NUMBER = .47829f;
    /**
     * Plays the same role for polygon corners, applied to the single outer radius.
     */
    private static final float POLYGON_MAGIC_NUMBER = .25f;

    public final LottieDrawable drawable;

    /**
     * One Path instance is reset and refilled on every rebuild, so a caller that keeps the
     * returned reference sees later rebuilds.
     */
    public final Path path = new Path();
    /**
     * scratchPath, pathMeasure and pathPoints serve only the closing side of a rounded polygon.
     * pathPoints receives the x and y written by getPosTan.
     */
    public final Path scratchPath = new Path();
    public final PathMeasure pathMeasure = new PathMeasure();
    public final float[] pathPoints = new float[2];

    public final ShapeDataSource.PolystarType shapeType;
    public final boolean hidden;
    public final String name;
    public final boolean reversed;
    public final KeyframeAnimation2 pointsAnimation;
    public final KeyframeAnimation2 positionAnimation;
    public final KeyframeAnimation2 rotationAnimation;
    /**
     * The inner radius and inner roundedness animations exist only for STAR and are null
     * otherwise, so any code that touches them must check the type or null first.
     */
    public final KeyframeAnimation2 innerRadiusAnimation;
    public final KeyframeAnimation2 outerRadiusAnimation;
    public final KeyframeAnimation2 innerRoundnessAnimation;
    public final KeyframeAnimation2 outerRoundnessAnimation;

    /**
     * True means path already holds the current shape and getPath returns it as is; false forces a
     * rebuild on the next getPath.
     */
    public boolean pathDirty;
    public final TrimPathsCollector trimPathCollector = new TrimPathsCollector();

    public PolystarContent(
            LottieDrawable drawable, BaseContentLayer layer, ShapeDataSource polystarShape) {
        this.drawable = drawable;
        name = polystarShape.getName();
        shapeType = polystarShape.getType();
        hidden = polystarShape.isHidden();
        reversed = polystarShape.isReversed();
        pointsAnimation = polystarShape.getPoints().createAnimation();
        positionAnimation = polystarShape.getPosition().createAnimation();
        rotationAnimation = polystarShape.getRotation().createAnimation();
        outerRadiusAnimation = polystarShape.getOuterRadius().createAnimation();
        outerRoundnessAnimation = polystarShape.getOuterRoundedness().createAnimation();
        // Only a star has an inner radius and inner roundedness, so the three STAR checks keep
        // creation, layer registration and listener registration in step.
        if (shapeType == ShapeDataSource.PolystarType.STAR) {
            innerRadiusAnimation = polystarShape.getInnerRadius().createAnimation();
            innerRoundnessAnimation = polystarShape.getInnerRoundedness().createAnimation();
        } else {
            innerRadiusAnimation = null;
            innerRoundnessAnimation = null;
        }

        layer.addAnimation(pointsAnimation);
        layer.addAnimation(positionAnimation);
        layer.addAnimation(rotationAnimation);
        layer.addAnimation(outerRadiusAnimation);
        layer.addAnimation(outerRoundnessAnimation);
        if (shapeType == ShapeDataSource.PolystarType.STAR) {
            layer.addAnimation(innerRadiusAnimation);
            layer.addAnimation(innerRoundnessAnimation);
        }

        pointsAnimation.addUpdateListener(this);
        positionAnimation.addUpdateListener(this);
        rotationAnimation.addUpdateListener(this);
        outerRadiusAnimation.addUpdateListener(this);
        outerRoundnessAnimation.addUpdateListener(this);
        if (shapeType == ShapeDataSource.PolystarType.STAR) {
            innerRadiusAnimation.addUpdateListener(this);
            innerRoundnessAnimation.addUpdateListener(this);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onValueChanged() {
        markDirty();
    }

    private void markDirty() {
        // The flag is cleared before invalidateSelf so that the redraw which follows rebuilds the
        // path instead of reusing the old one.
        pathDirty = false;
        drawable.invalidateSelf();
    }

    @Override
    public void setContents(List contentsBefore, List contentsAfter) {
        // Only ShapeModifiers in contentsBefore whose type is SIMULTANEOUSLY are collected, and
        // contentsAfter is ignored. Each collected modifier also gets this as a listener, so trim
        // changes mark the path for rebuild.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = (Content) contentsBefore.get(i);
            if (content instanceof ShapeModifier) {
                ShapeModifier trimPath = (ShapeModifier) content;
                if (trimPath.getType() == MergePaths.MergeMode.SIMULTANEOUSLY) {
                    trimPathCollector.addTrimPath(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }

    @Override
    public Path getPath() {
        if (pathDirty) {
            return path;
        }
        path.reset();

        // A hidden shape yields the reset, empty path, which is cached like any other result.
        if (hidden) {
            pathDirty = true;
            return path;
        }

        switch (shapeType) {
            case STAR:
                buildStar();
                break;
            case POLYGON:
                buildPolygon();
                break;
        }

        path.close();

        // Trim paths run on the finished outline, after it has been offset and closed, so their
        // effect follows the shape as positioned.
        trimPathCollector.apply(path);

        pathDirty = true;
        return path;
    }

    public final void buildStar() {
        // The point count may be fractional, and the fractional part draws one partial point.
        float polystarPoints = (Float) pointsAnimation.getValue();
        double currentAngle =
                Math.toRadians(
                        (rotationAnimation == null ? 0.0 : (Float) rotationAnimation.getValue()) - 90);
        // This is the angle per full point; reversed negates it so the vertices are laid out in
        // the opposite direction.
        float angleStepSize = (float) (2 * Math.PI / polystarPoints);
        if (reversed) {
            angleStepSize *= -1;
        }
        float halfStepSize = angleStepSize / 2f;
        // Worked example: 5.5 points gives a fraction of 0.5, a step of about 1.142 rad and a
        // half-step of 0.571, so the start angle moves by 0.571 times 0.5, about 0.286 rad.
        float partialPointAmount = polystarPoints - (int) polystarPoints;
        if (partialPointAmount != 0) {
            currentAngle += halfStepSize * (1f - partialPointAmount);
        }

        float outerRadius = (Float) outerRadiusAnimation.getValue();
        // This value is read without a null check, so the method relies on being called only for
        // STAR shapes.
        float innerRadius = (Float) innerRadiusAnimation.getValue();
        float innerRoundedness = 0;
        if (innerRoundnessAnimation != null) {
            // Roundedness arrives in percent, so 50 becomes 0.5.
            innerRoundedness = (Float) innerRoundnessAnimation.getValue() / 100f;
        }
        float outerRoundedness = 0;
        if (outerRoundnessAnimation != null) {
            outerRoundedness = (Float) outerRoundnessAnimation.getValue() / 100f;
        }

        float x;
        float y;
        float previousX;
        float previousY;
        float partialPointRadius = 0;
        if (partialPointAmount != 0) {
            // The partial point's tip lies between the two radii: inner 20, outer 40 and a
            // fraction of 0.5 give 30.
            partialPointRadius = innerRadius + (outerRadius - innerRadius) * partialPointAmount;
            x = (float) (partialPointRadius * Math.cos(currentAngle));
            y = (float) (partialPointRadius * Math.sin(currentAngle));
            path.moveTo(x, y);
            currentAngle += (angleStepSize * partialPointAmount) / 2f;
        } else {
            x = (float) (outerRadius * Math.cos(currentAngle));
            y = (float) (outerRadius * Math.sin(currentAngle));
            path.moveTo(x, y);
            currentAngle += halfStepSize;
        }

        // True means the line will go to outer radius. False means inner radius.
        boolean longSegment = false;
        // There are two vertices per started point: 5.5 points give 12 vertices and 5 points give
        // 10.
        double numPoints = Math.ceil(polystarPoints) * 2;
        for (int i = 0; i < numPoints; i++) {
            float radius = longSegment ? outerRadius : innerRadius;
            float dTheta = halfStepSize;
            // With a partial point, the second-to-last step turns by the partial half-step, and
            // the last vertex uses partialPointRadius, the radius the path started from.
            if (partialPointRadius != 0) {
                if (i == numPoints - 2) {
                    dTheta = (angleStepSize * partialPointAmount) / 2f;
                }
                if (i == numPoints - 1) {
                    radius = partialPointRadius;
                }
            }
            previousX = x;
            previousY = y;
            x = (float) (radius * Math.cos(currentAngle));
            y = (float) (radius * Math.sin(currentAngle));

            // Without roundedness, each vertex is joined to the previous one by a straight line.
            if (innerRoundedness == 0 && outerRoundedness == 0) {
                path.lineTo(x, y);
            } else {
                // Each control direction is the radius angle at an endpoint minus 90 degrees,
                // which is tangent to the circle through that vertex.
                float cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2f);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);

                float cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2f);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);

                // When longSegment is true the segment runs from an inner vertex to an outer one,
                // so the first handle takes inner values and the second takes outer values; false
                // swaps them.
                float cp1Roundedness = longSegment ? innerRoundedness : outerRoundedness;
                float cp2Roundedness = longSegment ? outerRoundedness : innerRoundedness;
                float cp1Radius = longSegment ? innerRadius : outerRadius;
                float cp2Radius = longSegment ? outerRadius : innerRadius;

                float cp1x = cp1Radius * cp1Roundedness * POLYSTAR_MAGIC_NUMBER * cp1Dx;
                float cp1y = cp1Radius * cp1Roundedness * POLYSTAR_MAGIC_NUMBER * cp1Dy;
                float cp2x = cp2Radius * cp2Roundedness * POLYSTAR_MAGIC_NUMBER * cp2Dx;
                float cp2y = cp2Radius * cp2Roundedness * POLYSTAR_MAGIC_NUMBER * cp2Dy;

                // The partial point's first and last segments get handles scaled by the fraction,
                // so at 0.5 those handles are half length.
                if (partialPointAmount != 0) {
                    if (i == 0) {
                        cp1x *= partialPointAmount;
                        cp1y *= partialPointAmount;
                    } else if (i == numPoints - 1) {
                        cp2x *= partialPointAmount;
                        cp2y *= partialPointAmount;
                    }
                }

                path.cubicTo(
                        previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);
            }

            currentAngle += dTheta;
            longSegment = !longSegment;
        }
        // Vertices are computed around the origin and shifted by the animated position at the end.
        PointF position = (PointF) positionAnimation.getValue();
        path.offset(position.x, position.y);
        path.close();
    }

    public final void buildPolygon() {
        // Polygons ignore fractional points, so 5.7 becomes 5 sides.
        int points = (int) Math.floor((Float) pointsAnimation.getValue());
        double rotation =
                Math.toRadians(
                        (rotationAnimation == null ? 0.0 : (Float) rotationAnimation.getValue()) - 90);
        float roundedness = (Float) outerRoundnessAnimation.getValue() / 100f;
        float radius = (Float) outerRadiusAnimation.getValue();
        float x;
        float y;
        double theta = rotation;
        x = (float) (radius * Math.cos(theta));
        y = (float) (radius * Math.sin(theta));
        path.moveTo(x, y);
        // This is the angle per side, for example 2π/5 (about 1.257 rad) for a pentagon. With
        // points 0 the division yields infinity, but the loop runs zero times and the path holds
        // only the starting moveTo.
        double angleFromCenter = (float) (2 * Math.PI / points);
        for (int i = 0; i < Math.ceil(points); i++) {
            float previousX = x;
            float previousY = y;
            theta += angleFromCenter;
            x = (float) (radius * Math.cos(theta));
            y = (float) (radius * Math.sin(theta));

            if (roundedness != 0) {
                float cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2f);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);
                
                float cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2f);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);
                
                float cp1x = radius * roundedness * POLYGON_MAGIC_NUMBER * cp1Dx;
                float cp1y = radius * roundedness * POLYGON_MAGIC_NUMBER * cp1Dy;
                float cp2x = radius * roundedness * POLYGON_MAGIC_NUMBER * cp2Dx;
                float cp2y = radius * roundedness * POLYGON_MAGIC_NUMBER * cp2Dy;

                // The last rounded side stops at 99.99% of its own measured length instead of on
                // the start vertex, and close then joins that short remainder.
                if (i == Math.ceil(points) - 1) {
                    scratchPath.reset();
                    scratchPath.moveTo(previousX, previousY);
                    scratchPath.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);

                    pathMeasure.setPath(scratchPath, false);
                    pathMeasure.getPosTan(pathMeasure.getLength() * .9999f, pathPoints, null);

                    path.cubicTo(
                            previousX - cp1x,
                            previousY - cp1y,
                            x + cp2x,
                            y + cp2y,
                            pathPoints[0],
                            pathPoints[1]);
                } else {
                    path.cubicTo(
                            previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);
                }
            } else if (i != Math.ceil(points) - 1) {
                // The last vertex is reached by close().
                path.lineTo(x, y);
            }
        }
        PointF position = (PointF) positionAnimation.getValue();
        path.offset(position.x, position.y);
        path.close();
    }

    @Override
    public void addValueCallback(Object property, AbstractTask callback) {
        if (property == LottieProperty.POLYSTAR_POINTS) {
            pointsAnimation.setValueCallback(callback);
        } else if (property == LottieProperty.POLYSTAR_ROTATION) {
            rotationAnimation.setValueCallback(callback);
        } else if (property == LottieProperty.POSITION) {
            positionAnimation.setValueCallback(callback);
        } else if (property == LottieProperty.POLYSTAR_INNER_RADIUS && innerRadiusAnimation != null) {
            innerRadiusAnimation.setValueCallback(callback);
        } else if (property == LottieProperty.POLYSTAR_OUTER_RADIUS) {
            outerRadiusAnimation.setValueCallback(callback);
        } else if (property == LottieProperty.POLYSTAR_INNER_ROUNDEDNESS && innerRoundnessAnimation != null) {
            innerRoundnessAnimation.setValueCallback(callback);
        } else if (property == LottieProperty.POLYSTAR_OUTER_ROUNDEDNESS) {
            outerRoundnessAnimation.setValueCallback(callback);
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }
}
