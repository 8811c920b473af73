/*
 * Interpolates float values between keyframes. An optional valueCallback can override the result,
 * and otherwise the value falls back to linear interpolation between the keyframe's start and end.
 */
package unnamed;

import java.util.List;

/**
 * 标量（Float）关键帧动画，在关键帧之间插值计算浮点值。
 */
public class ScalarKeyframeAnimation extends KeyframeValueAnimation {
    public ScalarKeyframeAnimation(List<AnimationKeyframe> list) {
        super(list);
    }

    public float interpolateValue(AnimationKeyframe startFrame, float linearCurrentKeyframeProgress) {
        Object endValue;
        Object startValue = startFrame.startValue;
        // A keyframe missing either its start or its end value logs a warning and yields 0 instead
        // of throwing.
        if (startValue == null || (endValue = startFrame.endValue) == null) {
            Checks.warn("Missing values for keyframe.");
            return 0.0f;
        }
        if (this.valueCallback != null) {
            Float value = (Float) this.valueCallback.resolve(startFrame.startFrame, startFrame.endFrame, (Float) startValue, (Float) endValue, linearCurrentKeyframeProgress, linearProgress(), overallProgress());
            // A callback that returns null falls through to plain interpolation.
            if (value != null) {
                return value.floatValue();
            }
        }
        // With the usual lerp of start + (end - start) * progress, start 10, end 30 and progress
        // 0.25 give 10 + 20 * 0.25 = 15.
        return MathUtils.lerp(startFrame.startValueFloat(), startFrame.endValueFloat(), linearCurrentKeyframeProgress);
    }

    @Override
    public Float getValue(AnimationKeyframe startFrame, float linearCurrentKeyframeProgress) {
        return Float.valueOf(interpolateValue(startFrame, linearCurrentKeyframeProgress));
    }

    public float getCurrentValue() {
        // Uses the current keyframe and its interpolated progress, following the same path as
        // getValue.
        return interpolateValue(currentKeyframe(), interpolatedProgress());
    }
}
