/*
 * Interpolates gradient colors between keyframes into one reused result object, whose arrays are
 * sized once in the constructor.
 */
package unnamed;

import java.util.List;

/**
 * 为多个渐变色值生成属性动画
 */
public class GradientColorValueAnimation extends KeyframeAnimation {
    public final GradientColor colorResult;

    public GradientColorValueAnimation(List<ListItem> keyframes) {
        super(keyframes);
        // Sizes the shared arrays to the largest start gradient: keyframes with 2 and 3 stops give
        // arrays of length 3; null start values are skipped.
        int max = 0;
        for (int i = 0; i < keyframes.size(); i++) {
            final GradientColor colors = (GradientColor) keyframes.get(i).startValue;
            if (colors != null) {
                max = Math.max(max, colors.getSize());
            }
        }
        colorResult = new GradientColor(new float[max], new int[max]);
    }

    @Override
    public GradientColor interpolate(
            final ListItem keyframe, final float progress) {
        colorResult.lerp((GradientColor) keyframe.startValue, (GradientColor) keyframe.endValue, progress);
        // The same instance is returned each call, so a result kept by a caller changes on the
        // next interpolation.
        return colorResult;
    }
}
