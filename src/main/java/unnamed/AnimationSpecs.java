/*
 * Static helpers for a Compose FloatAnimationSpec: read the velocity the spec reaches when its run
 * ends, and wrap the spec as a vectorized spec, either through the spec's own vectorize call or by
 * building a VectorizedFloatAnimationSpec around it.
 */
package unnamed;

import androidx.compose.animation.core.FloatAnimationSpec;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.animation.core.VectorizedAnimationSpec;
import androidx.compose.animation.core.VectorizedFloatAnimationSpec;

public abstract class AnimationSpecs {
	public static float getVelocity(FloatAnimationSpec spec, float initialValue, float targetValue, float initialVelocity) {
		// The play time passed in is the spec's own duration for these endpoints, so the result is
		// the velocity at the end of the animation.
		return spec.getVelocityFromNanos(
                spec.getDurationNanos(initialValue, targetValue, initialVelocity), initialValue, targetValue, initialVelocity);
	}

	public static VectorizedAnimationSpec vectorize(FloatAnimationSpec spec, TwoWayConverter converter) {
		return spec.vectorize(converter);
	}

	public static VectorizedFloatAnimationSpec vectorizeFloat(FloatAnimationSpec spec, TwoWayConverter converter) {
		return new VectorizedFloatAnimationSpec<>(spec);
	}

	public static float getVelocityFromNanos(FloatAnimationSpec spec, float initialValue, float targetValue, float initialVelocity) {
		return getVelocity(spec, initialValue, targetValue, initialVelocity);
	}

	public static VectorizedFloatAnimationSpec toVectorizedFloat(FloatAnimationSpec spec, TwoWayConverter converter) {
		return vectorizeFloat(spec, converter);
	}
}
