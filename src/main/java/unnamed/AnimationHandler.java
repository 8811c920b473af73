/*
 * Abstract base for view animations that keeps a target view, an integer type and an optional
 * callback, and leaves start, cancel and end to subclasses. The two track methods attach a
 * listener that sets the shared animating flag true when a tracked animation starts and false when
 * it ends, so code can poll that flag to see whether one is running.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

public abstract class AnimationHandler {

    public View view;
    public AnimationCallback callback;
    public boolean animating = false;
    public boolean cancelled = false;
    public int type = 0;

    public AnimationHandler(View view, int type) {
        this(view, type, null);
    }

    public AnimationHandler(View view, int type, AnimationCallback callback) {
        this.view = view;
        this.type = type;
        this.callback = callback;
    }

    public AnimationHandler() {
    }

    public abstract void start();
    public abstract void cancel();
    public abstract void end();

    public ValueAnimator trackAnimator(ValueAnimator animator) {
        // Existing listeners are removed first, so any listener added before tracking is lost and
        // only the flag-updating one remains.
        animator.removeAllListeners();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        return animator;
    }

    public ViewPropertyAnimator trackViewAnimator(ViewPropertyAnimator animator) {
        // setListener replaces the property animator's single listener, so a later setListener
        // call on the same animator stops the flag updates.
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        return animator;
    }
}
