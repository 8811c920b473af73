/*
 * Task that keeps the Lottie animation view it was built with in a final field; its result handler
 * never returns a value.
 */
package unnamed;

import com.airbnb.lottie.LottieAnimationView;

public class LottieViewListener extends AbstractTask {
    public final LottieAnimationView view;

    public LottieViewListener(LottieAnimationView lottieAnimationView, LottieLogger logger) {
        this.view = lottieAnimationView;
    }

    @Override
    public Object onResult(Job job) {
        // Always fails with a NullPointerException.
        throw null;
    }
}
