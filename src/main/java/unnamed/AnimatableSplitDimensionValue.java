/*
 * Combines two independent dimension values, one per axis, into one animatable property. Its
 * animation pairs the x and y animations, and it counts as static only when both axes are static.
 */
package unnamed;

import java.util.List;

public class AnimatableSplitDimensionValue implements AnimatableProperty {
  public final AnimatableDimensionValue xValue;
  public final AnimatableDimensionValue yValue;

  public AnimatableSplitDimensionValue(AnimatableDimensionValue xValue, AnimatableDimensionValue yValue) {
    this.xValue = xValue;
    this.yValue = yValue;
  }

  @Override public KeyframeAnimation createAnimation() {
    return new SplitDimensionAnimation(xValue.createAnimation(), yValue.createAnimation());
  }

  @Override public List getKeyframes() {
    throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
  }

  @Override public boolean isStatic() {
    return xValue.isStatic() && yValue.isStatic();
  }
}
