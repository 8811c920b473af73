/*
 * Produces an interpolated color int for a keyframe at a given progress, and lets a value callback
 * supply the value first.
 */
package unnamed;

import java.util.List;

public class ColorKeyframeAnimation extends KeyframeAnimation {

  public ColorKeyframeAnimation(List<ListItem> keyframes) {
    super(keyframes);
  }

  /**
   * Gets the color value at the current progress.
   */
  public int getCurrentValue() {
    return getColorValue(getCurrentKeyframe(), getProgress());
  }

  /**
   * Gets the color value of the given keyframe at the given progress.
   */
  public int getColorValue(ListItem keyframe, float progress) {
    // Interpolation needs both end colors. If either is absent, Checks.fail is called and 0 is
    // returned.
    if (keyframe.startValue == null || keyframe.endValue == null) {
      Checks.fail("Missing values for keyframe.");
      return 0;
    }

    // The callback is consulted only when the keyframe carries progressOverride, and a null result
    // falls through to the normal blend.
    if (valueCallback != null && keyframe.progressOverride != null) {
      Integer value =
          (Integer) valueCallback.getValueInternal(
              keyframe.interpolation,
              keyframe.progressOverride,
              (Integer) keyframe.startValue,
              (Integer) keyframe.endValue,
              progress,
              getStartProgress(),
              getEndProgress());
      if (value != null) {
        return value;
      }
    }

    // Clamping keeps the blend between the two colors. For example, progress 1.4 is treated as 1
    // and -0.2 as 0.
    progress = MiscUtils.clamp(progress, 0f, 1f);
    return ColorEvaluator.evaluate(progress, (Integer) keyframe.startValue, (Integer) keyframe.endValue);
  }

  @Override
  public Integer getValue(ListItem keyframe, float progress) {
    return getColorValue(keyframe, progress);
  }
}
